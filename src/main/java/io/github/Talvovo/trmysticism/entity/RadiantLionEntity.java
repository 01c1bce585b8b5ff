/*
 * Defines a tameable, rideable flying light spirit mob with GeckoLib animations and two attacks. A
 * synced misc-animation number drives most of its behaviour. The attack goal, eating and
 * mountAbility set it. tick counts miscAnimationTicks, fires the projectile or the area strike on
 * tick 10, then clears it, and playOncePredicate reads it to pick the one-shot clip. A synced
 * summoner UUID switches the entity into summoned mode, where it reports no owner, allies with its
 * summoner and fellow spirits, and skips the parent's death loot. Only the owner can steer it, and
 * travel turns their inputs into yaw, movement and vertical flight.
 */
package io.github.Talvovo.trmysticism.entity;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.api.entity.ai.DynamicMeleeAttackGoal;
import com.github.manasmods.tensura.api.entity.ai.FlyingFollowOwnerGoal;
import com.github.manasmods.tensura.api.entity.subclass.DynamicMeleeAttackAction;
import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;
import com.github.manasmods.tensura.api.entity.subclass.ITensuraMount;
import com.github.manasmods.tensura.client.keybind.TensuraKeybinds;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.config.SpawnRateConfig;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.magic.projectile.SolarGrenadeProjectile;
import com.github.manasmods.tensura.entity.template.FLyingTamableEntity;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.item.food.HealingPotionItem;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.entity.PlayerRideable;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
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

public class RadiantLionEntity extends FLyingTamableEntity implements IAnimatable, IElementalSpirit, ITensuraMount, PlayerRideable {

    /**
     * Which one-shot action is running: 0 none, 1 eat, 2 projectile attack, 3 area strike, as tick
     * and playOncePredicate read it. It is synced so the client's animation controller sees the
     * same value.
     */
    private static final EntityDataAccessor<Integer> MISC_ANIMATION = SynchedEntityData.m_135353_(RadiantLionEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Defaults to -1; m_6668_ treats any value of 0 or more as a summoned lion.
     */
    private static final EntityDataAccessor<Integer> SUMMONING_TICK = SynchedEntityData.m_135353_(RadiantLionEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Empty for lions that weren't summoned; when present, m_21826_ reports no owner and m_7307_
     * follows the summoner instead.
     */
    protected static final EntityDataAccessor<Optional<UUID>> SUMMONER_UUID = SynchedEntityData.m_135353_(RadiantLionEntity.class, EntityDataSerializers.f_135041_);
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Counts ticks of the current misc animation; it is not synced or saved, and tick resets it to
     * 0 when the animation ends.
     */
    public int miscAnimationTicks = 0;
    /**
     * UUID of the player who last hit this lion, read by the target goal's predicate; it lives
     * only in memory, since the save method doesn't write it.
     */
    private UUID angryAt = null;
    public RadiantLionEntity(EntityType<? extends RadiantLionEntity> type, Level level) {
        super((EntityType<? extends FLyingTamableEntity>)type, level);
        this.f_21364_ = 40;
        this.f_19793_ = 1.0F;
    }

    /**
     * The attack damage set here (20) is what spaceCutAttack and doubleStrike read back, and the
     * 0.3 movement value is what travel halves for riding.
     */
    public static AttributeSupplier setAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 65.0D)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22277_, 32D)
                .m_22268_(Attributes.f_22279_, 0.3F)
                .m_22268_(Attributes.f_22280_, 0.12F)
                .m_22268_(Attributes.f_22278_, 0.5)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {
        // Goals run by priority number, lower first, so floating and sitting take precedence over
        // attacking, which takes precedence over following the owner and wandering.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new CatAttackGoal(this));
        this.f_21345_.m_25352_(3, new FlyingFollowOwnerGoal(this, 0.7, 10f, 4f, true, false));
        this.f_21345_.m_25352_(7, new FLyingTamableEntity.WalkGoal(this, this));
        this.f_21345_.m_25352_(8, new TensuraTamableEntity.FlyingWanderAroundPosGoal(this, this));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(2, new TensuraTamableEntity.TensuraOwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(3, new TensuraTamableEntity.TensuraOwnerHurtTargetGoal(this));
        // Priority 5 is registered before priority 4 below; only the numbers decide precedence,
        // not the order of the calls.
        this.f_21346_.m_25352_(5, (new TensuraTamableEntity.TensuraHurtByTargetGoal(this)).m_26044_(new Class[0]));
        // Only the one player stored in angryAt becomes a target, so a lion strikes back at
        // whoever hit it and leaves other players alone.
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal(this, Player.class, 10, true, false, (entity) -> {
            return this.isAngryAt(entity);
        }));
        this.f_21346_.m_25352_(8, new ResetUniversalAngerTargetGoal(this, true));
    }

