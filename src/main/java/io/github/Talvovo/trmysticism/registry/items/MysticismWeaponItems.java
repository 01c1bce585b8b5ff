/*
 * Registers four weapon items on the shared TENSURA_ITEMS register, each built by its class's
 * no-argument constructor.
 */
package io.github.Talvovo.trmysticism.registry.items;

import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;

import io.github.Talvovo.trmysticism.item.weapon.AntiMaterialSniperRifleItem;
import io.github.Talvovo.trmysticism.item.weapon.AxeItem;
import io.github.Talvovo.trmysticism.item.weapon.EAItem;
import io.github.Talvovo.trmysticism.item.weapon.RitualScytheItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

@GenerateItemModels
public class MysticismWeaponItems {
    /**
     * Only ANTI_MATERIAL_SNIPER_RIFLE carries the model annotation; RITUAL_SCYTHE, EA and AXE have
     * none.
     */
    @GenerateItemModels.SingleTextureModel
        public final static RegistryObject<Item> ANTI_MATERIAL_SNIPER_RIFLE = MysticismItems.TENSURA_ITEMS.register("anti_material_sniper_rifle", AntiMaterialSniperRifleItem::new);
        public final static RegistryObject<Item> RITUAL_SCYTHE = MysticismItems.TENSURA_ITEMS.register("ritual_scythe", RitualScytheItem::new);
        public final static RegistryObject<Item> EA = MysticismItems.TENSURA_ITEMS.register("ea", EAItem::new);
        public final static RegistryObject<Item> AXE = MysticismItems.TENSURA_ITEMS.register("axe", AxeItem::new);

    /**
     * Has no body; MysticismItems.register calls it so the class loads and the four static fields
     * above add their entries.
     */
    public static void init() {
    }
}
