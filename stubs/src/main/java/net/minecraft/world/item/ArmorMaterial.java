// Stand-in for Minecraft's ArmorMaterial: only what trmysticism calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public interface ArmorMaterial {
    /** getToughness */
    float m_6651_();

    /** getDefenseForSlot */
    int m_7365_(EquipmentSlot slot);
}
