/*
 * Intrinsic skill that, while held, checks magicules on a schedule, earns mastery, plays a sound
 * and particles, and poisons and hurts nearby living entities on each call. The constructor
 * registers a -0.5 MULTIPLY_TOTAL modifier on Attributes.f_22279_ through
 * addHeldAttributeModifier. onHeld does all the per-call work and returns false when activation
 * fails or the magicule check trips.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.Transformation;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class PoisonTransform extends Skill implements Transformation {

    /**
     * Identifier string for the attribute modifier registered in the constructor.
     */
    private static final String TRANSFORM = "61d098d5-d380-4bc4-925e-2cb9c275cf1c";
    public PoisonTransform() {
        super(SkillType.INTRINSIC);
        // MULTIPLY_TOTAL scales the final value by (1 + amount), so -0.5 halves it: a value of 0.1
        // becomes 0.05.
        this.addHeldAttributeModifier(Attributes.f_22279_, TRANSFORM, -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/poison_transform.png");
    }
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Flat cost, independent of the entity and the instance.
        return 30.0D;
    }
    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity livingEntity, int duration) {
        if (this.failedToActivate(livingEntity, null)){
            return false;
        }

        // The magicule check runs only when duration is a multiple of 20, so calls at 0, 20 and 40
        // trigger it and the calls in between skip it.
        if (duration % 20 == 0 && SkillHelper.outOfMagicule(livingEntity, instance)) {
            return false;
        }

        // The duration > 0 test keeps the first call from granting mastery even though 0 % 60 is
        // 0, while 60, 120 and so on each add one point.
        if (duration % 60 == 0 && duration > 0) {
            this.addMasteryPoint(instance, livingEntity);
        }

        // The sound and particles run on every call that passes the checks above, not only on the
        // 20- or 60-multiples.
        livingEntity.m_9236_().m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);

        TensuraParticleHelper.addServerParticlesAroundSelf(livingEntity, ParticleTypes.f_123747_, 1.0D);
        ((ServerLevel)livingEntity.m_9236_()).m_8767_(ParticleTypes.f_123771_, livingEntity.m_20185_(), livingEntity.m_20186_() + (double)(livingEntity.m_20206_() / 2.0F), livingEntity.m_20189_(), 10, 0.08D, 0.08D, 0.08D, 0.15D);
        // Collects LivingEntity instances in the caster's box grown by 5.0, keeping those for
        // which m_7306_ and m_7307_ against the caster are false and m_6084_ is true.
        List<LivingEntity> list = livingEntity.m_9236_().m_6443_(LivingEntity.class, livingEntity.m_20191_().m_82400_(5.0D), (entity) -> {
            return !entity.m_7306_(livingEntity) && entity.m_6084_() && !entity.m_7307_(livingEntity);
        });
        if (!list.isEmpty()) {
            // One damage source is built per call and shared by every target, and it is not built
            // when the list is empty.
            DamageSource damageSource = this.sourceWithMP(TensuraDamageSources.holyDamage(livingEntity), livingEntity, instance);

            for (LivingEntity target : list) {
                // Each call reapplies FATAL_POISON for 100 with amplifier 0 and all three flags
                // false, then deals 2.0 damage, so a target that stays in range is hit once per
                // call.
                target.m_7292_(new MobEffectInstance(TensuraMobEffects.FATAL_POISON.get(), 100, 0, false, false, false));
                target.m_6469_(damageSource, 2.0f);
            }
        }
        return true;
    }
}
