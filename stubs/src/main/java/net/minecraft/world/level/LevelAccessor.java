// Stand-in for Minecraft's LevelAccessor: only what trmysticism calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

/** Reads and changes a level: blocks, entities, ticks, sounds, particles. */
public interface LevelAccessor extends LevelReader {
    /** setBlock */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** destroyBlock */
    boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity);

    /** addFreshEntity */
    boolean m_7967_(Entity entity);

    /** scheduleTick for a fluid */
    void m_186469_(BlockPos pos, Fluid fluid, int delay);

    /** getRandom */
    RandomSource m_213780_();

    /** getServer */
    MinecraftServer m_7654_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** playSound */
    void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);

    /** getEntitiesOfClass */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter);

    /** getEntitiesOfClass */
    <T extends Entity> List<T> m_45976_(Class<T> type, AABB area);

    /** getEntities */
    List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter);

    /** getEntities */
    List<Entity> m_45933_(Entity except, AABB area);

    /** players */
    List<? extends Player> m_6907_();

    /** getPlayerByUUID */
    Player m_46003_(UUID uuid);
}
