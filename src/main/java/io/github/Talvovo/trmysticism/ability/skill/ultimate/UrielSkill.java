/*
 * Defines an ultimate skill that a player can gain by evolving from Infinity Prison once
 * gamerules, config and, in soul-quality mode, the player's ultimate count allow it; learning it
 * may strip that unique skill. Pressing the skill dispatches on the current mode to imprison
 * targets, open spatial storage, break blocks, toggle player ability flags, toggle a barrier
 * modifier, fire a severance projectile, strike a single target or lock down an area. While
 * slotted, two damage hooks cancel or shrink incoming damage by spending magicule. While toggled,
 * it boosts gravity and spatial damage dealt and grants immunity to a fixed effect list.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.ISpatialStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.entity.magic.projectile.SeveranceCutterProjectile;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.menu.container.SpatialStorageContainer;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.google.common.collect.ImmutableList;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

/**
 * As an ISpatialStorage it supplies the container that mode 2 opens through openSpatialStorage;
 * the container's contents live in the skill instance's tag.
 */
public class UrielSkill extends Skill implements ISpatialStorage {
    /**
     * Returned by getImmuneEffects only while the skill is toggled on; filled once in the static
     * block, so the registry entries must exist when the class loads.
     */
    public static final ImmutableList<MobEffect> ABSOLUTE_GUARD;
    /**
     * Fixed id of the barrier attribute modifier, so mode 5 can tell whether the barrier is
     * already up and remove exactly its own modifier.
     */
    protected static final UUID UNIVERSAL_BARRIER;

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism","textures/skill/ultimate/uriel.png");
    }

    /**
     * Slotting is allowed only when the config check in UltimateUtils passes for this skill's id.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    /**
     * Both the config check and the parent class's own rules must pass before the skill can be
     * used.
     */
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public UrielSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    public double getObtainingEpCost() {
        return 1000000.0D;
    }


    /**
     * Acquiring the skill through EP grants no starting mastery.
     */
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    /**
     * Checks run in order: soul-quality cap, the acquisition gamerule, the obtainable-ultimates
     * check, then the evolution check against the required skills; the first failure returns
     * false.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        // If the player has restrictions on the number of ultimates they can have
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Get capability values
            AtomicInteger soulQuality = new AtomicInteger();
            // AtomicInteger holders are used because the capability lambda cannot assign local
            // variables; both start at 0, so if the capability is absent the check 0 >= 0 fails
            // the requirement.
            AtomicInteger currentUltimates = new AtomicInteger();

            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;

                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });

            // Check if the player has reached the cap of them
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        }

        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        }
        // Infinity Prison is the only prerequisite, and ultimateEvolution decides whether the
        // player's state satisfies it.
        List<TensuraSkill> requiredSkills = List.of(
                UniqueSkills.INFINITY_PRISON.get()
        );
        boolean canEvolve = UltimateUtils.ultimateEvolution(entity, requiredSkills);
        return canEvolve;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // The unique skill that this ultimate replaces when the lose-unique gamerule is on.
        Skill previousSkill = UniqueSkills.INFINITY_PRISON.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Only runs the first time; if the entity already holds this skill nothing is counted or
        // removed, which stops a re-learn from incrementing the ultimate count twice.
        if (!SkillUtils.hasSkill(entity, currentSkill)) {
            if (entity instanceof Player player) {
                // The ultimate count is raised before the gamerule and creative checks below, so
                // it grows even when the old skill is kept.
                if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                    MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                        IMysticismPlayerCapability cap = capability;

                        int currentUltimates = cap.getCurrentUltimates();

                        cap.setCurrentUltimates(currentUltimates+1);
                    });
                }

                if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                    return;
                }

                // Players for whom m_7500_ is true keep their unique skill.
                if (player.m_7500_()) {
                    return;
                }

                // Temporary copies and negative mastery leave the old skill in place; otherwise it
                // is forgotten only if present, but the red upgrade message is sent either way.
                if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                    if (storage.getSkill(previousSkill).isPresent()) {
                        storage.forgetSkill(previousSkill);
                    }

                    player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
        }
    }

    public int modes() {
        return 6;
    }

    /**
     * Modes 2 and 4, and any mode outside 1 to 9, cost nothing; mode 3 costs 5 per press and mode
     * 8 is the most expensive at 2,000,000.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 1:
                cost = 100000.0D;
                break;
            case 2:
            case 4:
            default:
                cost = 0.0D;
                break;
            case 3:
                cost = 5.0D;
                break;
            case 5:
                cost = 20000.0D;
                break;
            case 6:
                cost = 100000.0D;
                break;
            case 7:
                cost = 250000.0D;
                break;
            case 8:
                cost = 2000000.0D;
                break;
            case 9:
                cost = 200000.0D;
        }

        return cost;
    }

    /**
     * Going forward without mastery, mode 6 jumps to 9, giving the cycle 1 to 6, then 9, then 1;
     * mastered users cycle through 1 to 9. Reverse steps down by one with no mastery check,
     * wrapping 1 to 9.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int currentMode = instance.getMode();
        boolean mastered = instance.isMastered(entity);
        if (reverse) {
            return currentMode == 1 ? 9 : currentMode - 1;
        } else if (currentMode == 6) {
            return mastered ? 7 : 9;
        } else {
            return currentMode == 8 && !mastered ? 9 : (currentMode == 9 ? 1 : currentMode + 1);
        }
    }

    /**
     * Maps each mode to its translation key; an unknown mode yields an empty literal component.
     */
    public Component getModeName(int mode) {
        Component name;
        switch (mode) {
            case 1:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.infinity_prison");
                break;
            case 2:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.imaginary_space");
                break;
            case 3:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.law_manipulation");
                break;
            case 4:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.gravity_manipulation");
                break;
            case 5:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.universal_barrier");
                break;
            case 6:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.absolute_severance");
                break;
            case 7:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.fatal_imprison");
                break;
            case 8:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.nova_break");
                break;
            case 9:
                name = Component.m_237115_("trmysticism.skill.mode.uriel.insulated_prison");
                break;
            default:
                name = Component.m_237113_("");
        }

        return name;
    }

    /**
     * Toggling is always allowed; the toggled state drives onDamageEntity and getImmuneEffects.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity object) {
        return true;
    }

    /**
     * Runs on the attack event before damage is computed; an attacker who has Susanoo slotted
     * bypasses all of this protection.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof Player) {
            Player player1 = (Player)attacker;
            if (TensuraSkillCapability.isSkillInSlot(player1, UltimateSkills.SUSANOO.get())) {
                return;
            }
        }

        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            // Protection applies only while the skill is slotted.
            if (isInSlot(entity)) {
                DamageSource damageSource = event.getSource();
                // Spiritual damage is always cancelled, with no magicule cost.
                if (DamageSourceHelper.isSpiritual(damageSource)) {
                    event.setCanceled(true);
                } else if (!damageSource.m_19378_()) {
                    if (damageSource instanceof TensuraDamageSource source) {}

                    // Only attacks with a living source entity can be cancelled past this point;
                    // others fall through unchanged.
                    Entity e = damageSource.m_7639_();
                    if (e instanceof LivingEntity) {
                        LivingEntity livingEntity = (LivingEntity)e;
                        double sourceEP = TensuraEPCapability.getEP(livingEntity);
                        double targetEP = TensuraEPCapability.getEP(entity);
                        // An attacker with at least eight times the defender's EP gets through;
                        // for a defender with 100,000 EP, an attacker needs 800,000.
                        if (sourceEP >= targetEP * 8.0) {
                            return;
                        }

                        float cancelledDmg;
                        if (entity instanceof Player) {
                            Player player1 = (Player)entity;
                            // Players pay 80% of the attack as magicule; a 50-damage hit costs 40.
                            // If they cannot afford it, the hit passes untouched and nothing is
                            // charged. Non-players block for free.
                            cancelledDmg = event.getAmount() * 0.8F;
                            if (TensuraPlayerCapability.getMagicule(player1) < (double)cancelledDmg) {
                                return;
                            }

                            TensuraPlayerCapability.decreaseMagicule(player1, (double)cancelledDmg);
                        }

                        event.setCanceled(true);
                    }

                }
            }
        }
    }

    /**
     * Only while toggled; the two checks stack, so damage that is both gravity and spatial is
     * multiplied by 32, turning 10 into 320.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
        if (instance.isToggled()) {
            if (DamageSourceHelper.isGravityDamage(e.getSource())) {
                e.setAmount(e.getAmount() * 4.0F);
            }

            if (DamageSourceHelper.isSpatialDamage(e.getSource())) {
                e.setAmount(e.getAmount() * 8.0F);
            }

        }
    }

    public int getMaxMastery() {
        return 3000;
    }

    /**
     * Second layer on the damage event: each whole point of damage costs 50 magicule, and the
     * damage is truncated to an int first, so 12.7 damage costs 600.
     */
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource damageSource = event.getSource();
        if (isInSlot(entity)) {
            if (!damageSource.m_19378_()) {
                float damageCanceled = (float)((int)event.getAmount());
                // The return value is treated as the magicule shortfall; zero or less means the
                // full cost was covered.
                double lackedMagicule = SkillHelper.outOfMagiculeStillConsume(entity, damageCanceled * 50.0F);
                if (lackedMagicule > 0.0) {
                    // Shortfall shrinks what is cancelled: with 12 points and a shortfall of 200,
                    // 4 points stay uncancelled, so 8 is removed and 12.7 becomes 4.7.
                    damageCanceled = (float)((double)damageCanceled - lackedMagicule / 50.0);
                    event.setAmount(event.getAmount() - damageCanceled);
                } else {
                    // Full payment cancels the whole event, including the fractional part that was
                    // not charged.
                    event.setCanceled(true);
                }

            }
        }
    }

    /**
     * Dispatches on the mode after an overall magicule check; several branches check again before
     * acting.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            LivingEntity target;
            switch (instance.getMode()) {
                case 1: {
                    // Single target within 30 blocks; no target means no effect, cooldown or
                    // mastery.
                    target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.2, false, true);
                    if (target == null) {
                        return;
                    }

                    // Pressing on an already imprisoned target releases it instead, with no
                    // cooldown or mastery gain.
                    if (target.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get())) {
                        target.m_21195_(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.f_19853_.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123762_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123810_, 1.0);
                        break;
                    }

                    if (target instanceof Player) {
                        Player player = (Player)target;
                        // Players whose f_35934_ ability flag is set cannot be imprisoned.
                        if (player.m_150110_().f_35934_) {
                            return;
                        }
                    }

                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    instance.addMasteryPoint(entity);
                    instance.setCoolDown(instance.isMastered(entity) ? 5 : 10);
                    // Durations are in ticks: 12,000 is ten minutes at 20 ticks per second, 20,000
                    // about 16.7 minutes.
                    int duration = instance.isMastered(entity) ? 20000 : 12000;
                    SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INFINITE_IMPRISONMENT.get(), duration, 1, false, false, false, true);
                    DamageSourceHelper.markHurt(target, entity);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123762_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_, 1.0);
                    entity.f_19853_.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    break;
                }
                case 2:
                    this.openSpatialStorage(entity, instance);
                    break;
                case 3:
                    this.breakBlock(entity, instance);
                    break;
                case 4:
                    if (entity instanceof Player) {
                        Player player = (Player)entity;
                        // Only for players for whom neither m_7500_ nor m_5833_ holds; the press
                        // flips f_35935_ and f_35936_ together.
                        if (!player.m_7500_() && !player.m_5833_() && !SkillHelper.outOfMagicule(player, instance)) {
                            if (player.m_150110_().f_35935_) {
                                player.m_150110_().f_35935_ = false;
                                player.m_150110_().f_35936_ = false;
                            } else {
                                // Mastery is gained only when the flags are switched on, not when
                                // they are switched off.
                                this.addMasteryPoint(instance, entity);
                                player.m_150110_().f_35935_ = true;
                                player.m_150110_().f_35936_ = true;
                            }

                            // Called after both flags change so the new ability state takes
                            // effect; the sound plays in both directions.
                            player.m_6885_();
                            level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                    }
                    break;
                case 5:
                    if (!SkillHelper.outOfMagicule(entity, instance)) {
                        // Throws if the entity has no barrier attribute.
                        AttributeInstance attributeInstance =(AttributeInstance) Objects.requireNonNull(entity.m_21051_(TensuraAttributeRegistry.BARRIER.get()));
                        // If the modifier with this UUID exists, the press removes it and returns
                        // early, with no cooldown.
                        if (attributeInstance.m_22111_(UNIVERSAL_BARRIER) != null) {
                            attributeInstance.m_22127_(UNIVERSAL_BARRIER);
                            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            break;
                        }

                        this.addMasteryPoint(instance, entity);
                        instance.setCoolDown(10);
                        // Barrier equals m_21233_ times 4, or times 8 once mastered: a value of 20
                        // gives 80 or 160 barrier points.
                        double barrierPoints = (double)entity.m_21233_() * ((double)(instance.isMastered(entity) ? 8.0F : 4.0F));
                        attributeInstance.m_22125_(new AttributeModifier(UNIVERSAL_BARRIER, "Universal Barrier", barrierPoints, AttributeModifier.Operation.ADDITION));
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    break;
                case 6:
                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    SeveranceCutterProjectile spaceCutter = new SeveranceCutterProjectile(entity.m_9236_(), entity);
                    spaceCutter.setSpeed(2.5F);
                    // Mastery doubles the cutter's damage, from 700 to 1400, and widens it from 8
                    // to 10.
                    spaceCutter.setDamage(this.isMastered(instance, entity) ? 1400.0F : 700.0F);
                    spaceCutter.setSize(this.isMastered(instance, entity) ? 10.0F : 8.0F);
                    // The projectile is given this mode's magicule cost, 100,000.
                    spaceCutter.setMpCost(this.magiculeCost(entity, instance));
                    spaceCutter.setSkill(instance);
                    spaceCutter.m_20242_(true);
                    spaceCutter.setPosAndShoot(entity);
                    spaceCutter.setPosDirection(entity, TensuraProjectile.PositionDirection.MIDDLE);
                    entity.m_9236_().m_7967_(spaceCutter);
                    instance.addMasteryPoint(entity);
                    instance.setCoolDown(this.isMastered(instance, entity) ? 3 : 5);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_21011_(InteractionHand.OFF_HAND, true);
                    entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    break;
                case 7: {
                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    // Area imprisonment: mastery widens the radius from 20 to 30 and extends the
                    // box around the caster's bounds in every direction.
                    float radius = instance.isMastered(entity) ? 30.0F : 20.0F;
                    List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_((double)radius), (living) -> {
                        // Drops the caster via m_7306_, keeps entities for which m_6084_ holds,
                        // and drops those for which m_7307_ holds against the caster.
                        return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
                    });
                    // An empty area returns before any cooldown or mastery is applied.
                    if (list.isEmpty()) {
                        return;
                    }

                    // Cooldown and mastery are applied once per press, before the loop, even if
                    // every target is then skipped.
                    instance.setCoolDown(instance.isMastered(entity) ? 20 : 40);
                    this.addMasteryPoint(instance, entity);

                    for (LivingEntity target1 : list) {
                        if (target1 instanceof Player player && player.m_150110_().f_35934_) {
                            continue;
                        }

                        // Uses the same durations and amplifier as the single-target mode 1.
                        int duration = instance.isMastered(entity) ? 20000 : 12000;
                        SkillHelper.checkThenAddEffectSource(target1, entity, TensuraMobEffects.INFINITE_IMPRISONMENT.get(), duration, 1, false, false, false, true);
                        DamageSourceHelper.markHurt(target1, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target1, ParticleTypes.f_123762_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target1, ParticleTypes.f_123808_, 1.0);
                        entity.f_19853_.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    break;
                }
                case 8:
                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    // Strikes one target within 8 blocks.
                    target = SkillHelper.getTargetingEntity(entity, 8.0, false);
                    if (target == null) {
                        return;
                    }

                    if (target instanceof Player) {
                        Player player = (Player)target;
                        if (player.m_150110_().f_35934_) {
                            return;
                        }
                    }

                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    // Two hits: 5000 holy damage, then 3000 spiritual damage through
                    // directSpiritualHurt.
                    target.m_6469_(TensuraDamageSources.holyDamage(entity), 5000.0F);
                    DamageSourceHelper.directSpiritualHurt(target, entity, 3000.0F, 0.0F);
                    // Fixed cooldown of 200 regardless of mastery; this mode grants no mastery.
                    instance.setCoolDown(200);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123765_, 1.0);
                    break;
                case 9: {
                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    // Same area search and filter as mode 7.
                    float radius = instance.isMastered(entity) ? 30.0F : 20.0F;
                    List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_((double)radius), (living) -> {
                        return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
                    });
                    if (list.isEmpty()) {
                        return;
                    }

                    instance.setCoolDown(instance.isMastered(entity) ? 20 : 40);
                    this.addMasteryPoint(instance, entity);

                    for (LivingEntity target1 : list) {
                        if (target1 instanceof Player player && player.m_150110_().f_35934_) {
                            continue;
                        }

                        // 600 ticks (30 seconds), or 1200 once mastered; all four effects share
                        // that duration.
                        int duration = instance.isMastered(entity) ? 1200 : 600;
                        // Insulated imprisonment uses amplifier 0; the other three effects use
                        // amplifier 1.
                        SkillHelper.checkThenAddEffectSource(target1, entity, MysticismMobEffects.INSULATED_IMPRISONMENT.get(), duration, 0, false, false, false, true);
                        SkillHelper.checkThenAddEffectSource(target1, entity, TensuraMobEffects.SPATIAL_BLOCKADE.get(), duration, 1, false, false, false, true);
                        SkillHelper.checkThenAddEffectSource(target1, entity, TensuraMobEffects.MAGIC_INTERFERENCE.get(), duration, 1, false, false, false, true);
                        SkillHelper.checkThenAddEffectSource(target1, entity, TensuraMobEffects.FRAGILITY.get(), duration, 1, false, false, false, true);
                        DamageSourceHelper.markHurt(target1, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target1, ParticleTypes.f_123762_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target1, ParticleTypes.f_123808_, 1.0);
                        entity.f_19853_.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Builds a fresh container on every call and fills it from the instance's SpatialStorage list
     * of compound tags (NBT type 10).
     */
    @NotNull
    public SpatialStorageContainer getSpatialStorage(ManasSkillInstance instance) {
        SpatialStorageContainer container = new SpatialStorageContainer(135, 999);
        container.m_7797_(instance.getOrCreateTag().m_128437_("SpatialStorage", 10));
        return container;
    }

    /**
     * Mode 3: breaks the block the player looks at within 30 blocks. Only players can use it, and
     * only when the skill-grief gamerule allows it.
     */
    private void breakBlock(LivingEntity entity, ManasSkillInstance instance) {
        Level level = entity.m_9236_();
        if (TensuraGameRules.canSkillGrief(level)) {
            if (entity instanceof Player) {
                Player player = (Player)entity;
                if (!SkillHelper.outOfMagicule(entity, instance)) {
                    BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE, ClipContext.Block.OUTLINE, 30.0);
                    if (result.m_6662_() == HitResult.Type.BLOCK) {
                        BlockPos pos = result.m_82425_();
                        BlockState state = level.m_8055_(pos);
                        // Blocks tagged skill-unobtainable are ignored, and so are blocks whose
                        // m_60800_ value is -1 or lower.
                        if (!state.m_204336_(TensuraTags.Blocks.SKILL_UNOBTAINABLE)) {
                            if (state.m_60800_(level, pos) <= -1.0F) {
                                return;
                            }

                            SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, pos);
                            // A listener cancelling the Pre event stops the break before anything
                            // changes.
                            if (MinecraftForge.EVENT_BUS.post(preGrief)) {
                                return;
                            }

                            state.m_60734_().m_5707_(level, pos, state, player);
                            // Doors, beds, banners, double plants and piston heads are removed
                            // with normal drops, since removing only one part through the item
                            // path below would not suit them.
                            if (!(state.m_60734_() instanceof DoublePlantBlock) && !(state.m_60734_() instanceof DoorBlock) && !(state.m_60734_() instanceof BannerBlock) && !(state.m_60734_() instanceof BedBlock) && !(state.m_60734_() instanceof PistonHeadBlock)) {
                                BlockEntity blockEntity = level.m_7702_(pos);
                                // A non-empty shulker box is destroyed with drops unless m_7500_
                                // holds for the player. This path returns early, so the Post event
                                // and item pickup below are skipped.
                                if (blockEntity instanceof ShulkerBoxBlockEntity) {
                                    ShulkerBoxBlockEntity shulker = (ShulkerBoxBlockEntity)blockEntity;
                                    if (!shulker.m_7983_()) {
                                        level.m_46953_(pos, !player.m_7500_(), player);
                                        return;
                                    }
                                }

                                // Other blocks become one item of the block itself, placed in the
                                // inventory or dropped if it is full; the block is then removed
                                // with drops off, so it does not yield twice.
                                ItemStack stack = new ItemStack(state.m_60734_());
                                if (!player.m_36356_(stack)) {
                                    player.m_36176_(stack, false);
                                }

                                level.m_46953_(pos, false, player);
                            } else {
                                level.m_46953_(pos, true, player);
                            }

                            MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));

                            // Collects dropped items in a box of size 2 centred on the block:
                            // items that fit into the inventory are discarded, and the rest get
                            // the player's UUID through m_32052_.
                            for (ItemEntity item : player.f_19853_.m_45976_(ItemEntity.class, AABB.m_165882_(Vec3.m_82512_(pos), 2.0, 2.0, 2.0))) {
                                if (player.m_36356_(item.m_32055_())) {
                                    item.m_146870_();
                                } else {
                                    item.m_32052_(player.m_20148_());
                                }
                            }

                            player.m_21011_(InteractionHand.MAIN_HAND, true);
                            // The level is cast to ServerLevel for the particles, so this path
                            // must run server side.
                            level.m_5594_(player, pos, SoundEvents.f_12018_, SoundSource.PLAYERS, 0.5F, 1.0F);
                            ((ServerLevel)level).m_8767_(ParticleTypes.f_123813_, (double)pos.m_123341_() + 0.5D, (double)pos.m_123342_() + 0.5D, (double)pos.m_123343_() + 0.5D, 10, 0.08D, 0.08D, 0.08D, 0.1D);
                        }
                    }

                }
            }
        }
    }

    /**
     * Untoggled returns a new empty list; toggled returns the shared immutable ABSOLUTE_GUARD
     * list.
     */
    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return (List<MobEffect>)(!instance.isToggled() ? new ArrayList() : ABSOLUTE_GUARD);
    }

    static {
        ABSOLUTE_GUARD = ImmutableList.of(TensuraMobEffects.INFINITE_IMPRISONMENT.get(), TensuraMobEffects.DISINTEGRATING.get(), TensuraMobEffects.SEVERANCE_BLADE.get(), TensuraMobEffects.BLACK_BURN.get(), TensuraMobEffects.ANTI_SKILL.get());
        // Constant UUID so the barrier modifier keeps the same id across presses and sessions.
        UNIVERSAL_BARRIER = UUID.fromString("67a4e74c-777e-4c0c-bb14-9a247fdc1959");
    }
}
