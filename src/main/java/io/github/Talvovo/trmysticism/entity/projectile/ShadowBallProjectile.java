/*
 * A dark-element orb projectile of size 0.4 that survives water and lava, trails purple lightning
 * sparks, and is animated through GeckoLib with one looping idle animation. Its explosion hits
 * every living entity in an area around it except the owner and the owner's allies. Each of them
 * takes a fixed 30 damage tagged with the projectile's skill and MP cost. Those it hurts then get
 * any configured mob effect plus Insanity. The second constructor stores the shooter as owner, and
 * the explosion filter and damage source read it back.
 */
package io.github.Talvovo.trmysticism.entity.projectile;

import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class ShadowBallProjectile extends TensuraProjectile implements IAnimatable {

    public ShadowBallProjectile(EntityType<? extends ShadowBallProjectile> entityType, Level level) {
        super(entityType, level);
        // Both constructors set the same 0.4 size, so balls created through either path match.
        this.setSize(0.4F);
    }

    public ShadowBallProjectile(Level level, LivingEntity shooter) {
        super(MysticismEntityTypes.SHADOW_BALL.get(), level);
        this.m_5602_(shooter);
        this.setSize(0.4F);
    }

    public String getMagic() {
        return "tensura.dark_attack";
    }

    public boolean shouldDiscardInWater() {
        return false;
    }

    public boolean shouldDiscardInLava() {
        return false;
    }

    public void setPosAndShoot(LivingEntity entity) {
        // Placing the ball at the shooter's position raised by its eye height and then firing
        // along its look direction makes it leave from the shooter's eyes.
        this.m_146884_(entity.m_20182_().m_82520_(0.0, (double)entity.m_20192_(), 0.0));
        this.shootFromRot(entity.m_20154_());
    }

    public void explosion(double x, double y, double z) {
        TensuraParticleHelper.addServerParticlesAroundSelf(this, (ParticleOptions)TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), 2.0);
        // The search box is the ball's bounding box grown by the effect range on every side. With
        // a null owner the filter accepts everyone; otherwise it drops the owner's allies and the
        // owner itself.
        List<LivingEntity> livingEntityList = this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(this.getEffectRange()), (entityData) -> this.m_37282_() == null || !entityData.m_7307_(this.m_37282_()) && !entityData.m_7306_(this.m_37282_()));
        if (!livingEntityList.isEmpty()) {
            for(LivingEntity target : livingEntityList) {
                DamageSource damagesource = TensuraDamageSources.indirectElementalAttack("tensura.dark_attack", this, this.m_37282_(),true);
                // The damage is a fixed 30.0, so the projectile's own damage value does not change
                // it.
                if (target.m_6469_(DamageSourceHelper.addSkillAndCost(damagesource, this.getMpCost(), this.getSkill()), 30.0F)) {
                    if (this.getMobEffect() != null) {
                        target.m_7292_(this.getMobEffect());
                    }

                    // Insanity lasts 300 ticks, or 15 seconds, at amplifier 1 (level 2) and is
                    // hidden. It comes after the configured effect and only lands when the damage
                    // succeeded.
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), 300, 1, false, false, false));
                }
            }
        }

    }

    public Optional<SoundEvent> hitSound() {
        return Optional.of(SoundEvents.f_11913_);
    }

    public void hitParticles(double x, double y, double z) {
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, (ParticleOptions)TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), x, y, z, 10, 0.5, 0.5, 0.5, 0.1, false);
    }

    public void flyingParticles() {
        // One spark at the current position with zero velocity per call.
        this.f_19853_.m_7106_((ParticleOptions)TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);
    }

    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "controller", 0.0F, this::predicate));
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        // The predicate ignores the event state and always loops the idle animation, returning
        // CONTINUE so it never stops.
        event.getController().setAnimation((new AnimationBuilder()).addAnimation("animation.model.idle", ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public AnimationFactory getFactory() {
        return this.factory;
    }
}
