/*
 * Declares three entries on the shared TENSURA_ITEMS register. Two are cores built by their
 * classes' no-argument constructors, and one is a SimpleFoodItem in the miscellaneous tab that
 * takes its food properties from MysticFoodProperties.
 */
package io.github.Talvovo.trmysticism.registry.items;

import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.food.SimpleFoodItem;

import io.github.Talvovo.trmysticism.item.custom.ChaosCoreItem;
import io.github.Talvovo.trmysticism.item.custom.DarknessCoreItem;
import io.github.Talvovo.trmysticism.item.food.MysticFoodProperties;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

@GenerateItemModels
public class MysticismMaterialItems {
        /**
         * A field annotation marks only the field directly after it, so CHAOS_CORE carries this
         * model annotation and the two fields below carry none.
         */
        @GenerateItemModels.SingleTextureModel
        public static final RegistryObject<Item> CHAOS_CORE = MysticismItems.TENSURA_ITEMS.register("chaos_core", ChaosCoreItem::new);
        public static final RegistryObject<Item> DARKNESS_CORE = MysticismItems.TENSURA_ITEMS.register("darkness_core", DarknessCoreItem::new);

        public static final RegistryObject<Item> ICE_ESSENCE = MysticismItems.TENSURA_ITEMS.register("ice_essence", () ->
                new SimpleFoodItem(TensuraCreativeTab.MISCELLANEOUS, MysticFoodProperties.ICE_ESSENCE));
        /**
         * Has no body, but calling it loads the class, which runs the static field initializers
         * and so performs the three registrations.
         */
        public static void init() {

        }
}
