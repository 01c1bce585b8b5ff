/*
 * Paralyses and damages nearby living entities on every tick the skill is held, while slowing the
 * user. The constructor registers a held attribute modifier that applies only while the skill is
 * held. onHeld charges magicules every 20 ticks and grants mastery every 60. It ends the hold by
 * returning false when activation fails or magicules run out.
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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class ParalysisTransform extends Skill implements Transformation {
    private static final String TRANSFORM = "789e2d7d-39fb-44eb-b3a6-7a2f4e94a69f";

    @Override
    public ResourceLocation getSkillIcon() {return new ResourceLocation("trmysticism", "textures/skill/intrinsic/paralysis_transform.png");}

    public ParalysisTransform() {
        super(SkillType.INTRINSIC);
        // MULTIPLY_TOTAL with -0.5 multiplies the attribute's final value by 1 - 0.5, halving it
        // while the skill is held.
        this.addHeldAttributeModifier(Attributes.f_22279_, "789e2d7d-39fb-44eb-b3a6-7a2f4e94a69f", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 30.0D;
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if (this.failedToActivate(living, (MobEffect) null)) {
            return false;
        } else if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(living, instance)) {
            return false;
        } else {
            // The heldTicks > 0 test stops tick 0 from granting mastery, so points come at 60,
            // 120, 180 and so on.
            if (heldTicks % 60 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, living);
            }

            living.m_9236_().m_6263_((Player) null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123747_, 1.0D);
            ((ServerLevel) living.m_9236_()).m_8767_(ParticleTypes.f_175830_, living.m_20185_(), living.m_20186_() + (double) living.m_20206_() / 2.0D, living.m_20189_(), 10, 0.08D, 0.08D, 0.08D, 0.15D);
            // Targets are living entities inside the user's box grown by 5 in each direction,
            // minus the user, entities failing the second test and those the third test ties to
            // the user.
            List<LivingEntity> list = living.m_9236_().m_6443_(LivingEntity.class, living.m_20191_().m_82400_(5.0D), (entity) -> {
                return !entity.m_7306_(living) && entity.m_6084_() && !entity.m_7307_(living);
            });
            if (!list.isEmpty()) {
                // One damage source is built per tick and shared by all targets in the list.
                DamageSource damageSource = this.sourceWithMP(TensuraDamageSources.holyDamage(living), living, instance);

                for (LivingEntity target : list) {
                    // Each held tick reapplies 100 ticks of Paralysis at amplifier 0 and deals 2
                    // damage, so targets that stay in range keep the effect refreshed for as long
                    // as the hold lasts.
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.PARALYSIS.get(), 100, 0, false, false, false));
                    target.m_6469_(damageSource, 2.0F);
                }
            }
            return true;
        }
    }
}
