/*
 * Loops an idle animation and, when its explosion hook runs, hurts each living entity in the box
 * around it once with the full damage. Unlike AntaeusRedProjectile, it applies damage a single
 * time through m_6469_ instead of a tenth on every tick. The MP cost and skill travel on the
 * damage source.
 */
package io.github.Talvovo.trmysticism.entity.projectile.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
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

/**
 * A sentry's missile. Its explosion hurts every living entity in its effect range except the
 * sentry that fired it and that sentry's allies.
 */
public class SentryMissileProjectile extends TensuraProjectile implements IAnimatable {
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public SentryMissileProjectile(EntityType<? extends SentryMissileProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public SentryMissileProjectile(Level level, LivingEntity shooter) {
        super(MysticismEntityTypes.SENTRY_MISSILE.get(), level);
        this.m_5602_(shooter);
    }

    public String getMagic() {
        return "tensura.physical_attack";
    }

    public void explosion(double x, double y, double z) {
        // The area is this projectile's own box grown by getEffectRange. With no owner the filter
        // lets every living entity through.
        List<LivingEntity> livingEntityList = this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(this.getEffectRange()), (entityData) -> this.m_37282_() == null || !entityData.m_7307_(this.m_37282_()) && !entityData.m_7306_(this.m_37282_()));
        for (LivingEntity target : livingEntityList) {
            // A fresh source is built per target. addSkillAndCost then attaches the full MP cost
            // and the skill before m_6469_ applies getDamage.
            DamageSource damagesource = TensuraDamageSources.indirectElementalAttack(this.getMagic(), this, this.m_37282_(), true);
            target.m_6469_(DamageSourceHelper.addSkillAndCost(damagesource, this.getMpCost(), this.getSkill()), this.getDamage());
        }
    }

    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "controller", 0.0F, this::predicate));
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        // Loops the idle animation on every call, whatever the event state.
        event.getController().setAnimation((new AnimationBuilder()).addAnimation("animation.model.idle", ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    public AnimationFactory getFactory() {
        return this.factory;
    }
}
