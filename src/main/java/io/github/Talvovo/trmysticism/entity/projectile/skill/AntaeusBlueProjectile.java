/*
 * Skill projectile that reports its magic as tensura.gravity_attack and, each tick after the base
 * projectile update, expires old tracked falling blocks, pulls in or removes nearby loose
 * entities, and damages and drags nearby living entities toward itself. When
 * TensuraGameRules.canSkillGrief allows it and the level is not FANTASY_WORLD, it also launches
 * surrounding blocks and records the falling-block entities near it. Radius and pull strength both
 * derive from power, which setPower keeps at 1 or more. Block hits add a chance-gated launch of
 * SKILL_BREAK_EASY blocks, and entity hits add an armor break; GeckoLib plays one looping idle
 * animation.
 */
package io.github.Talvovo.trmysticism.entity.projectile.skill;

import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.entity.magic.projectile.StoneShotProjectile;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.particles.MysticismParticles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class AntaeusBlueProjectile extends TensuraProjectile implements IAnimatable {


    /**
     * Keyed by falling-block entity, valued with this.f_19797_ at the moment the entity was first
     * seen within range; written only in the griefing branch of m_8119_ and drained by
     * removeExpiredFallingBlocks.
     */
    private final Map<Entity, Integer> trackedFallingBlocks = new HashMap<>();
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "controller", 0, this::predicate));
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        // Sets the same looping idle animation on every call and always returns CONTINUE, so the
        // controller keeps playing it for the entity's whole life.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.antaeus_blue_projectile.idle", ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    private int power = 1;

    public void setPower(int power) {
        // Zero or negative input becomes 1; at power 1, m_8119_ uses radius 3.0 and suction 0.1.
        this.power = Math.max(1, power);
    }

    public AntaeusBlueProjectile(EntityType<? extends AntaeusBlueProjectile> entityType, Level level) {
        super(entityType, level);
        // Unlike the shooter constructor, this one calls m_20242_(true).
        this.m_20242_(true);
    }

    public AntaeusBlueProjectile(Level levelIn, LivingEntity shooter) {
        super(MysticismEntityTypes.ANTAEUS_BLUE.get(), levelIn);
        // Builds the registered ANTAEUS_BLUE type directly and records the shooter through
        // m_5602_; applyEffectAround later reads it back via m_37282_ to spare the owner.
        this.m_5602_(shooter);
    }

    public String getMagic() {
        return "tensura.gravity_attack";
    }

    /**
     * This and the next three overrides return false unconditionally, for water, lava, m_20069_
     * and m_20077_ alike.
     */
    public boolean shouldDiscardInWater() {
        return false;
    }

    @Override
    public boolean shouldDiscardInLava() {
        return false;
    }

    @Override
    public boolean m_20069_() {
        return false;
    }

    public boolean m_20077_() {
        return false;
    }

    public boolean piercingEntity() {
        return true;
    }

    public void setPosAndShoot(LivingEntity entity) {
        // Places the projectile at the entity's m_20182_ raised by m_20192_, then aims it with the
        // entity's m_20154_; position is set before the shot direction.
        this.m_146884_(entity.m_20182_().m_82520_(0.0, entity.m_20192_(), 0.0));
        this.shootFromRot(entity.m_20154_());
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        if (this.shouldGrief()) {
            SkillHelper.launchBlock(this, result.m_82450_(), 3, 1, 0.5F, 0.2F, (blockState) -> {
                // Only a draw of 1 from m_188503_(3) lets the SKILL_BREAK_EASY tag check run;
                // every other draw rejects the block outright.
                if (this.f_19796_.m_188503_(3) != 1) {
                    return false;
                } else {
                    return blockState.m_204336_(TensuraTags.Blocks.SKILL_BREAK_EASY);
                }
            }, (blockPos) -> true, this.getSkill());
        }
        // Base block-hit handling runs after the optional launch, so the launch uses the hit
        // location before the base class reacts.
        super.m_8060_(result);
    }

    @Override
    protected void hitEntity(Entity entity) {
        super.hitEntity(entity);
        if (entity instanceof LivingEntity livingEntity) {
            // Armor break with strength 20 is applied only to living targets, after the base
            // entity hit.
            StoneShotProjectile.breakTargetArmor(livingEntity, 20);
        }
    }

    public void applyEffectAround(double inflateRadius) {
        List<LivingEntity> livingEntityList = this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(inflateRadius), (candidate) -> {
            // With no owner every living entity in range qualifies; otherwise candidates for which
            // m_7307_ or m_7306_ against the owner returns true are skipped.
            return this.m_37282_() == null || !candidate.m_7307_(this.m_37282_()) && !candidate.m_7306_(this.m_37282_());
        });
        if (livingEntityList.isEmpty()) {
            return;
        }
        for (LivingEntity target : livingEntityList) {
            // A fresh damage source is built per target, with getMpCost() divided by 10 and
            // getDamage() divided by 10 (a damage of 50 passes 5.0) alongside the fixed 0.9 split.
            DamageSource damagesource = TensuraDamageSources.indirectElementalAttack(this.getMagic(), this, this.m_37282_(), this.getMpCost() / 10.0, this.getSkill(), false);
            DamageSourceHelper.dealSplitElementalDamage(target, damagesource, 0.9F, this.getDamage() / 10.0F);
            // Per-axis difference of this projectile minus the target, scaled by 0.05 and added to
            // the target's motion; a target 10 blocks away along x gains 0.5 toward the projectile
            // each tick.
            Vec3 offset = new Vec3(this.m_20185_() - target.m_20185_(), this.m_20186_() - target.m_20186_(), this.m_20189_() - target.m_20189_());
            target.m_20256_(target.m_20184_().m_82549_(offset.m_82490_(0.05000000074505806)));
        }
    }

    private void suckInFallingBlocks(double radius, double suctionForce) {
        // Only falling blocks, item entities, primed TNT and experience orbs are collected; living
        // entities are handled separately in applyEffectAround.
        List<Entity> entities = f_19853_.m_6249_(this, m_20191_().m_82400_(radius),
                nearby -> nearby instanceof FallingBlockEntity
                        || nearby instanceof ItemEntity
                        || nearby instanceof PrimedTnt
                        || nearby instanceof ExperienceOrb);

        for (Entity entity : entities) {
            // Anything whose box already touches the projectile's box is passed to m_146870_
            // instead of being pulled; falling blocks first get f_31943_ cleared.
            if (this.m_20191_().m_82381_(entity.m_20191_())) {
                if (entity instanceof FallingBlockEntity fallingBlock) {
                    fallingBlock.f_31943_ = false;
                }
                entity.m_146870_();
                continue;
            }
            // Vector from the entity to the projectile, passed through m_82541_ and scaled by
            // suctionForce, so the pull per tick does not grow with distance.
            Vec3 direction = this.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(suctionForce);
            entity.m_20256_(entity.m_20184_().m_82549_(direction));
            entity.f_19864_ = true;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Power 1 gives radius 3.0 and suction 0.1; power 10 gives radius 12.0 and suction 1.0.
        double scaledRadius = 2.0 + power;
        double suctionForce = power / 10.0;

        if (TensuraGameRules.canSkillGrief(this.f_19853_)) {
            // In this dimension no blocks are launched or tracked; expiry, suction and area damage
            // still run.
            if (this.f_19853_.m_46472_() != MysticismDimensions.FANTASY_WORLD) {
            // Launch radius is scaledRadius cut to int; the block predicate rejects states failing
            // the m_60795_ or fluid checks and any state whose m_60800_ at BlockPos.f_121853_ is
            // negative.
            SkillHelper.launchBlock(this, this.m_20182_(), (int) scaledRadius, 5, 0.3F, (float) suctionForce,
                    (blockState) -> !blockState.m_60795_()
                            && blockState.m_60819_().m_76178_()
                            && !blockState.m_60819_().m_76170_()
                            && blockState.m_60800_(this.f_19853_, BlockPos.f_121853_) >= 0.0F, (pos) -> true, this.getSkill());

            // Every entity in the inflated box is scanned, but only FallingBlockEntity instances
            // are altered and tracked.
            List<Entity> fallingBlocks = this.f_19853_.m_45976_(Entity.class, this.m_20191_().m_82400_(scaledRadius));
            for (Entity entity : fallingBlocks) {
                if (entity instanceof FallingBlockEntity fallingBlock) {
                    fallingBlock.f_31943_ = false;
                    // The containsKey check keeps the first-seen tick, so expiry counts from first
                    // sighting rather than being reset each tick.
                    if (!trackedFallingBlocks.containsKey(fallingBlock)) {
                        trackedFallingBlocks.put(fallingBlock, this.f_19797_);
                    }
                }
            }
            }
        }


        // Expiry runs even when griefing is off, so blocks tracked earlier still time out.
        removeExpiredFallingBlocks();

        this.suckInFallingBlocks(scaledRadius, suctionForce);
        this.applyEffectAround(scaledRadius);
    }

    private void removeExpiredFallingBlocks() {
        Iterator<Map.Entry<Entity, Integer>> iterator = trackedFallingBlocks.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Entity, Integer> entry = iterator.next();
            Entity fallingBlock = entry.getKey();
            int spawnTick = entry.getValue();

            // An entry recorded at 100 survives through 140 and is passed to m_146870_ at 141,
            // once the difference exceeds 40; the iterator's remove keeps the loop valid while
            // deleting.
            if (this.f_19797_ - spawnTick > 40) {
                fallingBlock.m_146870_();
                iterator.remove();
            }
        }
    }

    public Optional<SoundEvent> hitSound() {
        return Optional.of(SoundEvents.f_11913_);
    }


    public void hitParticles(double x, double y, double z) {
        // Three bursts at the hit point: 1 and 3 vanilla particles with 0.12 spread, then 10 dark
        // blue sparks with a wider 0.5 spread.
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, ParticleTypes.f_123813_, x, y, z, 1, 0.12, 0.12, 0.12, 0.15, false);
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, ParticleTypes.f_123747_, x, y, z, 3, 0.12, 0.12, 0.12, 0.15, false);
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get(), x, y, z, 10, 0.5, 0.5, 0.5, 0.1, false);
    }

    public void flyingParticles() {
        // Runs only when m_188501_() is at most 0.8; a draw d gives velocity 0.05·d − 0.05 (0.4 →
        // −0.03) and position offset (d − 0.5)·4 (0.9 → 1.6).
        if (this.f_19796_.m_188501_() <= 0.8) {
            double dx = this.f_19853_.f_46441_.m_188500_() * 0.05 - 0.05;
            double dy = this.f_19853_.f_46441_.m_188500_() * 0.05 - 0.05;
            double dz = this.f_19853_.f_46441_.m_188500_() * 0.05 - 0.05;

            double x = (this.f_19853_.f_46441_.m_188500_() - 0.5) * 4;
            double y = (this.f_19853_.f_46441_.m_188500_() - 0.5) * 4;
            double z = (this.f_19853_.f_46441_.m_188500_() - 0.5) * 4;
            this.f_19853_.m_7106_(MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get(), this.m_20185_() + x, this.m_20186_() + y, this.m_20189_() + z, dx, dy, dz);
        }
    }

    public int getPower() {
        return this.power;
    }

}
