/*
 * A flying, tameable darkness spirit mob that can also be bound to a summoner, drawn and animated
 * through GeckoLib. Three synced values (a misc animation code, a summoning tick and an optional
 * summoner UUID) are saved to NBT and drive behaviour. CatAttackGoal picks attack code 2 or 3 by
 * distance. On the tenth tick of code 2, m_8119_ spawns a darkness spike under a grounded target
 * or fires a shadow ball. Eating sets code 1. The one-shot animation controller reads the same
 * codes to choose clips. m_6071_ handles healing potions, feeding, owner commands and taming with
 * the space element core.
 */
package io.github.Talvovo.trmysticism.entity;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.api.entity.ai.DynamicMeleeAttackGoal;
import com.github.manasmods.tensura.api.entity.ai.FlyingFollowOwnerGoal;
import com.github.manasmods.tensura.api.entity.subclass.DynamicMeleeAttackAction;
import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;
import com.github.manasmods.tensura.config.SpawnRateConfig;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.template.FLyingTamableEntity;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.item.food.HealingPotionItem;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.entity.magic.DarknessSpikeEntity;
import io.github.Talvovo.trmysticism.entity.projectile.ShadowBallProjectile;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.ForgeEventFactory;

import software.bernie.geckolib3.core.AnimationState;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class ShadowImpEntity extends FLyingTamableEntity implements IAnimatable, IElementalSpirit {

    /**
     * Misc animation code: 0 is idle, 1 is eating (set in m_8035_), and 2 and 3 come from
     * CatAttackGoal.randomAttack. Code 2 is the one m_8119_ turns into a spike or shadow ball.
     */
    private static final EntityDataAccessor<Integer> MISC_ANIMATION = SynchedEntityData.m_135353_(ShadowImpEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Defaults to -1 in m_8097_. m_6668_ treats any value of 0 or more as a summoned imp and calls
     * m_5907_ instead of the super path.
     */
    private static final EntityDataAccessor<Integer> SUMMONING_TICK = SynchedEntityData.m_135353_(ShadowImpEntity.class, EntityDataSerializers.f_135028_);

    /**
     * An empty value means no summoner. When set, m_21826_ returns null and m_7307_ groups the imp
     * with its summoner and that summoner's other spirits.
     */
    protected static final EntityDataAccessor<Optional<UUID>> SUMMONER_UUID = SynchedEntityData.m_135353_(ShadowImpEntity.class, EntityDataSerializers.f_135041_);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    /**
     * Counts ticks since the current misc animation began. It is not synced or saved, and m_8119_
     * resets it to 0 when the animation's duration is reached.
     */
    public int miscAnimationTicks = 0;

    /**
     * UUID of the last player whose attack reached m_6469_. The player target goal's predicate
     * reads it through isAngryAt.
     */
    private UUID angryAt = null;

    public ShadowImpEntity(EntityType<? extends ShadowImpEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 40;
        this.f_19793_ = 1;
    }

    /**
     * The base attribute values for this entity type. The 20 stored for Attributes.f_22281_ is the
     * value that spawnEarthSpikeUnder and shadowBallAttack read as projectile damage, unless that
     * attribute is modified.
     */
    public static AttributeSupplier setAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 50D)
                .m_22268_(Attributes.f_22281_, 20D)
                .m_22268_(Attributes.f_22284_, 5D)
                .m_22268_(Attributes.f_22277_, 32)
                .m_22268_(Attributes.f_22279_, 0.3F)
                .m_22268_(Attributes.f_22280_, 0.3F)
                .m_22268_(Attributes.f_22278_, 0.2D).m_22265_();
    }

    /**
     * Movement goals and target goals each get a priority number. The player target goal at
     * priority 4 only accepts a player for whom isAngryAt returns true.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new CatAttackGoal(this));
        this.f_21345_.m_25352_(3, new FlyingFollowOwnerGoal(this, 0.7D, 10.0f, 4f, true, false));
        this.f_21345_.m_25352_(7, new WalkGoal(this, this));
        this.f_21345_.m_25352_(8, new FlyingWanderAroundPosGoal(this, this));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(2, new TensuraTamableEntity.TensuraOwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(3, new TensuraTamableEntity.TensuraOwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(5, new TensuraTamableEntity.TensuraHurtByTargetGoal(this).m_26044_(new Class[0]));
        // Passing isAngryAt as the filter means this goal picks up no player until one has damaged
        // the imp.
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<Player>(this, Player.class, 10, true, false, ((entity) -> {
            return this.isAngryAt(entity);
        })));
        this.f_21346_.m_25352_(8, new ResetUniversalAngerTargetGoal<>(this, true));

    }

    /**
     * Returns true only for a Player whose UUID equals angryAt. A null angryAt or any non-player
     * returns false.
     */
    private boolean isAngryAt(Object entity) {
        if (entity instanceof Player player) {
            return this.angryAt != null && player.m_20148_().equals(this.angryAt);
        }
        return false;
    }

    public void setAngryAt(Player player) {
        this.angryAt = player.m_20148_();
    }

    /**
     * Registers the synced defaults after super: animation 0, summoning tick -1 (not summoned) and
     * an empty summoner.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(MISC_ANIMATION, 0);
        this.f_19804_.m_135372_(SUMMONING_TICK, -1);
        this.f_19804_.m_135372_(SUMMONER_UUID, Optional.empty());
    }

    /**
     * "Summoner" is written only when present, so m_7378_ can use a key-presence check before
     * reading a UUID.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        if (this.getSummonerUUID() != null) {
            compound.m_128362_("Summoner", this.getSummonerUUID());
        }
        compound.m_128405_("MiscAnimation", this.getMiscAnimation());
        compound.m_128405_("SummoningTick", this.getSummoningTick());
    }

    /**
     * The misc animation is written straight to synced data instead of through setMiscAnimation,
     * so the saved code is applied whatever the current value is.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128403_("Summoner")) {
            this.setSummonerUUID(compound.m_128342_("Summoner"));
        }
        this.f_19804_.m_135381_(MISC_ANIMATION, compound.m_128451_("MiscAnimation"));
        this.setSummoningTick(compound.m_128451_("SummoningTick"));
    }

    public int getMiscAnimation() {
        return this.f_19804_.m_135370_(MISC_ANIMATION);
    }

    /**
     * A new code replaces the current one only while idle (0), and 0 is always accepted. Example:
     * while code 2 runs, a request for 1 from eating is dropped, and the code changes again only
     * after m_8119_ writes 0.
     */
    public void setMiscAnimation(int animation) {
        if (this.getMiscAnimation() == 0 || animation == 0) {
            this.f_19804_.m_135381_(MISC_ANIMATION, animation);
        }
    }

    @Override
    public int getSummoningTick() {
        return this.f_19804_.m_135370_(SUMMONING_TICK);
    }

    public void setSummoningTick(int tick) {
        this.f_19804_.m_135381_(SUMMONING_TICK, tick);
    }

    @Override
    @Nullable
    public UUID getSummonerUUID() {
        return this.f_19804_.m_135370_(SUMMONER_UUID).orElse(null);
    }

    public void setSummonerUUID(@Nullable UUID pUuid) {
        this.f_19804_.m_135381_(SUMMONER_UUID, Optional.ofNullable(pUuid));
    }

    /**
     * Falls back to super only for an unsummoned imp. A summoned imp reports null here.
     */
    @Override
    @Nullable
    public LivingEntity m_21826_() {
        if (this.getSummonerUUID() == null) {
            return super.m_21826_();
        }
        return null;
    }

    /**
     * Takes four steps in order. First, sources that m_6673_ accepts are rejected. Next, an
     * untamed imp ignores damage from another untamed imp. Then a player attacker is stored in
     * angryAt before super runs, so it is stored even if super later refuses the hit. Finally, the
     * amount is scaled by getPhysicalAttackInput before being passed on.
     */
    @Override
    public boolean m_6469_(DamageSource pSource, float pAmount) {
        if (this.m_6673_(pSource)) return false;

        if (!this.m_21824_()) {
            Entity attacker = pSource.m_7639_();
            if (attacker instanceof ShadowImpEntity lion && !lion.m_21824_()) {
                return false;
            }
        }
        if (pSource.m_7639_() instanceof Player player) {
            this.setAngryAt(player);
        }
        pAmount *= getPhysicalAttackInput(pSource);
        return super.m_6469_(pSource, pAmount);
    }

    protected boolean m_8028_() {
        return false;
    }

    public boolean canSleep() {
        return !this.m_21525_();
    }

    public boolean shouldCountMotionBlock() {
        return false;
    }

    /**
     * Checks super first. A summoned imp counts as allied only with spirits that have the same
     * summoner UUID, or with the entity whose UUID is the summoner. Otherwise, imps are allied
     * when their m_21824_ states match. Example: two untamed imps are allied, but a tamed and an
     * untamed imp are not.
     */
    @Override
    public boolean m_7307_(Entity entity) {
        if (super.m_7307_(entity)) {
            return true;
        }
        if (this.getSummonerUUID() != null) {
            if (entity instanceof IElementalSpirit spirit) {
                return Objects.equals(spirit.getSummonerUUID(), this.getSummonerUUID());
            }
            return Objects.equals(entity.m_20148_(), this.getSummonerUUID());
        }
        if (entity instanceof ShadowImpEntity lion) {
            return lion.m_21824_() == this.m_21824_();
        }
        return false;
    }

    /**
     * Refuses any target that m_7307_ calls allied, so imps in the same group never target each
     * other through this check.
     */
    @Override
    public boolean m_6779_(LivingEntity pTarget) {
        return this.m_7307_(pTarget) ? false : super.m_6779_(pTarget);
    }

    /**
     * Returns null for every partner, so no offspring is produced.
     */
    @Nullable
    public AgeableMob m_142606_(ServerLevel pLevel, AgeableMob pOtherParent) {
        return null;
    }

    /**
     * Reuses the wingedCatSpawnRate config value and doubles it when the dimension equals
     * Level.f_46430_. Example: a configured 10 becomes 20 before being passed to rollSpawn.
     */
    public boolean m_5545_(LevelAccessor pLevel, MobSpawnType pSpawnReason) {
        int rate = SpawnRateConfig.INSTANCE.wingedCatSpawnRate.get();
        if (this.m_9236_().m_46472_().equals(Level.f_46430_)) rate *= 2;
        return SpawnRateConfig.rollSpawn(rate, this.m_217043_(), pSpawnReason);
    }

    /**
     * The animation counter advances on both client and server. If m_6084_ is false, the method
     * returns before the animation can end and before the server-only block runs.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (getMiscAnimation() != 0) {
            miscAnimationTicks++;
            if (!this.m_6084_()) return;
            LivingEntity target = this.m_5448_();
            // Fires once per code-2 animation, at tick 10. A target on the ground (m_20096_) gets
            // a spike under it; a missing or airborne target gets a shadow ball with a 0.1 offset.
            // The sound plays in both cases.
            if (getMiscAnimation() == 2 && miscAnimationTicks == 10) {
                if (target != null && target.m_20096_()) {
                    spawnEarthSpikeUnder(target);
                } else {
                    shadowBallAttack(0.1, false);
                }
                this.f_19853_.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12442_, SoundSource.NEUTRAL, 1.0F, 1.0F);
            }
            // Example: eating (code 1) ends when the counter reaches 30, and codes 2 and 3 end at
            // 20. Both the code and the counter are then reset.
            if (this.miscAnimationTicks >= getAnimationTick(getMiscAnimation())) {
                setMiscAnimation(0);
                this.miscAnimationTicks = 0;
            }
        }
        // Server only. Takes the same squared-distance value used in CatAttackGoal, so a living
        // target more than about 1.7 blocks away (3.0 squared) switches the imp to flying.
        if (!this.f_19853_.m_5776_()) {
            this.summoningTicking(this);
            LivingEntity target = this.m_5448_();
            if (target != null && this.m_6084_() && target.m_6084_() && m_20280_(target) > 3.0D) {
                this.setFlying(true);
            }
        }
    }
    /**
     * Duration in ticks for a misc animation code: 30 for code 1, and 20 for every other code.
     */
    private int getAnimationTick(int miscAnimation) {
        return miscAnimation == 1 ? 30 : 20;
    }

    /**
     * Places the spike at the target's current coordinates, using this imp's f_22281_ attribute as
     * damage and 10 as the extending tick.
     */
    public void spawnEarthSpikeUnder(LivingEntity target) {
        DarknessSpikeEntity spike = new DarknessSpikeEntity((Level)f_19853_, (LivingEntity)this);
        spike.setDamage((float) m_21133_(Attributes.f_22281_));
        spike.m_6034_((double)target.m_20185_(), (double)target.m_20186_(), (double)target.m_20189_());
        spike.setExtendingTick(10);
        f_19853_.m_7967_(spike);
    }

    /**
     * Spawns the ball 2 blocks from the imp horizontally, using the body yaw f_20883_ converted to
     * radians. extraX works out to -2·sin(angle) and extraZ to 2·cos(angle); example: at yaw 0 the
     * ball starts 2 blocks along +Z. The height is m_20188_ minus 0.5. The launch direction comes
     * from the controlling passenger's m_20252_ when there is one, otherwise from the imp's own.
     */
    public void shadowBallAttack(double multishot, boolean negativeAngle) {
        ShadowBallProjectile shadowBall = new ShadowBallProjectile((Level) f_19853_, this);
        shadowBall.setInvis(false);
        shadowBall.setSkill(SkillUtils.getSkillOrNull(this, ExtraSkills.DARKNESS_MANIPULATION.get()));
        float radius = 2F;
        float angle = 0.017453292F * f_20883_;
        double extraX = (radius * Mth.m_14031_((float) (Math.PI + angle)));
        double extraZ = (radius * Mth.m_14089_(angle));
        shadowBall.m_6034_(m_20185_() + extraX, m_20188_() - 0.5D, m_20189_() + extraZ);
        // A positive multishot shifts the ball further, along the head yaw turned by +145 or -145
        // degrees. Example: yaw 0, +145 and multishot 0.1 give offsets of about 0.057 on X and
        // 0.082 on Z. A value of 0 or less skips the shift.
        if (multishot > 0) {
            int rot = negativeAngle ? -145 : 145;
            float rotations = (this.m_146908_() * 0.017453292F);
            float offsetX = (Mth.m_14031_((float) (rotations + Math.toRadians(rot))));
            float offsetZ = (-Mth.m_14089_((float) (rotations + Math.toRadians(rot))));
            shadowBall.m_6034_(shadowBall.m_20185_() + (offsetX * multishot), shadowBall.m_20186_(), shadowBall.m_20189_() + (offsetZ * multishot));
        }
        shadowBall.setDamage((float) this.m_21133_(Attributes.f_22281_));
        shadowBall.m_20242_(true);
        shadowBall.setSpiritAttack(true);
        Vector3f vector3f = new Vector3f(this.m_146895_() != null ? this.m_146895_().m_20252_(2.0F) : this.m_20252_(2.0F));
        shadowBall.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), 1, 0);
        this.f_19853_.m_7967_(shadowBall);
    }

    /**
     * True when the skill storage that SkillAPI returns for this imp holds Darkness Manipulation.
     */
    public boolean hasDarknessManipulation() {
        return SkillAPI.getSkillsFrom(this).getSkill(ExtraSkills.DARKNESS_MANIPULATION.get()).isPresent();
    }

    /**
     * Spirit-food items are what handleEating accepts for healing. Taming uses a separate item,
     * checked in isTamingFood.
     */
    @Override
    public boolean m_6898_(ItemStack pStack) {
        return pStack.m_204117_(TensuraTags.Items.SPIRIT_FOOD);
    }

    public boolean isTamingFood(ItemStack pStack) {
        return pStack.m_150930_(TensuraMaterialItems.ELEMENT_CORE_SPACE.get());
    }

    @Override
    public MagicElemental getElemental() {
        return MagicElemental.DARKNESS;
    }

    @Override
    public SpiritualMagic.SpiritLevel getSpiritLevel() {
        return SpiritualMagic.SpiritLevel.MEDIUM;
    }

    /**
     * Takes three steps in order. Healing potions go straight to super. Spirit food is then tried
     * through handleEating. Next, the client returns CONSUME for the owner, for a tamed imp, or
     * for a player holding taming food, and PASS otherwise, while the server decides the real
     * outcome.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        if (itemstack.m_41720_() instanceof HealingPotionItem) {
            return super.m_6071_(player, hand);
        }
        InteractionResult eating = this.handleEating(player, hand, itemstack);
        if (eating.m_19077_()) {
            return eating;
        }
        if (this.f_19853_.f_46443_) {
            boolean flag = this.m_21830_(player) || this.m_21824_() || this.isTamingFood(itemstack);
            return flag ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
        if (this.m_21824_()) {
            // For the owner, sneaking calls commanding. Otherwise convertElementalCore is tried
            // with the space element core. Only if that returns false, and the player has no
            // m_146895_, does the imp get m_21839_(false) and stop wandering. A non-owner on a
            // tamed imp falls through to PASS.
            if (this.m_21830_(player)) {
                if (player.m_36341_()) {
                    this.commanding(player);
                } else if (!this.convertElementalCore(this, player, hand, TensuraMaterialItems.ELEMENT_CORE_SPACE.get())){
                    if (player.m_146895_() == null) {
                        this.m_21839_(false);
                        this.setWandering(false);
                    }
                }
                return InteractionResult.m_19078_(this.f_19853_.f_46443_);
            }
        } else if (this.isTamingFood(itemstack)) {
            // The taming food is used up unless m_7500_ is true. Taming succeeds when
            // m_188503_(10) gives 7 and Forge's tame event is not cancelled. On failure, a
            // separate m_188503_(20) result of 0 makes this player the target. Either way the
            // result is SUCCESS.
            if (!player.m_7500_()) {
                itemstack.m_41774_(1);
            }
            if (this.f_19796_.m_188503_(10) == 7 && !ForgeEventFactory.onAnimalTame(this, player)) {
                m_21828_(player);
                this.f_21344_.m_26573_();
                this.m_6710_((LivingEntity)null);
                this.m_21839_(true);
                f_19853_.m_7605_(this, (byte) 7);
            } else {
                if (this.f_19796_.m_188503_(20) == 0) {
                    this.m_6710_(player);
                }
                f_19853_.m_7605_(this, (byte) 6);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Heals only with spirit food, and only while m_21223_ is below m_21233_. It consumes the item
     * unless m_7500_ is true, then runs m_8035_ and plays the eating sound. Returning PASS lets
     * m_6071_ carry on to commanding and taming.
     */
    public InteractionResult handleEating(Player player, InteractionHand hand, ItemStack itemstack) {
        if (m_6898_(itemstack) && m_21223_() < m_21233_()) {
            if (!player.m_7500_()) {
                itemstack.m_41774_(1);
            }
            this.m_8035_();
            this.m_9236_().m_6269_((Player)null, this, (SoundEvent) TensuraSoundEvents.EATING.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
            return InteractionResult.SUCCESS;
        } else {
            return InteractionResult.PASS;
        }
    }

    /**
     * Adds m_5634_(3) and requests eat animation code 1. setMiscAnimation drops that request if an
     * attack animation is already running.
     */
    @Override
    public void m_8035_() {
        super.m_8035_();
        this.m_5634_(3);
        this.setMiscAnimation(1);
    }

    /**
     * Summoned imps (tick of 0 or more) skip the super path for this damage source and call
     * m_5907_ instead. The default of -1 keeps the normal behaviour.
     */
    @Override
    protected void m_6668_(DamageSource pDamageSource) {
        if (this.getSummoningTick() >= 0) {
            this.m_5907_();
        } else {
            super.m_6668_(pDamageSource);
        }
    }

    /**
     * After the normal drops, adds one Elemental Essence when m_188501_() returns 0.1 or less.
     */
    @Override
    protected void m_7472_(DamageSource pSource, int pLooting, boolean pRecentlyHit) {
        super.m_7472_(pSource, pLooting, pRecentlyHit);
        if (this.f_19796_.m_188501_() > 0.1D) return;
        this.m_19998_(TensuraMobDropItems.ELEMENTAL_ESSENCE.get());
    }

    /**
     * Also true while there is a controlling passenger (m_6688_) and the imp is off the ground.
     */
    @Override
    public boolean m_20068_() {
        return super.m_20068_() ? true : this.m_6688_() != null && !this.m_20096_();
    }

    protected SoundEvent m_7515_() {
        return SoundEvents.f_215776_;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_215763_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_215779_;
    }

    /**
     * False on the ground or when m_21525_ is true. Otherwise the block material below must pass
     * m_76336_, and the imp must be neither m_21825_ nor m_21827_.
     */
    public boolean isInFlyingPose() {
        if (m_20096_() || m_21525_()) {
            return false;
        } else {
            if (!this.m_9236_().m_8055_(m_20097_().m_7495_()).m_60767_().m_76336_())
                return false;
            else
                return !this.m_21825_() && !this.m_21827_();
        }
    }

    /**
     * Checks run in a fixed order and the first match wins. The fly clip plays only in the flying
     * pose, or when moving while m_21525_ is false; every other case loops idle.
     */
    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        if (this.m_5803_()) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.shadow_imp.idle", ILoopType.EDefaultLoopTypes.LOOP));
        } else if (this.m_21825_()) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.shadow_imp.idle", ILoopType.EDefaultLoopTypes.LOOP));
        } else if (this.isInFlyingPose()) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.shadow_imp.fly", ILoopType.EDefaultLoopTypes.LOOP));
        } else if (event.isMoving() && !m_21525_()) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.shadow_imp.fly", ILoopType.EDefaultLoopTypes.LOOP));
        } else {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.shadow_imp.idle", ILoopType.EDefaultLoopTypes.LOOP));
        }
        return PlayState.CONTINUE;
    }

    /**
     * A new clip is chosen only once the controller has Stopped. markNeedsReload lets the same
     * one-shot clip play again. Code 1 uses the winged cat eat clip, codes 2 and 3 share the
     * attack clip, and code 0 sets nothing.
     */
    private <E extends IAnimatable> PlayState playOncePredicate(AnimationEvent<E> event) {
        if (event.getController().getAnimationState().equals(AnimationState.Stopped)) {
            event.getController().markNeedsReload();
            if (this.getMiscAnimation() == 1) {
                event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.winged_cat.eat", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
            } else if (this.getMiscAnimation() == 2) {
                event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.shadow_imp.attack", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
            } else if (this.getMiscAnimation() == 3) {
                event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.shadow_imp.attack", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
            }
        }

        return PlayState.CONTINUE;
    }

    /**
     * Both controllers run together: "controller" loops the idle or fly clip, while
     * "playOnceController" layers the misc-animation clips on top.
     */
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "controller", 0, this::predicate));
        data.addAnimationController(new AnimationController(this, "playOnceController", 0, this::playOncePredicate));
    }

    public AnimationFactory getFactory() {
        return this.factory;
    }

    /**
     * A melee goal whose constructor passes a single action that always returns speed 1.0.
     * getActions builds a separate action that sets misc animation codes instead of dealing damage
     * directly.
     */
    static class CatAttackGoal extends DynamicMeleeAttackGoal {
        public final ShadowImpEntity serpent;

        public CatAttackGoal(ShadowImpEntity serpent) {
            super(serpent, List.of((DynamicMeleeAttackAction) ((self, target, goal) -> 1.0f) ));
            this.serpent = serpent;
        }

        /**
         * An imp with m_21827_ set never starts this goal.
         */
        @Override
        public boolean m_8036_() {
            if (this.serpent.m_21827_()) return false;
            else return super.m_8036_();
        }

        /**
         * The action returns movement speed: 1.5 normally, and 2 beyond a squared distance of 400
         * (20 blocks), where no attack is tried. Within 20 blocks it tries to attack and calls
         * m_21391_ on the target.
         */
        protected List<DynamicMeleeAttackAction> getActions() {
            List<DynamicMeleeAttackAction> list = new ArrayList<>();
            list.add((self, target, goal) -> {
                float speed = 1.5F;
                double distanceSqr = self.m_20280_(target);
                if (distanceSqr > 400.0D) speed = 2F;
                else {
                    checkAndPerformAttack(distanceSqr);
                    self.m_21391_(target, 70.0F, 70.0F);
                }
                return speed;
            });
            return list;
        }

        /**
         * Acts only while the imp is idle (code 0). Code 2 is allowed up to a squared distance of
         * 900 and code 3 up to 9. Since the action only calls this within 400, and code 3 is only
         * picked below 9, every call made while idle starts an animation.
         */
        protected void checkAndPerformAttack(double pDistToEnemySqr) {
            if (this.serpent.getMiscAnimation() == 0) {
                int randomAttack = this.randomAttack(pDistToEnemySqr);
                double attackRange = randomAttack == 2 ? 900.0D : 9;
                if (pDistToEnemySqr <= attackRange) {
                    this.serpent.setMiscAnimation(randomAttack);
                    if (randomAttack == 1) this.serpent.m_21573_().m_26573_();
                }
            }
        }

        /**
         * Example: a squared distance of 16 picks 2 (the ranged spike or shadow ball), while 4
         * picks 3.
         */
        protected int randomAttack(double distance) {
            return distance >= 9.0D ? 2 : 3;
        }
    }
}
