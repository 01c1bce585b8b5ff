/*
 * LingeringSoulEntity is a marker entity that stores another living entity's saved data in a
 * CompoundTag, persists it under "OriginalMobData", shows particles inside its bounds on the
 * client side, and calls m_146870_ once its tick count reaches 600. A caller fills the tag through
 * setOriginalMobData, and other code can read it back with getOriginalMobData after checking
 * hasOriginalMobData.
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

public class LingeringSoulEntity extends Entity {
    
    /**
     * Tick count at which m_146870_ is called; this check runs whatever the value of f_46443_.
     */
    private static final int EXPIRATION_TICKS = 600;
    /**
     * Null until setOriginalMobData runs or a saved tag is loaded; hasOriginalMobData reports
     * which case applies.
     */
    private CompoundTag originalMobData;
    
    public LingeringSoulEntity(EntityType<?> type, Level level) {
        super(type, level);
    }
    
    /**
     * Uses the BlockPos's integer coordinates unchanged as the entity's position.
     */
    public LingeringSoulEntity(Level level, BlockPos position) {
        this(MysticismEntityTypes.LINGERING_SOUL.get(), level);
        this.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
    }
    
    public void setOriginalMobData(LivingEntity entity) {
        // A fresh tag is filled by the entity's m_20240_. If that leaves no "id", the type's
        // registry key is added so the tag always records the mob type.
        CompoundTag mobData = new CompoundTag();
        entity.m_20240_(mobData);
        if (!mobData.m_128441_("id")) {
            mobData.m_128359_("id", EntityType.m_20613_(entity.m_6095_()).toString());
        }
        this.originalMobData = mobData;
    }
    
    public CompoundTag getOriginalMobData() {
        return this.originalMobData;
    }
    
    public boolean hasOriginalMobData() {
        return this.originalMobData != null;
    }
    
    @Override
    protected void m_8097_() {
        // No synced data needed.
    }
    
    @Override
    protected void m_7378_(CompoundTag compound) {
        // Leaves originalMobData as it was when the key is absent, so a soul saved without data
        // reloads with null.
        if (compound.m_128441_("OriginalMobData")) {
            this.originalMobData = compound.m_128469_("OriginalMobData");
        }
    }
    
    @Override
    protected void m_7380_(CompoundTag compound) {
        if (this.originalMobData != null) {
            compound.m_128365_("OriginalMobData", this.originalMobData);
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
            double minX = this.m_20191_().f_82288_;
            double minY = this.m_20191_().f_82289_;
            double minZ = this.m_20191_().f_82290_;
            double maxX = this.m_20191_().f_82291_;
            double maxY = this.m_20191_().f_82292_;
            double maxZ = this.m_20191_().f_82293_;
            // Five random points inside the m_20191_ box per tick, each emitting two particle
            // types with small upward speeds of 0.01 and 0.02.
            for (int i = 0; i < 5; i++) {
                double x = minX + this.f_19796_.m_188500_() * (maxX - minX);
                double y = minY + this.f_19796_.m_188500_() * (maxY - minY);
                double z = minZ + this.f_19796_.m_188500_() * (maxZ - minZ);
                this.f_19853_.m_7106_(ParticleTypes.f_123745_, x, y, z, 0.0D, 0.01D, 0.0D);
                this.f_19853_.m_7106_(ParticleTypes.f_175834_, x, y, z, 0.0D, 0.02D, 0.0D);
            }
        }
        if (this.f_19797_ >= EXPIRATION_TICKS) {
            this.m_146870_();
        }
    }
}
