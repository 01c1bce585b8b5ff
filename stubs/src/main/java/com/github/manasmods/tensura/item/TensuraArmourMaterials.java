// Stand-in for the host mod's TensuraArmourMaterials: only what trmysticism calls.
package com.github.manasmods.tensura.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorMaterial;

/**
 * The host's armour materials: defense per slot (feet, legs, chest, head) and toughness.
 */
public enum TensuraArmourMaterials implements ArmorMaterial {
    MONSTER_LEATHER_D(new int[]{2, 4, 5, 2}, 0.0F),
    MONSTER_LEATHER_C(new int[]{2, 5, 6, 2}, 0.5F),
    MONSTER_LEATHER_B(new int[]{3, 5, 7, 3}, 1.0F),
    MONSTER_LEATHER_A(new int[]{3, 6, 8, 3}, 2.0F),
    MONSTER_LEATHER_SPECIAL_A(new int[]{4, 7, 9, 4}, 3.0F),
    LOW_MAGISTEEL(new int[]{3, 6, 8, 3}, 2.0F),
    HIGH_MAGISTEEL(new int[]{4, 7, 9, 4}, 3.0F),
    PURE_MAGISTEEL(new int[]{4, 8, 10, 4}, 4.0F),
    ADAMANTITE(new int[]{5, 9, 11, 5}, 5.0F),
    HIHIIROKANE(new int[]{6, 10, 12, 6}, 6.0F);

    /**
     * This stub keeps only defense and toughness; the host's ArmorMaterial also gives durability,
     * enchantability, equip sound, repair item, name and knockback resistance.
     */
    private final int[] defense;
    private final float toughness;

    TensuraArmourMaterials(int[] defense, float toughness) {
        this.defense = defense;
        this.toughness = toughness;
    }

    public int m_7365_(EquipmentSlot slot) {
        return switch (slot) {
            case FEET -> this.defense[0];
            case LEGS -> this.defense[1];
            case CHEST -> this.defense[2];
            case HEAD -> this.defense[3];
            default -> 0;
        };
    }

    public float m_6651_() {
        return this.toughness;
    }
}
