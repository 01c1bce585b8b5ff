/*
 * Keeps a saved copy of another living entity's data on a short-lived marker entity.
 * setOriginalMobData captures that copy, and the m_7380_/m_7378_ pair writes and reads it under
 * the key OriginalMobData. Each m_8119_ call emits particles where the level's f_46443_ flag is
 * set, and removes the entity once f_19797_ reaches EXPIRATION_TICKS.
 */
package io.github.Talvovo.trmysticism.entity.skill;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class ShadowSoulEntity extends Entity {
    /**
     * Compared with f_19797_ using >=, so removal happens on the first update where the count is
     * 600 or more.
     */
    private static final int EXPIRATION_TICKS = 600;
    private CompoundTag originalMobData;

    public ShadowSoulEntity(EntityType<?> pType, Level pLevel) {
        super(pType, pLevel);
    }

    public ShadowSoulEntity(Level pLevel, BlockPos pPos) {
        this(MysticismEntityTypes.SHADOW_SOUL.get(), pLevel);
        this.m_6034_(pPos.m_123341_(), pPos.m_123342_(), pPos.m_123343_());
    }

    /**
     * Serialises the entity into a fresh tag with m_20240_. If that tag lacks an "id" entry, one
     * is added from the registry key of the entity's type, so the tag always names its kind. Any
     * earlier copy is replaced.
     */
    public void setOriginalMobData(LivingEntity entity) {
        CompoundTag tag = new CompoundTag();
        entity.m_20240_(tag);
        if (!tag.m_128441_("id")) {
            tag.m_128359_("id", EntityType.m_20613_(entity.m_6095_()).toString());
        }
        this.originalMobData = tag;
    }

    public boolean hasOriginalMobData() {
        return this.originalMobData != null;
    }
    @Override
    protected void m_8097_(){}

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        // The field is only overwritten when the key is present, so a save made without a copy
        // leaves it null on a new instance.
        if (pCompound.m_128441_("OriginalMobData")) {
            this.originalMobData = pCompound.m_128469_("OriginalMobData");
        }
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        // Nothing is written without a copy, which matches the presence check in m_7378_.
        if (this.originalMobData != null) {
            pCompound.m_128365_("OriginalMobData", this.originalMobData);
        }
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_19853_.f_46443_) {

            double xMin = this.m_20191_().f_82288_;
            double yMin = this.m_20191_().f_82289_;
            double zMin = this.m_20191_().f_82290_;
            double xMax = this.m_20191_().f_82291_;
            double yMax = this.m_20191_().f_82292_;
            double zMax = this.m_20191_().f_82293_;


            // Places five particles per update, each at a random point between the min and max
            // corners read above, with a small upward motion of 0.02.
            for (int i = 0; i < 5; i++) {
                double x = xMin + this.f_19796_.m_188500_() * (xMax - xMin);
                double y = yMin + this.f_19796_.m_188500_() * (yMax - yMin);
                double z = zMin + this.f_19796_.m_188500_() * (zMax - zMin);

                this.f_19853_.m_7106_(ParticleTypes.f_123762_, x, y, z, 0.0, 0.02, 0.0);
            }
        }

        // The soul disappears after a fixed lifetime
        if (this.f_19797_ >= EXPIRATION_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * Returns the stored tag itself, so changes made by the caller alter what m_7380_ later saves.
     * The result is null until a copy is set or loaded.
     */
    public CompoundTag getOriginalMobData() {
        return originalMobData;
    }
}
