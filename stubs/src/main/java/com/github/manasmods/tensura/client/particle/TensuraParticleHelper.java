// Stand-in for Tensura's TensuraParticleHelper: particle bursts at an entity or position. On a server
// level they are sent through ServerLevel's particle broadcast; on a client level they are added there.
package com.github.manasmods.tensura.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TensuraParticleHelper {
    /** Particles per burst around an entity or position. */
    private static final int BURST = 20;

    /** A burst around the entity's body. */
    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle) {
        addServerParticlesAroundSelf(entity, particle, 0.0D);
    }

    /** A burst around the entity's body, spread the given distance beyond it. */
    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle, double spread) {
        if (entity.f_19853_ instanceof ServerLevel serverLevel) {
            double width = entity.m_20205_() / 2.0D + spread;
            double height = entity.m_20206_() / 2.0D + spread;
            serverLevel.m_8767_(particle, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0D, entity.m_20189_(), BURST, width, height, width, 0.1D);
        }
    }

    /** A burst around the position, the offsets drawn from the random source within the spread. */
    public static void addServerParticlesAroundPos(RandomSource random, Level level, Vec3 pos, ParticleOptions particle, double spread) {
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < BURST; i++) {
                double x = pos.f_82479_ + (random.m_188500_() * 2.0D - 1.0D) * spread;
                double y = pos.f_82480_ + (random.m_188500_() * 2.0D - 1.0D) * spread;
                double z = pos.f_82481_ + (random.m_188500_() * 2.0D - 1.0D) * spread;
                serverLevel.m_8767_(particle, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /** count particles at (x, y, z) spread by (dx, dy, dz), sent from a server level. */
    public static void spawnServerParticles(Level level, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed, boolean force) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
        }
    }

    /** Client side: a burst around the entity in its own level. */
    public static void addParticlesAroundSelf(Entity entity, ParticleOptions particle) {
        Level level = entity.f_19853_;
        RandomSource random = entity.m_217043_();
        for (int i = 0; i < BURST; i++) {
            double x = entity.m_20185_() + (random.m_188500_() * 2.0D - 1.0D) * entity.m_20205_();
            double y = entity.m_20186_() + random.m_188500_() * entity.m_20206_();
            double z = entity.m_20189_() + (random.m_188500_() * 2.0D - 1.0D) * entity.m_20205_();
            level.m_7106_(particle, x, y, z, 0.0D, 0.0D, 0.0D);
        }
    }
}
