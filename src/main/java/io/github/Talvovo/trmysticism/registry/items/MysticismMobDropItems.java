/*
 * Adds two essence items to Tensura's mob drops tab. Each is a SimpleFoodItem whose food
 * properties come from MysticFoodProperties, and both fields carry the SingleTextureModel
 * annotation.
 */
package io.github.Talvovo.trmysticism.registry.items;

import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.food.SimpleFoodItem;

import io.github.Talvovo.trmysticism.item.food.MysticFoodProperties;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

@GenerateItemModels
public class MysticismMobDropItems {
    @GenerateItemModels.SingleTextureModel
    public static final RegistryObject<Item> BLAZE_ESSENCE = MysticismItems.TENSURA_ITEMS.register("blaze_essence", () ->
            new SimpleFoodItem(TensuraCreativeTab.MOB_DROPS, MysticFoodProperties.BLAZE_ESSENCE));
    @GenerateItemModels.SingleTextureModel
    public static final RegistryObject<Item> CRYPTID_ESSENCE = MysticismItems.TENSURA_ITEMS.register("cryptid_essence", () ->
            new SimpleFoodItem(TensuraCreativeTab.MOB_DROPS, MysticFoodProperties.CRYPTID_ESSENCE));

    /**
     * Calling this from MysticismItems.register loads the class, so both fields above add their
     * entries before the registry event.
     */
    public static void init() {

    }
}
