/*
 * While held, surrounds the user with a damaging corrosion aura and slows it. The constructor
 * registers a held modifier on movement speed, keyed by the TRANSFORM id. Each onHeld call checks
 * activation, checks magicules on 20-tick steps and grants mastery on 60-tick steps. It then plays
 * a sound and particles, and gives every living, non-allied entity within 5 blocks a corrosion
 * effect and 2 holy damage. onHeld returns false when activation fails or magicules run short, and
 * true otherwise.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.Transformation;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class CorrosionTransformSkill extends Skill implements Transformation {
    private static final String TRANSFORM = "4687a9ab-e268-47d5-a1ba-b0fdc3f63754";

    public CorrosionTransformSkill() {
        super(SkillType.INTRINSIC);
        // MULTIPLY_TOTAL with -0.5 scales the final speed by 1 - 0.5, so a speed of 0.1 becomes
        // 0.05.
        this.addHeldAttributeModifier(Attributes.f_22279_, TRANSFORM, -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/corrosion_transform.png");
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Used through SkillHelper.outOfMagicule, which onHeld calls only on held ticks divisible
        // by 20 (0, 20, 40 and so on).
        return 30.0;
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if (this.failedToActivate(living, (MobEffect)null)) {
            return false;
        } else {
            // The check includes tick 0, so a user short of magicules gets false on the very first
            // call.
            if (heldTicks % 20 == 0) {
                boolean toReturn = SkillHelper.outOfMagicule(living, instance);
                if (toReturn) {
                    return false;
                }
            }

            // Tick 0 is excluded, so mastery points come at ticks 60, 120, 180 and so on.
            if (heldTicks % 60 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, living);
            }

            living.m_9236_().m_6263_((Player)null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123747_, 1.0);
            ((ServerLevel)living.m_9236_()).m_8767_(ParticleTypes.f_123779_, living.m_20185_(), living.m_20186_() + (double)(living.m_20206_() / 2.0F), living.m_20189_(), 10, 0.08, 0.08, 0.08, 0.15);
            List<LivingEntity> list = living.m_9236_().m_6443_(LivingEntity.class, living.m_20191_().m_82400_(5.0), (entity) -> {
                // Excludes the user itself, dead entities and anything allied with the user.
                return !entity.m_7306_(living) && entity.m_6084_() && !entity.m_7307_(living);
            });
            if (!list.isEmpty()) {
                // A single damage source, holy damage wrapped by sourceWithMP, is built once and
                // shared by all targets of this call.
                DamageSource damageSource = this.sourceWithMP(TensuraDamageSources.holyDamage(living), living, instance);
                Iterator<LivingEntity> iterator = list.iterator();

                while(iterator.hasNext()) {
                    LivingEntity target = iterator.next();
                    // Corrosion lasts 100 ticks at amplifier 0 with no particles or icon, and it
                    // is reapplied on every call while a target stays in range, just before the
                    // 2-point hit.
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.CORROSION.get(), 100, 0, false, false, false));
                    target.m_6469_(damageSource, 2.0F);
                }
            }

            return true;
        }
    }
}
