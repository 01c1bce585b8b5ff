/*
 * Registers four spawn eggs and five golem items on the shared TENSURA_ITEMS register. Each egg is
 * a ForgeSpawnEggItem in Tensura's spawn egg tab, built from an entity type handle from
 * MysticismEntityTypes plus two colours packed as 0xRRGGBB. Each golem item comes from its class's
 * no-argument constructor.
 */
package io.github.Talvovo.trmysticism.registry.items;

import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;
import com.github.manasmods.tensura.item.TensuraCreativeTab;

import io.github.Talvovo.trmysticism.item.custom.AdamantiteGolemItem;
import io.github.Talvovo.trmysticism.item.custom.HighMagisteelGolemItem;
import io.github.Talvovo.trmysticism.item.custom.LowMagisteelGolemItem;
import io.github.Talvovo.trmysticism.item.custom.OrichalcumGolemItem;
import io.github.Talvovo.trmysticism.item.custom.PureMagisteelGolemItem;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.RegistryObject;

@GenerateItemModels
public class MysticismSpawnItems {
    /**
     * Only OKAMI_SPAWN_EGG carries the model annotation. The entity type goes in as its registry
     * handle rather than a resolved type, so ForgeSpawnEggItem looks it up later. The first
     * colour, 9127187, is 0x8B4513 (red 139, green 69, blue 19) for the background, and the
     * second, 13750796, is 0xD1D20C for the highlight.
     */
    @GenerateItemModels.SingleTextureModel
    public static final RegistryObject<Item> OKAMI_SPAWN_EGG = MysticismItems.TENSURA_ITEMS.register("okami_spawn_egg", () -> new ForgeSpawnEggItem(MysticismEntityTypes.OKAMI, 9127187, 13750796, (new Item.Properties()).m_41491_(TensuraCreativeTab.SPAWN_EGGS)));
    /**
     * Registry names must stay lowercase with underscores. Renaming one changes the item's id, so
     * stacks saved under the old name no longer match it.
     */
    public static final RegistryObject<Item> LOW_MAGISTEEL_GOLEM_ITEM = MysticismItems.TENSURA_ITEMS.register("low_magisteel_golem_item", LowMagisteelGolemItem::new);
    public static final RegistryObject<Item> HIGH_MAGISTEEL_GOLEM_ITEM = MysticismItems.TENSURA_ITEMS.register("high_magisteel_golem_item", HighMagisteelGolemItem::new);
    public static final RegistryObject<Item> PURE_MAGISTEEL_GOLEM_ITEM = MysticismItems.TENSURA_ITEMS.register("pure_magisteel_golem_item", PureMagisteelGolemItem::new);
    public static final RegistryObject<Item> ORICHALCUM_GOLEM_ITEM = MysticismItems.TENSURA_ITEMS.register("orichalcum_golem_item", OrichalcumGolemItem::new);
    public static final RegistryObject<Item> ADAMANTITE_GOLEM_ITEM = MysticismItems.TENSURA_ITEMS.register("adamantite_golem_item", AdamantiteGolemItem::new);
    /**
     * Written in hex while the other eggs use decimal, but the packing is the same: 0x800080 is
     * red 128, green 0, blue 128.
     */
    public static final RegistryObject<Item> AI_HOSHINO_SPAWN_EGG = MysticismItems.TENSURA_ITEMS.register("ai_hoshino_spawn_egg", () -> new ForgeSpawnEggItem(MysticismEntityTypes.AI_HOSHINO, 0x800080, 13750796, (new Item.Properties()).m_41491_(TensuraCreativeTab.SPAWN_EGGS)));
    public static final RegistryObject<Item> RADIANT_LION_SPAWN_EGG = MysticismItems.TENSURA_ITEMS.register("radiant_lion_spawn_egg", () -> new ForgeSpawnEggItem(MysticismEntityTypes.RADIANT_LION, 16766720, 9109507, (new Item.Properties()).m_41491_(TensuraCreativeTab.SPAWN_EGGS)));
    public static final RegistryObject<Item> SHADOW_IMP_SPAWN_EGG = MysticismItems.TENSURA_ITEMS.register("shadow_imp_spawn_egg", () -> new ForgeSpawnEggItem(MysticismEntityTypes.SHADOW_IMP, 6842472, 9109643, (new Item.Properties()).m_41491_(TensuraCreativeTab.SPAWN_EGGS)));

    public static void init() {

    }
}
