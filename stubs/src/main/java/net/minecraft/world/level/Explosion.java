// Stand-in for Minecraft's Explosion: only what trmysticism calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * An explosion of a radius at a point. explode (m_46061_) finds the entities within twice the
 * radius and the breakable blocks within the radius, posts ExplosionEvent.Detonate (listeners may
 * change both lists), then hurts and pushes each entity: with d = distance / (2 * radius) and
 * impact = 1 - d, damage = (impact^2 + impact) / 2 * 7 * 2 * radius + 1 and a push of impact away
 * from the centre (blocks do not shield). finalizeExplosion (m_46075_) removes the blocks unless
 * the interaction is NONE.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final Explosion.BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final List<Entity> hitEntities = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius,
            Explosion.BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    /** Posts ExplosionEvent.Start; true when a listener cancelled the explosion. */
    static boolean postStart(Level level, Explosion explosion) {
        return MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(level, explosion));
    }

    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }

    /** The entity that caused the explosion, or null. */
    public Entity getExploder() {
        return source;
    }

    /** getToBlow: the positions whose blocks the explosion removes (listeners may edit it). */
    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    /** explode */
    public void m_46061_() {
        Vec3 center = getPosition();
        int r = (int) Math.ceil(radius);
        BlockPos origin = new BlockPos(center);
        for (BlockPos pos : BlockPos.m_121976_(origin.m_123341_() - r, origin.m_123342_() - r, origin.m_123343_() - r,
                origin.m_123341_() + r, origin.m_123342_() + r, origin.m_123343_() + r)) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_() || state.m_60800_(level, pos) < 0.0F) {
                continue;
            }
            double distance = Vec3.m_82512_(pos).m_82554_(center);
            if (distance <= radius) {
                toBlow.add(pos);
            }
        }

        double reach = radius * 2.0D;
        List<Entity> entities = level.m_6249_(source, new AABB(x - reach - 1.0D, y - reach - 1.0D, z - reach - 1.0D,
                x + reach + 1.0D, y + reach + 1.0D, z + reach + 1.0D), entity -> true);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities));

        for (Entity entity : entities) {
            Vec3 offset = entity.m_20182_().m_82546_(center);
            double d = offset.m_82553_() / reach;
            if (d > 1.0D) {
                continue;
            }
            double impact = 1.0D - d;
            float damage = (float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D);
            entity.m_6469_(DamageSource.m_19358_(this), damage);
            Vec3 push = offset.m_82553_() < 1.0E-4D ? Vec3.f_82478_ : offset.m_82541_().m_82490_(impact);
            entity.m_20256_(entity.m_20184_().m_82549_(push));
            hitEntities.add(entity);
        }
    }

    /** finalizeExplosion: removes the blocks (not for NONE). */
    public void m_46075_(boolean spawnParticles) {
        if (blockInteraction == Explosion.BlockInteraction.NONE) {
            toBlow.clear();
        }
        for (BlockPos pos : toBlow) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /** What an explosion does to blocks. */
    public enum BlockInteraction {
        NONE, BREAK, DESTROY
    }
}
