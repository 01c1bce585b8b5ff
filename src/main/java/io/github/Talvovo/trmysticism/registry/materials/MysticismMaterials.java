/*
 * Defines one extra tool tier and places it in Forge's tier ordering. The static block runs when
 * the class is first loaded, so ANTI_MATERIAL is registered with the sorting registry from that
 * moment on.
 */
package io.github.Talvovo.trmysticism.registry.materials;

import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.common.TierSortingRegistry;

public class MysticismMaterials {
    /**
     * These ids point at tiers by their registered names exactly as written, since the sorting
     * registry matches on them.
     */
    private static final ResourceLocation ADAMANTITE_ID = new ResourceLocation("tensura", "tier/adamanite");
    private static final ResourceLocation HIHIIROKANE_ID = new ResourceLocation("tensura", "tier/hihiirokane");
    public static final Tier ANTI_MATERIAL;

    public MysticismMaterials() {
    }

    static {
        // In ForgeTier's parameter order this is level 9, 3600 uses, speed -3.0, attack damage
        // bonus 24.0, enchantability 50, and blocks tagged as needing a magisteel tool. The tier
        // is named trmysticism:anti_material and is ordered after the adamantite tier and before
        // the hihiirokane tier.
        ANTI_MATERIAL = TierSortingRegistry.registerTier(new ForgeTier(9, 3600, -3.0F, 24.0F, 50, TensuraTags.Blocks.NEEDS_MAGISTEEL_TOOL, () -> {
            // Kept inside a supplier so the ingot item is looked up only when the repair
            // ingredient is asked for, after items are registered.
            return Ingredient.m_43929_(new ItemLike[]{(ItemLike)TensuraMaterialItems.HIHIIROKANE_INGOT.get()});
        }), new ResourceLocation("trmysticism", "anti_material"), List.of(ADAMANTITE_ID), List.of(HIHIIROKANE_ID));
    }
}
