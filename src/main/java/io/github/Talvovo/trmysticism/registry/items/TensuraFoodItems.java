/*
 * Registers five ingot and nugget items under the tensura namespace. Each is a plain Item with
 * food properties that apply one long hard-stomach effect. Each field passes a supplier through
 * registerItem into this class's own TENSURA_ITEMS, a separate register from the same-named field
 * in MysticismItems. The effect handle's get() runs only when the registry invokes the supplier.
 */
package io.github.Talvovo.trmysticism.registry.items;

import com.github.manasmods.tensura.item.TensuraCreativeTab;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraFoodItems {
    // Registered under the "tensura" namespace so these entries replace Tensura's own items
    public static final DeferredRegister<Item> TENSURA_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    /**
     * Only forwards to TENSURA_ITEMS.register. That register is declared above the item fields, so
     * it is initialized before they use it.
     */
    private static <T extends Item> RegistryObject<T> registerItem(String name, Supplier<T> item  ) {
        RegistryObject<T> toReturn = TENSURA_ITEMS.register(name, item);

        return toReturn;
    }

    /**
     * 24000 ticks is 20 minutes at 20 ticks per second, and amplifier 20 shows as level 21.
     * Ambient is on, while particles and the icon are off.
     */
    public static final RegistryObject<Item> LOW_MAGISTEEL_INGOT = registerItem("low_magisteel_ingot", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38765_()
                    .m_38762_(new MobEffectInstance(MysticismMobEffects.HARD_STOMACH_ARMOR.get(), 24000, 20, true, false, false), 1.0f)
                    .m_38767_()).m_41491_(TensuraCreativeTab.MISCELLANEOUS)));

    /**
     * The same armor effect for 30 minutes (36000 ticks) at amplifier 24.
     */
    public static final RegistryObject<Item> HIGH_MAGISTEEL_INGOT = registerItem("high_magisteel_ingot", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38765_()
                    .m_38762_(new MobEffectInstance(MysticismMobEffects.HARD_STOMACH_ARMOR.get(), 36000, 24, true, false, false), 1.0f)
                    .m_38767_()).m_41491_(TensuraCreativeTab.MISCELLANEOUS)));

    /**
     * 35 minutes (42000 ticks) at amplifier 40, so duration and amplifier rise from low through
     * high to pure magisteel.
     */
    public static final RegistryObject<Item> PURE_MAGISTEEL_INGOT = registerItem("pure_magisteel_ingot", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38765_()
                    .m_38762_(new MobEffectInstance(MysticismMobEffects.HARD_STOMACH_ARMOR.get(), 42000, 40, true, false, false), 1.0f)
                    .m_38767_()).m_41491_(TensuraCreativeTab.MISCELLANEOUS)));

    /**
     * Switches to the damage effect for 40 minutes (48000 ticks) at amplifier 50.
     */
    public static final RegistryObject<Item> ADAMANTITE_NUGGET = registerItem("adamantite_nugget", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder()
                    .m_38762_(new MobEffectInstance(MysticismMobEffects.HARD_STOMACH_DAMAGE.get(), 48000, 50, true, false, false), 1.0f)
                    .m_38765_().m_38767_()).m_41491_(TensuraCreativeTab.MISCELLANEOUS)));

    /**
     * 72000 ticks is one hour, and amplifier 80 makes this the longest and strongest effect in the
     * class.
     */
    public static final RegistryObject<Item> HIHIIROKANE_NUGGET = registerItem("hihiirokane_nugget", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38765_()
                    .m_38762_(new MobEffectInstance(MysticismMobEffects.HARD_STOMACH_DAMAGE.get(), 72000, 80, true, false, false), 1.0f)
                    .m_38767_()).m_41491_(TensuraCreativeTab.MISCELLANEOUS)));
}
