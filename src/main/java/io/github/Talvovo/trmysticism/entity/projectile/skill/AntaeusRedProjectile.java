/*
 * Loops an idle animation and, every tick after the superclass update, damages and pushes living
 * entities in an area around itself. power drives both how far the area grows and how hard the
 * push is. setPower keeps power at 1 or more, so both stay nonzero. It reports piercing as true
 * and discarding in water or lava as false.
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
import net.minecraft.world.phys.Vec3;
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
 * Repelling counterpart of AntaeusBlueProjectile. Each tick it damages living entities around it
 * and pushes them away; area size and push grow with power.
 */
public class AntaeusRedProjectile extends TensuraProjectile implements IAnimatable {
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Stays 1 until setPower is called.
     */
    private int power = 1;

    public AntaeusRedProjectile(EntityType<? extends AntaeusRedProjectile> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    public AntaeusRedProjectile(Level levelIn, LivingEntity shooter) {
        super(MysticismEntityTypes.ANTAEUS_RED.get(), levelIn);
        this.m_5602_(shooter);
    }

    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "controller", 0, this::predicate));
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        // The predicate ignores the event state and always loops the idle animation.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.antaeus_red_projectile.idle", ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    /**
     * Clamped to at least 1, like the blue projectile's.
     */
    public void setPower(int power) {
        // setPower(0) or any negative value stores 1, keeping the radius at 3 or more and the push
        // nonzero.
        this.power = Math.max(1, power);
    }

    public String getMagic() {
        return "tensura.gravity_attack";
    }

    public boolean shouldDiscardInWater() {
        return false;
    }

    @Override
    public boolean shouldDiscardInLava() {
        return false;
    }

    public boolean piercingEntity() {
        return true;
    }

    /**
     * Damages every living entity in the box grown by inflateRadius and pushes it away from the
     * projectile. The owner and its allies are skipped.
     */
    public void applyEffectAround(double inflateRadius) {
        List<LivingEntity> livingEntityList = this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(inflateRadius), (candidate) -> {
            // With no owner the predicate accepts every living entity in the box, so an ownerless
            // projectile hits all of them.
            return this.m_37282_() == null || !candidate.m_7307_(this.m_37282_()) && !candidate.m_7306_(this.m_37282_());
        });
        for (LivingEntity target : livingEntityList) {
            // Built inside the loop, so each target gets its own damage source carrying the
            // projectile's skill.
            DamageSource damagesource = TensuraDamageSources.indirectElementalAttack(this.getMagic(), this, this.m_37282_(), this.getMpCost() / 10.0, this.getSkill(), false);
            // A tenth of the damage and MP cost each tick.
            DamageSourceHelper.dealSplitElementalDamage(target, damagesource, 0.9F, this.getDamage() / 10.0F);
            // The offset points from the projectile to the target, so the push is outward. With
            // power 5 the direction is scaled by 0.5 and added to the target's existing motion,
            // not swapped in for it.
            Vec3 offset = new Vec3(target.m_20185_() - this.m_20185_(), target.m_20186_() - this.m_20186_(), target.m_20189_() - this.m_20189_());
            target.m_20256_(target.m_20184_().m_82549_(offset.m_82541_().m_82490_(power / 10.0)));
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The radius is 2 plus power: the default power 1 gives 3, and power 5 gives 7. Because
        // this runs every tick, a target that stays inside is damaged and pushed again each tick.
        this.applyEffectAround(2.0 + power);
    }
}
