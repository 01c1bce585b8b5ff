// Stand-in for Minecraft's Projectile: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    /** The shooter: kept while it is alive in the world, else found again by UUID among players. */
    public Entity m_37282_() {
        // Minecraft looks the UUID up among all entities of a server level, so a shooter that is
        // not a player is found again there but not here.
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (ownerUUID != null && f_19853_ != null) {
            cachedOwner = f_19853_.m_46003_(ownerUUID);
        }
        return cachedOwner;
    }

    /** Sets the velocity along the direction with the given speed (spread ignored); faces it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * (180D / Math.PI)));
        m_146926_((float) (Math.atan2(motion.f_82480_, horizontal) * (180D / Math.PI)));
    }

    /**
     * Moves by the velocity; the first block (a ray through the level) or hittable entity
     * (bounding boxes along the path) met on the way is hit, after ProjectileImpactEvent allows it.
     */
    protected void moveAndHit() {
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = f_19853_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        Entity nearest = null;
        Vec3 nearestPoint = null;
        for (Entity candidate : f_19853_.m_6249_(this, m_20191_().m_82369_(motion).m_82400_(1.0D), this::m_5603_)) {
            Optional<Vec3> point = candidate.m_20191_().m_82400_(0.3D).m_82371_(from, to);
            if (point.isPresent() && (nearestPoint == null || from.m_82554_(point.get()) < from.m_82554_(nearestPoint))) {
                nearest = candidate;
                nearestPoint = point.get();
            }
        }
        if (nearest != null) {
            hit = new EntityHitResult(nearest, nearestPoint);
        }
        m_146884_(to);
        if (hit.m_6662_() != HitResult.Type.MISS && !m_213877_()
                && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            m_6532_(hit);
        }
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    protected void m_8060_(BlockHitResult result) {
    }

    protected boolean m_5603_(Entity target) {
        Entity owner = m_37282_();
        return !target.m_5833_() && target.m_6084_() && target.m_6087_() && (owner == null || !owner.m_20365_(target));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }
}