    /**
     * Takes Object so it fits the goal's predicate; it returns false for non-players and before
     * any player has hit this lion.
     */
    private boolean isAngryAt(Object entity)
    {
        return entity instanceof Player player && (angryAt != null && player.m_20148_().equals(angryAt));
    }

    public void setAngryAt(Player player)
    {
        this.angryAt = player.m_20148_();
    }
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts with no misc animation, a summoning tick of -1 (not summoned) and no summoner.
        this.f_19804_.m_135372_(MISC_ANIMATION, 0);
        this.f_19804_.m_135372_(SUMMONING_TICK, -1);
        this.f_19804_.m_135372_(SUMMONER_UUID, Optional.empty());
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The summoner key is written only when set, and the load method checks for it before
        // reading, so other lions keep an empty summoner.
        if (getSummonerUUID() != null)
            compound.m_128362_("Summoner", getSummonerUUID());
        compound.m_128405_("MiscAnimation", getMiscAnimation());
        compound.m_128405_("SummoningTick", getSummoningTick());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128403_("Summoner"))
            setSummonerUUID(compound.m_128342_("Summoner"));
        // Writes the tracker directly rather than through setMiscAnimation, so a saved value
        // replaces the current one without passing its gate.
        this.f_19804_.m_135381_(MISC_ANIMATION, compound.m_128451_("MiscAnimation"));
        setSummoningTick(compound.m_128451_("SummoningTick"));
    }

    public int getMiscAnimation() {
        return ((Integer) this.f_19804_.m_135370_(MISC_ANIMATION));
    }

    /**
     * Only starts an animation when none is running, or clears one. For example, while 2 is
     * playing, a call with 3 does nothing, but a call with 0 ends it. This gate keeps attacks and
     * eating from cutting each other off.
     */
    public void setMiscAnimation(int animation) {
        if (getMiscAnimation() == 0 || animation == 0) {
            this.f_19804_.m_135381_(MISC_ANIMATION, animation);
        }
    }

    @Override
    public int getSummoningTick() {
        return ((Integer) this.f_19804_.m_135370_(SUMMONING_TICK));
    }

    public void setSummoningTick(int tick) {
        this.f_19804_.m_135381_(SUMMONING_TICK, tick);
    }

    @Override
    @Nullable
    public UUID getSummonerUUID() {
        return ((Optional<UUID>)this.f_19804_.m_135370_(SUMMONER_UUID)).orElse(null);
    }

    public void setSummonerUUID(@Nullable UUID pUuid) {
        this.f_19804_.m_135381_(SUMMONER_UUID, Optional.ofNullable(pUuid));
    }

    @Override
    @Nullable
    public LivingEntity m_21826_() {
        // Summoned lions report no owner even if tamed, which also means getControllingPassenger
        // never finds a rider for them.
        return getSummonerUUID() != null ? null : super.m_21826_();
    }

    @Override
    public boolean m_6469_(DamageSource pSource, float pAmount) {
        // When m_6673_ is true, the hit returns false before any anger is recorded or any scaling
        // happens.
        if (this.m_6673_(pSource)) {
            return false;
        } else {
            // Untamed lions take no damage from other untamed lions, so wild lions can't hurt each
            // other; tamed lions take such hits normally.
            if (!this.m_21824_()) {
                Entity attacker = pSource.m_7639_();
                if (attacker instanceof RadiantLionEntity lion) {
                    if (!lion.m_21824_()) {
                        return false;
                    }
                }
            }
            // Recording the player here is what lets the NearestAttackableTargetGoal predicate
            // choose them as a target.
            if (pSource.m_7639_() instanceof Player player)
                setAngryAt(player);

            pAmount *= this.getPhysicalAttackInput(pSource);
            return super.m_6469_(pSource, pAmount);
        }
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

    @Override
    public boolean m_7307_(Entity entity) {
        // Summoned lions ally with any elemental spirit that shares their summoner and with the
        // summoner itself. Other lions ally only with lions of the same tamed state, so tamed and
        // wild lions treat each other as foes.
        if (super.m_7307_(entity)) {
            return true;
        } else {
            if (this.getSummonerUUID() != null) {
                if (entity instanceof IElementalSpirit spirit) {
                    return Objects.equals(spirit.getSummonerUUID(), this.getSummonerUUID());
                } else {
                    return Objects.equals(entity.m_20148_(), this.getSummonerUUID());
                }
            } else {
                if (entity instanceof RadiantLionEntity lion) {
                    return lion.m_21824_() == this.m_21824_();
                }

                return false;
            }
        }
    }

    @Override
    public boolean m_6779_(LivingEntity pTarget) {
        // Keeps every ally off the target list whatever the parent would allow.
        return this.m_7307_(pTarget) ? false : super.m_6779_(pTarget);
    }

    @Nullable
    public AgeableMob m_142606_(ServerLevel pLevel, AgeableMob pOtherParent) {
        return null;
    }

    public boolean m_5545_(LevelAccessor pLevel, MobSpawnType pSpawnReason) {
        // The configured rate is doubled in the Level.f_46430_ dimension; for example, a rate of
        // 10 becomes 20 before rollSpawn.
        int rate = (Integer)SpawnRateConfig.INSTANCE.wingedCatSpawnRate.get();
        if (this.m_9236_().m_46472_().equals(Level.f_46430_)) {
            rate *= 2;
        }

        return SpawnRateConfig.rollSpawn(rate, this.m_217043_(), pSpawnReason);
    }

    public static boolean checkWingedCatSpawnRules(EntityType<? extends RadiantLionEntity> pType, LevelAccessor pLevel, MobSpawnType pSpawnType, BlockPos pPos, RandomSource pRandom) {
        // Spawner placements skip the height rule; every other spawn type needs a y of 70 or
        // higher.
        if (pSpawnType == MobSpawnType.SPAWNER) {
            return true;
        } else {
            return pPos.m_123342_() >= 70;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Ticks advance only while an animation is set. When m_6084_ is false, the method returns
        // here, skipping both attack triggers, the end check and the server block below.
        if (this.getMiscAnimation() != 0) {
            ++this.miscAnimationTicks;
            if (!this.m_6084_()) {
                return;
            }

            // Both attacks land on tick 10 of their 20-tick animation. Animation 2 turns the
            // lion's eyes toward the target's m_146892_ position and fires the projectile, and
            // animation 3 hits everything close around.
            if (this.getMiscAnimation() == 2 && this.miscAnimationTicks == 10) {
                LivingEntity target = this.m_5448_();
                if (target != null) {
                    this.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
                }

                this.spaceCutAttack(0.1, false);
                this.f_19853_.m_6263_((Player) null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12317_, SoundSource.NEUTRAL, 1.0F, 1.0F);
            } else if (this.getMiscAnimation() == 3 && this.miscAnimationTicks == 10) {
                doubleStrike();
                TensuraParticleHelper.addServerParticlesAroundSelf(this, ParticleTypes.f_123789_, 2.0D);
                this.m_9236_().m_6263_((Player)null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12317_, SoundSource.NEUTRAL, 1.5F, 1.0F);
            }

            // Eating (1) lasts 30 ticks and attacks last 20. Once that count is reached, the
            // tracker and the counter both return to 0 so the next animation can start.
            if (this.miscAnimationTicks >= getAnimationTick(getMiscAnimation())) {
                this.setMiscAnimation(0);
                this.miscAnimationTicks = 0;
            }
        }

        // Server side only: advances the summoning countdown and forces flight whenever a live
        // target is farther than 3 by m_20280_.
        if (!this.f_19853_.m_5776_()) {
            TensuraTamableEntity.summoningTicking(this);
            LivingEntity target = this.m_5448_();
            if (target != null && this.m_6084_() && target.m_6084_() && this.m_20280_(target) > 3.0) {
                setFlying(true);
            }
        }
    }

    private int getAnimationTick(int miscAnimation) {
        return miscAnimation == 1 ? 30 : 20;
    }

    /**
     * multishot shifts the spawn point by that many blocks toward a rear diagonal, and
     * negativeAngle mirrors the side; the only call here passes 0.1 and false.
     */
    public void spaceCutAttack(double multishot, boolean negativeAngle) {
        SolarGrenadeProjectile spaceCut = new SolarGrenadeProjectile(this.f_19853_, this);
        spaceCut.setInvis(false);
        spaceCut.setSkill(SkillUtils.getSkillOrNull(this, ExtraSkills.LIGHT_MANIPULATION.get()));

        float radius = 2.0F;
        // Converts body yaw from degrees to radians. Since sin(PI + a) equals -sin(a), yaw 0 puts
        // the projectile 2 blocks along +Z, 0.5 below eye height.
        float angle = 0.017453292F * this.f_20883_;
        double extraX = radius * Mth.m_14031_((float) (Math.PI + angle));
        double extraZ = radius * Mth.m_14089_(angle);
        spaceCut.m_6034_(this.m_20185_() + extraX, this.m_20188_() - 0.5, this.m_20189_() + extraZ);
        if (multishot > 0.0) {
            int rot = negativeAngle ? -145 : 145;
            float yaw = this.m_146908_() * 0.017453292F;
            // Direction is yaw plus 145 degrees (or minus, if mirrored); with multishot 0.1 the
            // spawn point moves 0.1 blocks that way.
            float offsetX = Mth.m_14031_((float)(yaw + Math.toRadians((double)rot)));
            float offsetZ = -Mth.m_14089_((float)(yaw + Math.toRadians((double)rot)));
            spaceCut.m_6034_(spaceCut.m_20185_() + (double)offsetX * multishot, spaceCut.m_20186_(), spaceCut.m_20189_() + (double)offsetZ * multishot);
        }

        // Damage copies the attack attribute, which is 20 from setAttributes unless it has been
        // modified.
        spaceCut.setDamage((float)this.m_21133_(Attributes.f_22281_));
        spaceCut.m_20242_(true);
        spaceCut.setSpiritAttack(true);
        // The shot follows the view of whatever m_146895_ returns, so a rider aims it; with no
        // such entity it follows the lion's own view.
        Vector3f vector3f = new Vector3f(this.m_146895_() != null ? this.m_146895_().m_20252_(2.0F) : this.m_20252_(2.0F));
        // Launched at speed 1 with no spread; the no-gravity flag set above keeps it on a straight
        // line.
        spaceCut.m_6686_((double)vector3f.m_122239_(), (double)vector3f.m_122260_(), (double)vector3f.m_122269_(), 1.0F, 0.0F);
        this.f_19853_.m_7967_(spaceCut);
    }

    public void doubleStrike() {
        // Hits each living entity within 3 blocks of the hitbox, except allies (judged from the
        // victim's side), the owner, the lion itself, and lions other than its current target.
        AABB aabb = this.m_20191_().m_82400_(3.0);
        List<LivingEntity> livingEntityList = this.f_19853_.m_6443_(LivingEntity.class, aabb, (entity) -> {
            return !entity.m_7307_(this) && entity != this.m_21826_() && entity != this && (!(entity instanceof RadiantLionEntity) || entity == this.m_5448_());
        });
        if (!livingEntityList.isEmpty()) {
            // With Light Manipulation the hit is 1.5 times stronger, so 20 attack becomes 30. The
            // damage source also carries that skill and a cost of 20.
            float damageMultiplier = hasLightManipulation() ? 1.5F : 1.0F;
            DamageSource damageSource = DamageSourceHelper.addSkillAndCost(DamageSource.m_19370_(this).m_19389_(), 20.0, SkillUtils.getSkillOrNull(this, ExtraSkills.LIGHT_MANIPULATION.get()));
            Iterator<LivingEntity> iterator = livingEntityList.iterator();

            while(iterator.hasNext()) {
                LivingEntity target = iterator.next();
                // Every victim takes the full amount and its own 0.5 knockback; the damage is not
                // split among them.
                target.m_6469_(damageSource, (float)this.m_21133_(Attributes.f_22281_) * damageMultiplier);
                SkillHelper.knockBack(this, target, 0.5F);
            }

        }
    }

    public boolean hasLightManipulation() {
        return SkillAPI.getSkillsFrom(this).getSkill(ExtraSkills.LIGHT_MANIPULATION.get()).isPresent();
    }

    /**
     * A grounded lion uses the area strike and an airborne one the projectile. Presses during a
     * running animation are dropped by setMiscAnimation's gate.
     */
    public void mountAbility(Player rider) {
        if (this.getMiscAnimation() != 3) {
            this.setMiscAnimation(this.m_20096_() ? 3 : 2);
        }

    }

    @Override
    public boolean m_6898_(ItemStack pStack) {
        // Spirit food only heals, through handleEating; taming needs the element core that
        // isTamingFood checks.
        return pStack.m_204117_(TensuraTags.Items.SPIRIT_FOOD);
    }

    public boolean isTamingFood(ItemStack pStack) {
        return pStack.m_150930_((Item)TensuraMaterialItems.ELEMENT_CORE_SPACE.get());
    }

    @Override
    public MagicElemental getElemental() {
        return MagicElemental.LIGHT;
    }

    @Override
    public SpiritualMagic.SpiritLevel getSpiritLevel() {
        return SpiritualMagic.SpiritLevel.MEDIUM;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        // Healing potions go straight to the parent handler, before any food, riding or taming
        // logic.
        if (itemstack.m_41720_() instanceof HealingPotionItem) {
            return super.m_6071_(player, hand);
        } else {
            InteractionResult eating = this.handleEating(player, hand, itemstack);
            if (eating.m_19077_()) {
                return eating;
            } else {
                InteractionResult interactionResult;
                // The client side only predicts: it claims the click when the server could act on
                // it, and passes otherwise.
                if (this.f_19853_.f_46443_) {
                    boolean flag = this.m_21830_(player) || this.m_21824_() || this.isTamingFood(itemstack);
                    interactionResult = flag ? InteractionResult.CONSUME : InteractionResult.PASS;
                } else if (this.m_21824_()) {
                    if (this.m_21830_(player)) {
                        // The owner sneaking issues a command. Otherwise an element core may be
                        // converted. Only if none is converted and player.m_146895_() is null does
                        // the lion stand, stop wandering and take the player as rider.
                        if (player.m_36341_()) {
                            this.commanding(player);
                        } else if (!ITensuraMount.convertElementalCore(this, player, hand, (Item) TensuraMaterialItems.ELEMENT_CORE_SPACE.get())) {
                            if (player.m_146895_() == null) {
                                this.m_21839_(false);
                                this.setWandering(false);
                                player.m_7998_(this, false);
                            }

                        }

                        // This is the server branch, so the result here is CONSUME.
                        interactionResult = InteractionResult.m_19078_(this.f_19853_.f_46443_);
                    } else {
                        interactionResult = InteractionResult.PASS;
                    }
                } else if (this.isTamingFood(itemstack)) {
                    if (!player.m_7500_()) {
                        itemstack.m_41774_(1);
                    }

                    // One try in ten tames (the value 7 out of 0 to 9), unless the Forge tame
                    // event is cancelled. Taming clears navigation and the target and sits the
                    // lion. A failed try has a 1 in 20 chance of turning the lion on the feeding
                    // player.
                    if (this.f_19796_.m_188503_(10) == 7 && !ForgeEventFactory.onAnimalTame(this, player)) {
                        this.m_21828_(player);
                        this.f_21344_.m_26573_();
                        this.m_6710_((LivingEntity)null);
                        this.m_21839_(true);
                        // Entity events 7 and 6 are broadcast for success and failure.
                        this.f_19853_.m_7605_(this, (byte)7);
                    } else {
                        if (this.f_19796_.m_188503_(20) == 0) {
                            this.m_6710_(player);
                        }

                        this.f_19853_.m_7605_(this, (byte)6);
                    }

                    interactionResult = InteractionResult.SUCCESS;
                } else {
                    interactionResult = InteractionResult.PASS;
                }

                return interactionResult;
            }
        }
    }

    public InteractionResult handleEating(Player player, InteractionHand hand, ItemStack itemstack) {
        // Needs spirit food and missing health. At full health it passes, so the click can fall
        // through to riding or taming.
        if (this.m_6898_(itemstack) && this.m_21223_() < this.m_21233_()) {
            if (!player.m_7500_()) {
                itemstack.m_41774_(1);
            }

            this.m_8035_();
            this.m_9236_().m_6269_((Player) null, this, (SoundEvent) TensuraSoundEvents.EATING.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
            return InteractionResult.SUCCESS;
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public void m_8035_() {
        super.m_8035_();
        // Heals 3 and starts the 30-tick eat animation, unless another animation is already
        // running.
        this.m_5634_(3.0F);
        this.setMiscAnimation(1);
    }

    @Override
    protected void m_6668_(DamageSource pDamageSource) {
        // Summoned lions skip the parent's death loot and only call m_5907_; other lions keep the
        // tick at -1 and drop loot as usual.
        if (this.getSummoningTick() >= 0) {
            this.m_5907_();
        } else {
            super.m_6668_(pDamageSource);
        }
    }

    @Override
    protected void m_7472_(DamageSource pSource, int pLooting, boolean pRecentlyHit) {
        super.m_7472_(pSource, pLooting, pRecentlyHit);
        // When nextFloat is 0.1 or less, roughly a 10% chance, an elemental essence is added to
        // the normal drops.
        if (!(this.f_19796_.m_188501_() > 0.1)) {
            this.m_19998_((ItemLike)TensuraMobDropItems.ELEMENTAL_ESSENCE.get());
        }
    }

    @Override
    public boolean m_20068_() {
        if (super.m_20068_()) {
            return true;
        } else {
            // A ridden lion that is off the ground ignores gravity, so a rider can hover; once it
            // lands, gravity applies again.
            return this.getControllingPassenger() != null && !this.m_20096_();
        }
    }

    public boolean m_6146_() {
        return true;
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        // Only the owner, as a Player, can steer; other passengers ride without control. For
        // summoned lions the owner is null, so this always returns null.
        Iterator iterator = this.m_20197_().iterator();

        while(iterator.hasNext()) {
            Entity passenger = (Entity)iterator.next();
            if (passenger instanceof Player player) {
                if (player.equals(this.m_21826_())) {
                    return player;
                }
            }
        }

        return null;
    }

    public void m_7332_(Entity passenger) {
        if (this.m_20363_(passenger)) {
            // Clears the rider's accumulated fall distance each time the rider is placed.
            passenger.m_183634_();
            // The negative radius puts the rider 0.75 blocks behind along body yaw, so yaw 0 gives
            // an X,Z offset of (0, -0.75). The rider is also raised 0.6 above the sum of the two
            // height offsets.
            float radius = -0.75F;
            float angle = 0.017453292F * this.f_20883_;
            double extraX = (double)(radius * Mth.m_14031_((float)(Math.PI + (double)angle)));
            double extraZ = (double)(radius * Mth.m_14089_(angle));
            double yOffset = this.m_20186_() + (double)this.m_6048_() + (double)passenger.m_6049_() + 0.6;
            passenger.m_6034_(this.m_20185_() + extraX, yOffset, this.m_20189_() + extraZ);
        }

    }

    @Override
    public void m_7023_(Vec3 pTravelVector) {
        if (this.m_6084_()) {
            LivingEntity controller = this.getControllingPassenger();
            // While steered, the lion copies the rider's yaw and halves their pitch, halves their
            // strafe input, and cuts backward input to a quarter.
            if (this.m_20160_() && controller != null) {
                this.m_146922_(controller.m_146908_());
                this.f_19859_ = this.m_146908_();
                this.m_146926_(controller.m_146909_() * 0.5F);
                this.m_19915_(this.m_146908_(), this.m_146909_());
                this.f_20883_ = this.m_146908_();
                this.f_20885_ = this.f_20883_;
                float sideways = controller.f_20900_ * 0.5F;
                float forward = controller.f_20902_;
                if (forward <= 0.0F) {
                    forward *= 0.25F;
                }

                // f_20887_ is half of m_6113_ while ridden and goes back to 0.02 when not.
                this.f_20887_ = this.m_6113_() * 0.5F;
                if (this.m_6109_()) {
                    // Ride speed is half the movement attribute: 0.3 gives 0.15, or 0.225 while
                    // the rider sprints.
                    float speed = (float)this.m_21133_(Attributes.f_22279_) / 2.0F;
                    if (controller.m_20142_()) {
                        speed = (float)((double)speed * 1.5);
                    }

                    this.m_7910_(speed);
                    // Holding jump adds 0.1 upward velocity every tick; MOUNT_DESCENDING calls
                    // descending instead, and jump wins when both are pressed.
                    if (controller.f_20899_) {
                        this.m_20256_(this.m_20184_().m_82520_(0.0, 0.1, 0.0));
                    } else if (TensuraKeybinds.MOUNT_DESCENDING.m_90857_()) {
                        descending(this, controller);
                    }

                    super.m_7023_(new Vec3((double)sideways, pTravelVector.f_82480_, (double)forward));
                } else if (controller instanceof Player) {
                    this.m_20256_(Vec3.f_82478_);
                }

                this.m_146872_();
            } else {
                this.f_20887_ = 0.02F;
                super.m_7023_(pTravelVector);
            }

        }
    }

    protected SoundEvent m_7515_() {
        return SoundEvents.f_12173_;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12172_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12173_;
    }

    public boolean isInFlyingPose() {
        // The flying pose needs the lion to be off the ground with m_21525_ false, the block under
        // m_20097_ to pass m_76336_, and the lion to be neither sitting nor ordered to sit.
        if (!this.m_20096_() && !this.m_21525_()) {
            if (!this.m_9236_().m_8055_(this.m_20097_().m_7495_()).m_60767_().m_76336_()) {
                return false;
            } else {
                return !this.m_21825_() && !this.m_21827_();
            }
        } else {
            return false;
        }
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        // The first match wins, so lying overrides sitting, which overrides flying, walking and
        // idle.
        if (this.m_5803_()) {
            event.getController().setAnimation((new AnimationBuilder()).addAnimation("Lay", ILoopType.EDefaultLoopTypes.LOOP));
        } else if (this.m_21825_()) {
            event.getController().setAnimation((new AnimationBuilder()).addAnimation("Sit", ILoopType.EDefaultLoopTypes.LOOP));
        } else if (this.isInFlyingPose()) {
            event.getController().setAnimation((new AnimationBuilder()).addAnimation("Fly", ILoopType.EDefaultLoopTypes.LOOP));
        } else if (event.isMoving() && !this.m_21525_()) {
            event.getController().setAnimation((new AnimationBuilder()).addAnimation("Walk", ILoopType.EDefaultLoopTypes.LOOP));
        } else {
            event.getController().setAnimation((new AnimationBuilder()).addAnimation("Idle", ILoopType.EDefaultLoopTypes.LOOP));
        }

        return PlayState.CONTINUE;
    }

    private <E extends IAnimatable> PlayState playOncePredicate(AnimationEvent<E> event) {
        // A new clip is chosen only once the previous one has stopped, and markNeedsReload lets
        // the same clip replay. When the tracker is 0, nothing new is set.
        if (event.getController().getAnimationState().equals(AnimationState.Stopped)) {
            event.getController().markNeedsReload();
            if (this.getMiscAnimation() == 1) {
                event.getController().setAnimation((new AnimationBuilder()).addAnimation("animation.winged_cat.eat", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
            } else if (this.getMiscAnimation() == 2) {
                event.getController().setAnimation((new AnimationBuilder()).addAnimation("Attack", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
            } else if (this.getMiscAnimation() == 3) {
                event.getController().setAnimation((new AnimationBuilder()).addAnimation("Attack 2", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
            }
        }

        return PlayState.CONTINUE;
    }

    public void registerControllers(AnimationData data) {
        // The looping pose controller and the one-shot action controller run independently, each
        // with its own predicate.
        data.addAnimationController(new AnimationController(this, "controller", 0.0F, this::predicate));
        data.addAnimationController(new AnimationController(this, "playOnceController", 0.0F, this::playOncePredicate));
    }

    public AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    @Nullable
    public Entity m_6688_() {
        return this.getControllingPassenger();
    }

    /**
     * Melee goal that drives the two attacks by picking a misc animation from the distance to the
     * target; its lion is held in serpent.
     */
    static class CatAttackGoal extends DynamicMeleeAttackGoal {
        public final RadiantLionEntity serpent;

        public CatAttackGoal(RadiantLionEntity serpent) {
            // The action list passed to the constructor returns a fixed speed of 1; getActions
            // below builds the distance-aware action.
            super(serpent, List.of((DynamicMeleeAttackAction) (self, target, goal) -> {
                return 1.0F;
            }));
            this.serpent = serpent;
        }

        @Override
        public boolean m_8036_() {
            // Never starts while m_21827_ is true.
            return this.serpent.m_21827_() ? false : super.m_8036_();
        }

        protected List<DynamicMeleeAttackAction> getActions() {
            List<DynamicMeleeAttackAction> list = new ArrayList();
            list.add((self, target, goal) -> {
                float speed = 1.5F;
                double distanceSqr = self.m_20280_(target);
                // Beyond 400 by m_20280_, the lion only closes in at speed 2. Within that range it
                // tries an attack at speed 1.5 and turns to face the target.
                if (distanceSqr > 400.0) {
                    speed = 2.0F;
                } else {
                    this.checkAndPerformAttack(distanceSqr);
                    self.m_21391_(target, 70.0F, 70.0F);
                }

                return speed;
            });
            return list;
        }

        protected void checkAndPerformAttack(double pDistToEnemySqr) {
            if (this.serpent.getMiscAnimation() == 0) {
                int randomAttack = this.randomAttack(pDistToEnemySqr);
                // The choice depends only on distance. At 9 or more it picks the projectile, which
                // reaches up to 900, so within this goal's 400 limit it always fires. Below 9 it
                // picks the area strike. For example, a distance of 100 gives 2 and a distance of
                // 4 gives 3.
                double attackRange = randomAttack == 2 ? 900.0 : 9.0;
                if (pDistToEnemySqr <= attackRange) {
                    this.serpent.setMiscAnimation(randomAttack);
                    if (randomAttack == 1) {
                        this.serpent.m_21573_().m_26573_();
                    }
                }
            }

        }

        protected int randomAttack(double distance) {
            return distance >= 9.0 ? 2 : 3;
        }
    }
}
