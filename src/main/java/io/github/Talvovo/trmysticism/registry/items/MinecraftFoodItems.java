/*
 * Adds two entries to the item registry under the vanilla namespace, each a BlockItem whose
 * properties carry food properties with one mob effect. Each field passes a supplier through
 * registerItem, which only forwards to VANILLA_ITEMS.register and returns the handle.
 */
package io.github.Talvovo.trmysticism.registry.items;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MinecraftFoodItems {
    // Registered under the "minecraft" namespace so these entries replace the vanilla items
    public static final DeferredRegister<Item> VANILLA_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "minecraft");

    /**
     * Java runs static initializers in textual order, so VANILLA_ITEMS must stay declared above
     * the item fields that call this helper, or they would register on a null.
     */
    private static <T extends Item> RegistryObject<T> registerItem(String name, Supplier<T> item) {
        RegistryObject<T> toReturn = VANILLA_ITEMS.register(name, item);

        return toReturn;
    }

    /**
     * The effect's get() sits inside the lambda, so it runs only when the registry invokes the
     * supplier. 600 ticks is 30 seconds at 20 ticks per second, and amplifier 1 shows as level II,
     * with ambient on and particles and icon off.
     */
    public static final RegistryObject<Item> RED_MUSHROOM = registerItem("red_mushroom", () -> new BlockItem(Blocks.f_50073_,
            new Item.Properties().m_41489_(new FoodProperties.Builder().m_38765_()
                    .m_38762_(new MobEffectInstance(MysticismMobEffects.HARD_STOMACH_SIZE.get(), 600, 1, true, false, false), 1.0F)
                    .m_38767_()).m_41491_(CreativeModeTab.f_40750_)));

    /**
     * Same shape as RED_MUSHROOM, but with the damage effect at amplifier 3 (level IV) for the
     * same 30 seconds.
     */
    public static final RegistryObject<Item> BROWN_MUSHROOM = registerItem("brown_mushroom", () -> new BlockItem(Blocks.f_50072_,
            new Item.Properties().m_41489_(new FoodProperties.Builder().m_38765_()
                    .m_38762_(new MobEffectInstance(MysticismMobEffects.HARD_STOMACH_DAMAGE.get(), 600, 3, true, false, false), 1.0F)
                    .m_38767_()).m_41491_(CreativeModeTab.f_40750_)));

}
