/*
 * A dark-element spike that, while it is still extending, damages any living target it is asked to
 * affect and throws it upward. Elemental spirits are excluded by the collision check. Breaking the
 * spike shows block particles, plays a sound and removes it.
 */
package io.github.Talvovo.trmysticism.entity.magic;

import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.entity.template.SpikeEntity;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.NotNull;

public class DarknessSpikeEntity extends SpikeEntity {

    public DarknessSpikeEntity(EntityType<? extends DarknessSpikeEntity> entityType, Level level) {
        super(entityType, level);
    }

    public DarknessSpikeEntity(Level level, LivingEntity owner) {
        this(MysticismEntityTypes.DARKNESS_SPIKE.get(), level);
        this.setOwner(owner);
    }

    /**
     * Any IElementalSpirit gets false without consulting the superclass; every other entity gets
     * the inherited answer.
     */
    public boolean m_7337_(@NotNull Entity entity) {
        return entity instanceof IElementalSpirit ? false : super.m_7337_(entity);
    }

    public void applyEffect(LivingEntity target) {
        // Contact only hurts up to and including the extending tick; once the spike has finished
        // growing, touching it does nothing.
        if (this.getTickCount() <= this.getExtendingTick()) {
            DamageSource damageSource = TensuraDamageSources.indirectElementalAttack("tensura.dark_attack", this, this.getOwner(),true);
            // The upward push of 1.0 is added to the target's current motion, and only when the
            // damage call reports success, so a blocked hit does not launch the target.
            if (target.m_6469_(damageSource, this.getDamage()))
                target.m_20256_(target.m_20184_().m_82520_(0.0, 1.0, 0.0));
        }

    }

    public void onBreak() {
        ParticleOptions particle = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152537_.m_49966_());
        // Calling the helper twice doubles the burst of block particles.
        TensuraParticleHelper.addServerParticlesAroundSelf(this, particle);
        TensuraParticleHelper.addServerParticlesAroundSelf(this, particle);
        // Passing a null player sends the sound to every nearby listener instead of leaving one
        // player out.
        this.m_9236_().m_6263_((Player)null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_144135_, SoundSource.PLAYERS, 1.0F, 1.0F);
        this.m_146870_();
    }

}
