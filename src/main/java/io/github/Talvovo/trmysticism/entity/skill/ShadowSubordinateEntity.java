/*
 * Implements a tamed follower entity that carries a copy of another living entity's data, plus a
 * width and height that scale its dimensions. The copy is held in a synced data entry and a local
 * cache. setOriginalMobData fills both once, and getOriginalMobData refills the cache from the
 * synced entry while the cache is empty. The save/load pair moves the copy, Height and Width
 * through the tag. A change to HEIGHT or WIDTH makes m_7350_ recompute dimensions. Each update
 * heals slowly on the side where f_46443_ is false and emits particles where it is true. m_6469_
 * cuts physical damage from non-spiritual attackers to 5%.
 */
package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.tensura.api.entity.ai.WanderingFollowOwnerGoal;
import com.github.manasmods.tensura.api.entity.subclass.IFollower;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.NonTameRandomTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShadowSubordinateEntity extends TensuraTamableEntity implements IFollower {
    /**
     * Counts qualifying updates toward the next heal. It resets to 0 only after a heal, so
     * progress is kept while the heal conditions stop holding.
     */
    private int regenCooldown = 0;
    @Override
    public void m_7350_(EntityDataAccessor<?> pKey) {
        // HEIGHT and WIDTH feed m_6972_, so a change to either reruns m_20090_ and m_6210_ before
        // the superclass handles the key.
        if (HEIGHT.equals(pKey) || WIDTH.equals(pKey)) {
            this.m_20090_();
            this.m_6210_();
        }

        super.m_7350_(pKey);
    }

    @Override
    @NotNull
    public EntityDimensions m_6972_(Pose pPose) {
        // The base size is scaled by RaceHelper's size multiplier through m_20388_, then per axis
        // by the synced width and height through m_20390_.
        EntityDimensions entitydimensions = super.m_6972_(pPose).m_20388_(RaceHelper.getSkillSizeMultiplier(this)).m_20390_(this.getWidth(), this.getHeight());
        // When m_21827_ or m_21825_ is true, the size is scaled again by 1.0 and 0.75 on the two
        // axes.
        return !this.m_21827_() && !this.m_21825_() ? entitydimensions : entitydimensions.m_20390_(1.0F, 0.75F);
    }
    /**
     * Synced so the other side can see whether a copy exists, which gates the particles in
     * m_8119_.
     */
    private static final EntityDataAccessor<CompoundTag> DATA_ORIGINAL_MOB_DATA =
            SynchedEntityData.m_135353_(ShadowSubordinateEntity.class, EntityDataSerializers.f_135042_);
    private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.m_135353_(ShadowSubordinateEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.m_135353_(ShadowSubordinateEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Starts empty, and an empty cache is taken to mean "not yet read from
     * DATA_ORIGINAL_MOB_DATA", which is what getOriginalMobData relies on.
     */
    private CompoundTag cachedOriginalMobData = new CompoundTag();

    public ShadowSubordinateEntity(EntityType<? extends ShadowSubordinateEntity> type, Level level) {
        super(type, level);
    }

    public ShadowSubordinateEntity(Level level, BlockPos pos, LivingEntity entity) {
        this(MysticismEntityTypes.SHADOW_SUBORDINATE.get(), level);
        this.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        setOriginalMobData(entity);
    }

    public float getHeight() {
        return this.f_19804_.m_135370_(HEIGHT);
    }

    public void setHeight(float pSize) {
        this.f_19804_.m_135381_(HEIGHT, pSize);
    }

    public float getWidth() {
        return this.f_19804_.m_135370_(WIDTH);
    }

    public void setWidth(float pSize) {
        this.f_19804_.m_135381_(WIDTH, pSize);
    }
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults are an empty copy, meaning none, and a width and height of 1. These leave the
        // scaled size in m_6972_ unchanged until they are set or loaded.
        this.f_19804_.m_135372_(DATA_ORIGINAL_MOB_DATA, new CompoundTag());
        this.f_19804_.m_135372_(HEIGHT, 1f);
        this.f_19804_.m_135372_(WIDTH, 1f);
    }

    /**
     * A copy is taken at most once. A null entity, or an existing non-empty copy, returns without
     * change. Otherwise the entity is serialised, given an "id" from its type's registry key if
     * that entry is missing, and stored in both the synced entry and the cache.
     */
    public void setOriginalMobData(@Nullable LivingEntity entity) {
        if (entity == null || hasOriginalMobData()) {
            return;
        }
        CompoundTag tag = new CompoundTag();
        entity.m_20240_(tag);
        if (!tag.m_128441_("id")) {
            tag.m_128359_("id", EntityType.m_20613_(entity.m_6095_()).toString());
        }
        this.f_19804_.m_135381_(DATA_ORIGINAL_MOB_DATA, tag);
        this.cachedOriginalMobData = tag;
    }

    public CompoundTag getOriginalMobData() {
        // Only an empty cache is refreshed, so an instance that never called the setter picks up
        // the synced copy once it arrives. After that the cache is returned without rereading.
        if (cachedOriginalMobData.m_128456_()) {
            cachedOriginalMobData = this.f_19804_.m_135370_(DATA_ORIGINAL_MOB_DATA);
        }
        return cachedOriginalMobData;
    }

    public boolean hasOriginalMobData() {
        return !getOriginalMobData().m_128456_();
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Always written, even when empty. A reload then finds the key and stores an empty tag,
        // which still reads as no copy.
        compound.m_128365_("OriginalMobData", getOriginalMobData());
        compound.m_128350_("Height", this.getHeight());
        compound.m_128350_("Width", this.getWidth());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("OriginalMobData")) {
            this.f_19804_.m_135381_(DATA_ORIGINAL_MOB_DATA, compound.m_128469_("OriginalMobData"));
            this.cachedOriginalMobData = compound.m_128469_("OriginalMobData");
        }
        // A missing key keeps the default of 1 defined in m_8097_.
        if (compound.m_128441_("Height")) this.setHeight(compound.m_128457_("Height"));
        if (compound.m_128441_("Width")) this.setWidth(compound.m_128457_("Width"));
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Regenerates one health point per second at night
        if (!this.f_19853_.f_46443_ && this.f_19853_.m_46462_() && this.m_21223_() < this.m_21233_()) {
            // Example: while health is below the maximum and the conditions hold, the counter
            // reaches 20 on the 20th update, heals 1 point and resets, giving one point every 20
            // updates.
            this.regenCooldown++;
            if (this.regenCooldown >= 20) {
                this.m_5634_(1.0f);
                this.regenCooldown = 0;
            }
        }
        // Particles appear only once a non-empty copy is present, using the same five random
        // points inside the box as the soul entity.
        if (this.f_19853_.f_46443_ && hasOriginalMobData()) {
            double xMin = this.m_20191_().f_82288_;
            double yMin = this.m_20191_().f_82289_;
            double zMin = this.m_20191_().f_82290_;
            double xMax = this.m_20191_().f_82291_;
            double yMax = this.m_20191_().f_82292_;
            double zMax = this.m_20191_().f_82293_;

            for (int i = 0; i < 5; i++) {
                double x = xMin + this.f_19796_.m_188500_() * (xMax - xMin);
                double y = yMin + this.f_19796_.m_188500_() * (yMax - yMin);
                double z = zMin + this.f_19796_.m_188500_() * (zMax - zMin);


                this.f_19853_.m_7106_(ParticleTypes.f_123762_,x, y, z, 0.0, 0.02, 0.0);
            }
        }
    }

    public static AttributeSupplier setAttributes() {
        // Starts from Monster's base attributes, overrides six values including the Forge swim
        // speed of 1.0, and builds the supplier.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22284_, 100.0)
                .m_22268_(Attributes.f_22276_, 10000.0D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(ForgeMod.SWIM_SPEED.get(), 1.0)
                .m_22265_();
    }
    @Override
    protected void m_8099_() {
        // Lower numbers take priority within each selector; movement goals go into f_21345_ and
        // targeting goals into f_21346_.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 2.0D, true));
        this.f_21345_.m_25352_(3, new WanderingFollowOwnerGoal(this, 1.5, 10.0f, 5.0f, false));
        this.f_21345_.m_25352_(4, new WanderAroundPosGoal(this));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21346_.m_25352_(1, new TensuraOwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new TensuraOwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, (new TensuraHurtByTargetGoal(this)).m_26044_());
        this.f_21346_.m_25352_(4, new NonTameRandomTargetGoal(this, Player.class, false, null));
        this.f_21346_.m_25352_(8, new ResetUniversalAngerTargetGoal(this, true));
    }
    @Override
    public boolean m_6469_(DamageSource pSource, float pAmount) {

        // Sources that m_6673_ rejects are dropped before any scaling.
        if (this.m_6673_(pSource)) {
            return false;
        }
        // Physical hits from non-spiritual attackers deal only 5% damage
        if (isPhysicalAttack(pSource)) {
            // Example: a 20-point hit becomes 20 × 0.05 = 1.0 before the superclass applies it.
            pAmount *= 0.05f;
        }

        return super.m_6469_(pSource, pAmount);
    }
    @Override
    public boolean shouldFollow() {
        return false;
    }
    /**
     * Counts as physical only when DamageSourceHelper reports a physical attack and m_7640_ yields
     * a living entity that RaceHelper does not mark as spiritual. A null or non-living source
     * entity gives false, so the full amount applies.
     */
    private boolean isPhysicalAttack(DamageSource damageSource) {
        if (DamageSourceHelper.isPhysicalAttack(damageSource)) {
            Entity attacker = damageSource.m_7640_();
            if (attacker == null) {
                return false;
            } else if (attacker instanceof LivingEntity) {
                LivingEntity livingEntity = (LivingEntity)attacker;
                return !RaceHelper.isSpiritual(livingEntity);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    @Override
    public boolean m_7848_(Animal pOtherAnimal) {
        return false;
    }

    public int getRegenCooldown() {
        return regenCooldown;
    }

    /**
     * Returns the cache without the refill that getOriginalMobData performs, so it can be empty
     * even while the synced entry holds a copy.
     */
    public CompoundTag getCachedOriginalMobData() {return cachedOriginalMobData;}
}
