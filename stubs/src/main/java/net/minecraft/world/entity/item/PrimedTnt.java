// Stand-in for Minecraft's PrimedTnt: only what trmysticism calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * No fuse here, so it never explodes, unlike Minecraft.
 */
public class PrimedTnt extends Entity {
    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
