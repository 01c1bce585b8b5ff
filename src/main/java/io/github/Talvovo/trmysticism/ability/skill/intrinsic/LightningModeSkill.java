/*
 * Toggles a timed Lightning Mode effect on the user with each press. Pressing while the effect is
 * active removes it and sets a cooldown of 600. Pressing without it spends magicules, grants a
 * mastery point, applies the effect with its own cooldown, and plays a sound and particles.
 * canIgnoreCoolDown lets a press through during cooldown only while the effect is on, which is
 * what allows the mode to be switched off early.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.Transformation;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class LightningModeSkill extends Skill implements Transformation {
    public LightningModeSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/lightning_mode.png");
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 5000.0D;
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity livingEntity) {
        return livingEntity.m_21023_(MysticismMobEffects.LIGHTNING_MODE.get());
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // When failedToActivate reports failure for this effect, the press does nothing, whether
        // it would have turned the mode on or off.
        if (!this.failedToActivate(entity, MysticismMobEffects.LIGHTNING_MODE.get())) {
            if (entity.m_21023_(MysticismMobEffects.LIGHTNING_MODE.get())) {
                entity.m_21195_(MysticismMobEffects.LIGHTNING_MODE.get());
                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                instance.setCoolDown(600);
            } else {
                // Magicules are only checked when turning the mode on; turning it off costs
                // nothing.
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                this.addMasteryPoint(instance, entity);
                // The mastery point is added first, so the point that completes mastery already
                // gives the mastered values: a cooldown of 960 and an effect of 7200 ticks instead
                // of 780 and 3600.
                instance.setCoolDown(this.isMastered(instance, entity) ? 960 : 780);
                // Amplifier 0, and the three false flags turn off ambient, particle visibility and
                // the icon.
                entity.m_7292_(new MobEffectInstance(MysticismMobEffects.LIGHTNING_MODE.get(), this.isMastered(instance, entity) ? 7200 : 3600, 0, false, false, false));
                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12363_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123747_, 3.0D);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123747_, 2.0D);
                TensuraParticleHelper.spawnServerParticles(entity.f_19853_, (ParticleOptions)TensuraParticles.PURPLE_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08D, 0.08D, 0.08D, 0.5D, true);
            }

        }
    }
}
