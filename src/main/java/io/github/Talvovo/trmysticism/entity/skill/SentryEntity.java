/*
 * A stationary turret mob that fights for its owner, caps each owner at two turrets, and rises
 * from level 1 to 3 the longer its owner stays near it. Level, flags, summoner and counters live
 * in synced data keys that are written to and restored from the save tag, and the animation
 * controller reads the same flags to pick a clip. Each server tick registers the sentry in a
 * static per-owner list, discards the oldest if there are more than two, advances the proximity
 * counter and recomputes the level; then any target is faced. shootAt picks bullets or missiles by
 * level, with damage from the level table.
 */
package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import io.github.Talvovo.trmysticism.entity.goals.ShootAtTargetGoal;
import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryMissileProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryProjectile;
import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class SentryEntity extends TensuraTamableEntity implements IAnimatable {

    /**
     * Static, so shared by every sentry in the process: it maps an owner UUID to the sentries seen
     * ticking for that owner. Entries are added in m_8119_ and taken out in m_142687_. An owner's
     * list is created on first use and stays in the map even once emptied.
     */
    private static final HashMap<UUID, ArrayList<SentryEntity>> playerTurrets = new HashMap<>();
    private static final HashMap<SentryEntity, Long> turretCreationTimes = new HashMap<>();

    private UUID ownerUUID;

    /**
     * Wall-clock milliseconds at construction, used only to find the oldest turret when an owner
     * goes over the cap. It is not written to the save tag, so after a reload the order follows
     * the order in which the sentries were re-created.
     */
    private final long creationTime;

    public long getCreationTime() {
        return creationTime;
    }

    public SentryEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super((EntityType) entityType, level);
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * SHOOTING and both level builders loop the same "sentry5.shoot" clip, and EVOLVING and
     * BEING_PLACED share another one. A level change swaps the constant but not what plays.
     */
    protected static final AnimationBuilder SHOOTING = new AnimationBuilder().addAnimation("sentry5.shoot", true);
    protected static final AnimationBuilder SHOOT_LEVEL_2 = new AnimationBuilder().addAnimation("sentry5.shoot", true);
    protected static final AnimationBuilder SHOOT_LEVEL_3 = new AnimationBuilder().addAnimation("sentry5.shoot", true);
    protected static final AnimationBuilder EVOLVING = new AnimationBuilder().addAnimation("animation.model.new", true);
    protected static final AnimationBuilder BEING_PLACED = new AnimationBuilder().addAnimation("animation.model.new", true);

    /**
     * Synced data keys. Each key's default is set in m_8097_, and each is saved and restored under
     * its own tag key. The serializer passed with each key matches the accessor's value type.
     */
    protected static final EntityDataAccessor<Optional<UUID>> SUMMONER_UUID;
    private static final EntityDataAccessor<Integer> SUMMONING_TICK;
    private static final EntityDataAccessor<Integer> SENTRY_LEVEL;
    private static final EntityDataAccessor<Integer> PLAYER_PROXIMITY_TIME;
    private static final EntityDataAccessor<Boolean> IS_SHOOTING = SynchedEntityData.m_135353_(SentryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_BEING_PLACED = SynchedEntityData.m_135353_(SentryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_LEVELING_UP = SynchedEntityData.m_135353_(SentryEntity.class, EntityDataSerializers.f_135035_);

    static {
        SUMMONING_TICK = SynchedEntityData.m_135353_(SentryEntity.class, EntityDataSerializers.f_135028_);
        SUMMONER_UUID = SynchedEntityData.m_135353_(SentryEntity.class, EntityDataSerializers.f_135041_);
        SENTRY_LEVEL = SynchedEntityData.m_135353_(SentryEntity.class, EntityDataSerializers.f_135028_);
        PLAYER_PROXIMITY_TIME = SynchedEntityData.m_135353_(SentryEntity.class, EntityDataSerializers.f_135028_);
    }

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    /**
     * Per-level values returned by getFireRate. Any level other than 2 or 3 maps to the level 1
     * value, and how the rate is applied is up to the caller.
     */
    public static final int LEVEL_1_FIRE_RATE = 2;
    public static final int LEVEL_2_FIRE_RATE = 1;
    public static final int LEVEL_3_FIRE_RATE = 2;
    /**
     * Indexed directly by level, so level 1 adds 5, level 2 adds 10 and level 3 adds 15. shootAt
     * clamps the index to 5.
     */
    public static final float[] SENTRY_DAMAGE_BY_LEVEL = {0.0f, 5.0f, 10.0f, 15.0f, 20.0f, 25.0f};
    /**
     * Thresholds for the proximity counter, which grows by one per server tick spent within 10
     * blocks of the owner: 2400 for level 2 and 6000 for level 3.
     */
    public static final int LEVEL_2_PROXIMITY_TIME = 120 * 20;
    public static final int LEVEL_3_PROXIMITY_TIME = 300 * 20;

    /**
     * Default attribute set for the sentry type. Several of these values are overwritten from the
     * owner in m_6518_, but only for attributes the owner also has.
     */
    public static AttributeSupplier setAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22276_, 22.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 50.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(ForgeMod.SWIM_SPEED.get(), 1.0D)
                .m_22268_(ForgeMod.ATTACK_RANGE.get(), 1.0D)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {
        // ShootAtTargetGoal and the nearest-target goal both go into f_21345_ at priority 1, while
        // the owner and hurt-by goals go into f_21346_ at 1 to 3. The nearest-target goal filters
        // candidates through isEnemy, so without an owner it accepts none.
        super.m_8099_();
        this.f_21345_.m_25352_(1, new ShootAtTargetGoal(this));
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this, new Class[0]));
        this.f_21345_.m_25352_(1, new NearestAttackableTargetGoal(this, LivingEntity.class, 10, true, false, entity -> isEnemy(entity)));
    }
    public void setOwner(Player owner) {
        this.ownerUUID = owner.m_20148_();
    }

    /**
     * Casts the m_21826_ result to Player. A candidate counts only when that owner exists, the
     * candidate is not the owner, and m_7307_ between candidate and owner is false.
     */
    private boolean isEnemy(LivingEntity entity) {
        Player owner = (Player) this.m_21826_();
        return owner != null && entity != owner && !entity.m_7307_(owner);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults for a new sentry: level 1 with a zero counter, no summoner and a summoning tick
        // of -1. The placement flag starts on, so BEING_PLACED plays until m_8119_ clears it.
        this.f_19804_.m_135372_(SUMMONING_TICK, -1);
        this.f_19804_.m_135372_(SUMMONER_UUID, Optional.empty());
        this.f_19804_.m_135372_(SENTRY_LEVEL, 1);
        this.f_19804_.m_135372_(PLAYER_PROXIMITY_TIME, 0);
        this.f_19804_.m_135372_(IS_SHOOTING, false);
        this.f_19804_.m_135372_(IS_BEING_PLACED, true);
        this.f_19804_.m_135372_(IS_LEVELING_UP, false);
    }

    /**
     * Restores every key written by m_7380_. The summoner is read only when the tag holds it, so
     * otherwise the empty default stays. The stored level lasts only until the next server tick,
     * where setSentryLevel recomputes it from the restored counter.
     */
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128403_("Summoner"))
            setSummonerUUID(compound.m_128342_("Summoner"));
        setSummoningTick(compound.m_128451_("SummoningTick"));
        setSentryLevel(compound.m_128451_("SentryLevel"));
        setPlayerProximityTime(compound.m_128451_("PlayerProximityTime"));
        setShooting(compound.m_128471_("IsShooting"));
        setBeingPlaced(compound.m_128471_("BeingPlaced"));
        setLevelingUp(compound.m_128471_("IsLevelingUp"));
    }

    public boolean isShooting() {
        return this.f_19804_.m_135370_(IS_SHOOTING);
    }

    public void setShooting(boolean shooting) {
        this.f_19804_.m_135381_(IS_SHOOTING, shooting);
    }

    public boolean isBeingPlaced() {
        return this.f_19804_.m_135370_(IS_BEING_PLACED);
    }

    public void setBeingPlaced(boolean placed) {
        this.f_19804_.m_135381_(IS_BEING_PLACED, placed);
    }

    public boolean isLevelingUp() {
        return this.f_19804_.m_135370_(IS_LEVELING_UP);
    }

    public void setLevelingUp(boolean levelingUp) {
        this.f_19804_.m_135381_(IS_LEVELING_UP, levelingUp);
    }

    public boolean m_7301_(MobEffectInstance pEffectInstance) {
        return false;
    }

    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The summoner is written only when present, which matches the guarded read in m_7378_.
        if (getSummonerUUID() != null)
            compound.m_128362_("Summoner", getSummonerUUID());
        compound.m_128405_("SummoningTick", getSummoningTick());
        compound.m_128405_("SentryLevel", getSentryLevel());
        compound.m_128405_("PlayerProximityTime", getPlayerProximityTime());
        compound.m_128379_("IsShooting", isShooting());
        compound.m_128379_("BeingPlaced", isBeingPlaced());
        compound.m_128379_("IsLevelingUp", isLevelingUp());
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData, @Nullable CompoundTag pDataTag) {
        // Copies eight attributes from the owner, then gives m_21153_ the now-current f_22276_
        // value, so it matches the copied value rather than the default 22. With no owner every
        // copy is skipped and the defaults stay.
        LivingEntity owner = (LivingEntity) m_21826_();
        copyAttributeFromOwner(owner, () -> Attributes.f_22276_);
        copyAttributeFromOwner(owner, () -> Attributes.f_22281_);
        copyAttributeFromOwner(owner, () -> Attributes.f_22284_);
        copyAttributeFromOwner(owner, () -> TensuraAttributeRegistry.MAX_MAGICULE.get());
        copyAttributeFromOwner(owner, () -> TensuraAttributeRegistry.MAX_AURA.get());
        copyAttributeFromOwner(owner, () -> TensuraAttributeRegistry.BARRIER.get());
        copyAttributeFromOwner(owner, () -> TensuraAttributeRegistry.SIZE.get());
        copyAttributeFromOwner(owner, () -> TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
        m_21153_((float)m_21204_().m_22181_(Attributes.f_22276_));
        return super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
    }

    /**
     * The supplier is resolved before the owner null check. The value moves only when both
     * attribute maps hold the attribute, so an attribute missing on either side is skipped instead
     * of reaching a null instance. For example, an owner at 40 on f_22281_ raises the sentry's
     * default of 1 to 40.
     */
    private void copyAttributeFromOwner(LivingEntity owner, Supplier<Attribute> attributeSupplier) {
        Attribute attribute = attributeSupplier.get();
        if(owner == null) return;
        boolean ownerHas = owner.m_21204_().m_22171_(attribute);
        boolean selfHas = m_21204_().m_22171_(attribute);
        if(ownerHas && selfHas)
        {
            double ownerValue = owner.m_21051_(attribute).m_22135_();
            m_21051_(attribute).m_22100_(ownerValue);
        }
    }

    public void registerControllers(AnimationData animationData) {
        // One controller named Shooting with a transition length of 5, driven by
        // shootingController on each animation update.
        animationData.addAnimationController(new AnimationController(this, "Shooting", 5.0F, this::shootingController));
    }

    protected <E extends SentryEntity> PlayState shootingController(AnimationEvent<E> event) {
        // Priority order is the placement clip first, then the level-up clip, then shooting; with
        // none of these flags set, the controller stops. A shooting sentry at a level outside 1 to
        // 3 sets no clip but still continues with the one it had.
        if (isBeingPlaced()) {
            event.getController().setAnimation(BEING_PLACED);
            return PlayState.CONTINUE;
        }
        if (isLevelingUp()) {
            event.getController().setAnimation(EVOLVING);
            return PlayState.CONTINUE;
        }
        if (isShooting()) {
            switch (getSentryLevel()) {
                case 1 -> event.getController().setAnimation(SHOOTING);
                case 2 -> event.getController().setAnimation(SHOOT_LEVEL_2);
                case 3 -> event.getController().setAnimation(SHOOT_LEVEL_3);
            }
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    public AnimationFactory getFactory() {
        return this.factory;
    }

    public boolean m_6094_() {
        return false;
    }

    /**
     * Yaw passed in reaches super only while f_19803_ is set, and at any other time the call is
     * dropped. Facing otherwise comes through m_5616_ and m_5618_.
     */
    public void m_146922_(float yRot) {
        if (this.f_19803_)
            super.m_146922_(yRot);
    }

    public void m_5616_(float yHeadRot) {
        // Mirrors the value into f_20883_ so both rotation fields hold the same angle.
        super.m_5616_(yHeadRot);
        this.f_20883_ = yHeadRot;
    }

    public void m_5618_(float yBodyRot) {
        // The same mirroring in the other direction, into f_20885_.
        super.m_5618_(yBodyRot);
        this.f_20885_ = yBodyRot;
    }

    public int getSummoningTick() {
        return this.f_19804_.m_135370_(SUMMONING_TICK);
    }

    public void setSummoningTick(int tick) {
        this.f_19804_.m_135381_(SUMMONING_TICK, Integer.valueOf(tick));
    }

    @Nullable
    public UUID getSummonerUUID() {
        // Maps the empty Optional to null so callers test for null, as m_7380_ does.
        return this.f_19804_.m_135370_(SUMMONER_UUID).orElse(null);
    }

    public void setSummonerUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(SUMMONER_UUID, Optional.ofNullable(uuid));
    }

    public int getSentryLevel() {
        return this.f_19804_.m_135370_(SENTRY_LEVEL);
    }

    /**
     * Derives the level from the proximity counter: at least 6000 gives 3, at least 2400 gives 2,
     * and anything lower gives 1. A counter of 3000, for example, yields 2. The counter never
     * falls during play, so the derived level never drops either.
     */
    public void setSentryLevel() {
        int newLevel, proximityTime = getPlayerProximityTime();
        if(proximityTime >= LEVEL_3_PROXIMITY_TIME)
            newLevel = 3;
        else if(proximityTime >= LEVEL_2_PROXIMITY_TIME)
            newLevel = 2;
        else
            newLevel = 1;

        // Only the server changes the level. On a change it raises the level-up flag, plays a
        // sound and sends a gold message with the new level to a Player owner, then stores the
        // level. When the level is unchanged it clears the flag, so the flag stays up for a single
        // call after each change.
        if (!this.m_9236_().f_46443_) {
            if (newLevel != getSentryLevel()) {
                setLevelingUp(true);
                m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                if (m_21826_() instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.engineer.turret_evolved", new Object[]{newLevel}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }
                this.f_19804_.m_135381_(SENTRY_LEVEL, newLevel);
            } else
                setLevelingUp(false);
        }
    }

    /**
     * Sets the level directly with no sound or message; m_7378_ uses it on load.
     */
    public void setSentryLevel(int level) {
        this.f_19804_.m_135381_(SENTRY_LEVEL, level);
    }

    public int getPlayerProximityTime() {
        return this.f_19804_.m_135370_(PLAYER_PROXIMITY_TIME);
    }

    public void setPlayerProximityTime(int time) {
        this.f_19804_.m_135381_(PLAYER_PROXIMITY_TIME, time);
    }

    /**
     * Levels 1 and 3 both give 2, and level 2 gives 1. Any other level falls back to the level 1
     * value.
     */
    public int getFireRate() {
        return switch (getSentryLevel()) {
            case 2 -> LEVEL_2_FIRE_RATE;
            case 3 -> LEVEL_3_FIRE_RATE;
            default -> LEVEL_1_FIRE_RATE;
        };
    }

    public void shootAt(LivingEntity target, float distanceFactor) {
        // Runs only on the server. The damage table index is clamped to its last entry, so any
        // level above 5 uses 25.
        if (!this.f_19853_.f_46443_) {
            float baseDamage = SENTRY_DAMAGE_BY_LEVEL[Math.min(getSentryLevel(), SENTRY_DAMAGE_BY_LEVEL.length - 1)];

            // Levels below 3 fire one bullet from 0.5 above the sentry's m_20186_ height, aimed by
            // calculateDirectionToTarget and scaled to length 1.2. Damage is the f_22281_
            // attribute plus 5 plus the table entry: with f_22281_ at 1 and level 2, that gives 1
            // + 5 + 10 = 16. The shot sound plays at half the volume used by level 3 shots.
            if (getSentryLevel() < 3){
                SentryProjectile sniperBullet = new SentryProjectile(this.f_19853_, this, true);
                double targetEyeY = target.m_20188_();
                double sentryFiringY = this.m_20186_() + 0.5;
                double dx = target.m_20185_() - this.m_20185_();
                double dz = target.m_20189_() - this.m_20189_();
                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
                double dy = targetEyeY - sentryFiringY;
                double gravity = 0.0;
                double verticalVelocity = (dy / horizontalDistance) + (gravity * horizontalDistance * 0.5);
                sniperBullet.m_6034_(this.m_20185_(), sentryFiringY, this.m_20189_());

                Vec3 direction = calculateDirectionToTarget(target);
                direction = direction.m_82490_(1.2);

                sniperBullet.m_20256_(direction);
                sniperBullet.setDamage((float) m_21133_(Attributes.f_22281_) + 5 + baseDamage);
                this.f_19853_.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), MysticismSoundEvents.ENGINEER_TURRET_SHOOT.get(), SoundSource.NEUTRAL, 0.5F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
                this.f_19853_.m_7967_(sniperBullet);
            } else {
                // setSentryLevel yields only levels 1 to 3, so in play this branch handles level
                // 3.
                double sentryFiringY = this.m_20186_() + 0.5;
                double dx = target.m_20185_() - this.m_20185_();
                double dy = target.m_20188_() - sentryFiringY;
                double dz = target.m_20189_() - this.m_20189_();
                if(getSentryLevel() == 3) {
                    // m_188499_ picks between a bullet and a missile on each shot. The level 3
                    // bullet uses the unit direction without the 1.2 scaling and the same damage
                    // formula, giving 1 + 5 + 15 = 21 with f_22281_ at 1.
                    if (m_217043_().m_188499_()) {
                        SentryProjectile sniperBullet = new SentryProjectile(this.f_19853_, this, true);
                        sniperBullet.m_6034_(this.m_20185_(), sentryFiringY, this.m_20189_());

                        Vec3 direction = calculateDirectionToTarget(target);

                        sniperBullet.m_20256_(direction);
                        sniperBullet.setDamage((float) m_21133_(Attributes.f_22281_) + 5 + baseDamage);

                        this.f_19853_.m_7967_(sniperBullet);
                        this.f_19853_.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), MysticismSoundEvents.ENGINEER_TURRET_SHOOT.get(), SoundSource.NEUTRAL, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
                    } else {
                    // The missile gets no damage value here. Instead, explosion is handed the
                    // target's position at firing time, read with m_20186_ rather than the eye
                    // height used for aiming.
                    SentryMissileProjectile missile = new SentryMissileProjectile(this.f_19853_, this);
                    missile.m_6034_(this.m_20185_(), sentryFiringY, this.m_20189_());

                    Vec3 direction = calculateDirectionToTarget(target);

                    missile.m_20256_(direction);
                    missile.explosion(target.m_20185_(), target.m_20186_(), target.m_20189_());

                    this.f_19853_.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), MysticismSoundEvents.ENGINEER_TURRET_MISSILE_SHOOT.get(), SoundSource.NEUTRAL, 1.0F, 0.8F + this.m_217043_().m_188501_() * 0.2F);
                    this.f_19853_.m_7967_(missile);
                    }
                }
            }
        }
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Copies f_20885_ into f_20883_ every tick, before any aiming below, so both rotation
        // fields agree.
        this.f_20883_ = this.f_20885_;

        // The placement flag, on by default, is cleared once f_19797_ passes 40, which ends the
        // BEING_PLACED clip. The flag is synced, so clients see the change too.
        if (this.isBeingPlaced() && this.f_19797_ > 40) {
            this.setBeingPlaced(false);
        }

        // All bookkeeping runs only on the server and needs an owner. An ownerless sentry is never
        // counted toward a cap, never gains proximity time and never levels.
        if(!this.f_19853_.f_46443_ && this.m_21826_() != null) {

            UUID ownerUUID = this.m_21826_().m_20148_();
            // The list is keyed only by the owner's UUID, so all of that owner's sentries in every
            // level share one cap.
            playerTurrets.computeIfAbsent(ownerUUID, k -> new ArrayList<>());

            // Ajouter cette tourelle à la liste si elle n'y est pas déjà
            if (!playerTurrets.get(ownerUUID).contains(this)) {
                playerTurrets.get(ownerUUID).add(this);
            }

            // Caps each owner at two: once a third sentry has registered, the list is sorted by
            // creation time and the oldest is discarded with a particle at its position. Each tick
            // removes at most one, so an owner with four listed sentries is cut back over two
            // ticks.
            if (playerTurrets.get(ownerUUID).size() > 2) {
                playerTurrets.get(ownerUUID).sort(Comparator.comparingLong(SentryEntity::getCreationTime));
                SentryEntity oldestTurret = playerTurrets.get(ownerUUID).get(0);
                double x = oldestTurret.m_20185_();
                double y = oldestTurret.m_20186_();
                double z = oldestTurret.m_20189_();

                if (oldestTurret.f_19853_ != null) {
                    oldestTurret.f_19853_.m_7106_(ParticleTypes.f_123813_, x, y, z, 1.0D, 1.0D, 1.0D);
                }

                // Retirer la première tourelle de la liste
                playerTurrets.get(ownerUUID).remove(0);
                // Discarding goes through the m_142687_ override, which removes the sentry from
                // the list again. It was already taken out at index 0, so that second removal
                // finds nothing.
                oldestTurret.m_142687_(RemovalReason.DISCARDED);
            }

            // Vérifier si le joueur est proche
            double distanceToOwner = this.m_20275_(this.m_21826_().m_20185_(), this.m_21826_().m_20186_(), this.m_21826_().m_20189_());
            double maxDistance = 10.0; // Distance maximale autorisée (10 blocs)

            int proximityTime = this.getPlayerProximityTime();
            if (distanceToOwner <= maxDistance * maxDistance) {
                this.setPlayerProximityTime(proximityTime + 1); // Incrémenter seulement si le joueur est proche
            } else {
                // The counter is never reset, so time spent near the owner adds up across separate
                // visits.
                if(proximityTime > 0)
                    setPlayerProximityTime(proximityTime); // Maintenir la valeur actuelle si le joueur n'est pas proche
            }

            // Called every server tick after the counter update, so a level is gained on the very
            // tick a threshold is reached.
            setSentryLevel();
        }

        // Facing runs on both sides and needs no owner, only a current target from m_5448_.
        LivingEntity target = this.m_5448_();
        if (target != null) {
            updateTurretRotation(target);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Retirer cette tourelle de la liste des tourelles du joueur
        if (this.m_21826_() != null) {
            UUID ownerUUID = this.m_21826_().m_20148_();
            if (playerTurrets.containsKey(ownerUUID)) {
                playerTurrets.get(ownerUUID).remove(this);
            }
        } else {
            playerTurrets.values().forEach(list -> list.remove(this));
        }
        super.m_142687_(reason);
    }

    /**
     * Unit vector from the firing point, 0.5 above the sentry's m_20186_ height, to the target's
     * eye height. shootAt and updateTurretRotation share it, so shots and facing agree.
     */
    private Vec3 calculateDirectionToTarget(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - (this.m_20186_() + 0.5);  // Viser la hauteur des yeux de la cible
        double dz = target.m_20189_() - this.m_20189_();
        return new Vec3(dx, dy, dz).m_82541_();
    }

    /**
     * Yaw is atan2(z, x) in degrees minus 90: a target straight along +z gives 90 - 90 = 0, and
     * one along +x gives -90. Pitch is the negated elevation angle, so a target 45 degrees above
     * gives -45. Normalization changes neither angle because both come from ratios.
     */
    private void updateTurretRotation(LivingEntity target) {
        Vec3 direction = calculateDirectionToTarget(target);
        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float yaw = (float) Math.toDegrees(Math.atan2(direction.f_82481_, direction.f_82479_)) - 90.0F;
        this.m_5616_(yaw);
        float pitch = (float) -Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDistance));
        this.m_146926_(pitch);
    }
}
