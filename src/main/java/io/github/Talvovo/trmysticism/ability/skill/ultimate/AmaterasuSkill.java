/*
 * Defines an ultimate skill with five press modes, a toggle and passive combat hooks.
 * meetEPRequirement gates acquisition through gamerules, a config list and three prerequisite
 * skills. onLearnSkill then grants two extra skills, counts the ultimate and may remove Commander.
 * Mode 4's progress lives in the instance tag under "HazeBlackFlame": below 100 it is learned by
 * pressing, from 100 it works by holding, and at 200 nextMode can offer mode 5. Mastery raises
 * ranges, damage multipliers and buff levels, and turns on the SPACE_TIME immunities.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.common.ThoughtCommunicationSkill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.google.common.collect.ImmutableList;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class AmaterasuSkill extends Skill {

    /**
     * Built once at class load and shared; getImmuneEffects returns it only for a mastered
     * instance.
     */
    public static final ImmutableList<MobEffect> SPACE_TIME;
    /**
     * Fixed id handed to ThoughtAccelerationSkill.onToggle on both toggle-on and toggle-off, so
     * both calls must keep using this same value.
     */
    protected static final UUID ACCELERATION = UUID.fromString("9a70f5c2-3c1b-4e9a-bb83-6e9e394e5b32");

    static {
        // Runs during class initialisation, so the name filter only sees effects already present
        // in ForgeRegistries at that moment.
        List<MobEffect> time_stops = ForgeRegistries.MOB_EFFECTS.getValues().stream().filter((effect) -> {
            return effect.m_19482_().getString().contains("time_stop");
        }).toList();
        // Five fixed effects come first, then every effect whose m_19482_ text contains
        // "time_stop".
        SPACE_TIME = ImmutableList.<MobEffect>builder().add(TensuraMobEffects.INFINITE_IMPRISONMENT.get()).add(TensuraMobEffects.BURDEN.get()).add(MobEffects.f_19597_).add(MobEffects.f_19599_).add(TensuraMobEffects.OPPRESSION.get()).addAll(time_stops).build();
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/amaterasu.png");
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    public AmaterasuSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public double getObtainingEpCost() {
        return 500000.0D;
    }

    /**
     * Returns true only when every gate passes, in this order: the soul-quality limit (only while
     * that gamerule is on), the ultimate-acquisition gamerule, UltimateUtils.obtainableUltimates
     * for this skill id, and finally UltimateUtils.ultimateEvolution with the three prerequisites.
     * newEP is not read.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the lambda pass values out. If the capability is absent, both
            // stay 0, and 0 >= 0 refuses the skill.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent((cap) -> {
                IMysticismPlayerCapability capability = cap;
                soulQuality.set(capability.getSoulQuality());
                currentUltimates.set(capability.getCurrentUltimates());
            });
            // Example: soul quality 2 with 2 ultimates held gives 2 >= 2 and refuses; with 1 held
            // the check falls through to the other gates.
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        } else if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        } else {
            // Commander, Flame Domination and Ogre Flame are the skills ultimateEvolution checks
            // for.
            List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.COMMANDER.get(), (TensuraSkill) ExtraSkills.FLAME_DOMINATION.get(), (TensuraSkill) ProjectileArts.OGRE_FLAME.get());
            return UltimateUtils.ultimateEvolution(entity, requiredSkills);
        }
    }

    /**
     * Steps run in a fixed order: bump the ultimate counter, grant Light and Heat Domination,
     * grant Multilayer Barrier, then possibly forget Commander.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (entity instanceof Player) {
            Player player = (Player)entity;
            // The counter rises whenever the soul-quality gamerule is on, whatever the instance's
            // mastery or temporary state. meetEPRequirement compares this counter against soul
            // quality.
            if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player)entity).ifPresent((cap) -> {
                    IMysticismPlayerCapability cap1 = cap;
                    int currentUltimates = cap1.getCurrentUltimates();
                    cap1.setCurrentUltimates(currentUltimates + 1);
                });
            }
        }

        // Bonus skills are handled only for a non-temporary instance with non-negative mastery.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            Skill lightAndHeat = (Skill) io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get();
            if (entity instanceof Player && !SkillUtils.hasSkill(entity, lightAndHeat)) {
                Player costPlayer = (Player)entity;
                // When m_7500_ is false and the player lacks the skill, its obtaining EP cost is
                // added to base magicule before learning, scaled as a percentage by MP_SKILL_COST.
                // Example: cost 100000 at gamerule 50 gives 100000 * 50 / 100 = 50000, followed by
                // a sync.
                if (!costPlayer.m_7500_()) {
                    double cost = lightAndHeat.getObtainingEpCost() * (double)costPlayer.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0D;
                    TensuraPlayerCapability.getFrom(costPlayer).ifPresent((cap) -> {
                        ITensuraPlayerCapability capability = (ITensuraPlayerCapability)cap;
                        capability.setBaseMagicule(capability.getBaseMagicule() + cost, costPlayer, false);
                        TensuraPlayerCapability.sync(costPlayer);
                    });
                }
            }

            // The gold message is sent only when learnSkill reports success.
            if (SkillUtils.learnSkill(entity, lightAndHeat) && entity instanceof Player) {
                Player learnedPlayer = (Player)entity;
                learnedPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{lightAndHeat.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }

        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            // Same cost-then-learn sequence as above, applied to Multilayer Barrier.
            Skill multilayer = (Skill) ExtraSkills.MULTILAYER_BARRIER.get();
            if (entity instanceof Player && !SkillUtils.hasSkill(entity, multilayer)) {
                Player costPlayer = (Player)entity;
                if (!costPlayer.m_7500_()) {
                    double cost = multilayer.getObtainingEpCost() * (double)costPlayer.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0D;
                    TensuraPlayerCapability.getFrom(costPlayer).ifPresent((cap) -> {
                        ITensuraPlayerCapability capability = (ITensuraPlayerCapability)cap;
                        capability.setBaseMagicule(capability.getBaseMagicule() + cost, costPlayer, false);
                        TensuraPlayerCapability.sync(costPlayer);
                    });
                }
            }

            if (SkillUtils.learnSkill(entity, multilayer) && entity instanceof Player) {
                Player learnedPlayer = (Player)entity;
                learnedPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{multilayer.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }

        Skill previousSkill = (Skill) UniqueSkills.COMMANDER.get();
        Skill currentSkill = (Skill)instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // If the entity already holds this ultimate, the method stops here and Commander is kept.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }

        // Commander is removed only when LOSE_UNIQUE_ON_UPGRADE is on and m_7500_ is false for a
        // player.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
            return;
        } else if (entity instanceof Player && ((Player)entity).m_7500_()) {
            return;
        } else {
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
                Player messagePlayer = (Player)entity;
                // forgetSkill runs only when storage holds Commander, but the red upgrade message
                // is sent in both cases.
                if (storage.getSkill(previousSkill).isPresent()) {
                    storage.forgetSkill(previousSkill);
                }

                messagePlayer.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }

        }
    }

    /**
     * Slotting and interaction are both gated by UltimateUtils.insideConfig on this skill id.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public double learningCost() {
        return 10000.0D;
    }

    /**
     * Modes are numbered 1 to 5 in nextMode, getModeName and onPressed.
     */
    public int modes() {
        return 5;
    }

    /**
     * Only mode 4 has a learning id. It matches the tag key that stores its learn points.
     */
    public String modeLearningId(int mode) {
        return mode == 4 ? "HazeBlackFlame" : "None";
    }

    /**
     * Forward order is 1, 2, 3, then 4 if Haze is held, then 5 if the tag is at least 200, then
     * back to 1. Reverse order walks backwards. Example: without Haze and with a tag of 250,
     * forward from 3 goes to 1, so mode 5 is skipped; reverse from 1 goes straight to 5.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int next;
        switch (instance.getMode()) {
            case 1:
                if (reverse) {
                    next = instance.getOrCreateTag().m_128451_("HazeBlackFlame") >= 200 ? 5 : (this.canEquipHazeBF(entity) ? 4 : 3);
                    break;
                }

                next = 2;
                break;
            case 2:
                next = reverse ? 1 : 3;
                break;
            case 3:
                if (reverse) {
                    next = 2;
                    break;
                }

                next = this.canEquipHazeBF(entity) ? 4 : 1;
                break;
            case 4:
                if (reverse) {
                    next = 3;
                    break;
                }

                next = instance.getOrCreateTag().m_128451_("HazeBlackFlame") >= 200 ? 5 : 1;
                break;
            case 5:
                if (reverse) {
                    next = this.canEquipHazeBF(entity) ? 4 : 3;
                    break;
                }

                next = 1;
                break;
            // An unknown current mode goes to 0 on reverse and to 1 going forward.
            default:
                byte fallback;
                if (reverse) {
                    fallback = 0;
                } else {
                    fallback = 1;
                }

                next = fallback;
                break;
        }

        return next;
    }

    /**
     * Mode 4 costs 5000 and mode 5 costs 250000; other modes cost nothing. onHeld also passes this
     * value into the fire damage source.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 4:
                cost = 5000.0D;
                break;
            case 5:
                cost = 250000.0D;
                break;
            default:
                cost = 0.0D;
        }

        return cost;
    }

    @Override
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 5:
                cost = 250000.0D;
                break;
            default:
                cost = 0.0D;
        }

        return cost;
    }

    /**
     * Mode 4 appears in the cycle only while the entity holds the Haze art.
     */
    private boolean canEquipHazeBF(LivingEntity entity) {
        return SkillUtils.hasSkill(entity, (ManasSkill) UtilityArts.HAZE.get());
    }

    /**
     * An unknown mode gets an empty component.
     */
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.amaterasu.movement_communication");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.amaterasu.targeting_communication");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.amaterasu.will_control");
                break;
            case 4:
                component = Component.m_237115_("trmysticism.skill.mode.amaterasu.haze_black_flame");
                break;
            case 5:
                component = Component.m_237115_("trmysticism.skill.mode.amaterasu.prominence_acceleration");
                break;
            default:
                component = Component.m_237119_();
        }

        return component;
    }

    /**
     * Negative mastery never ignores cooldown. Otherwise it is ignored except in mode 4 or once
     * the tag exceeds 100. Example: a tag of 100 still ignores cooldown, while 101 does not.
     */
    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMastery() < 0) {
            return false;
        } else {
            CompoundTag tag = instance.getOrCreateTag();
            return instance.getMode() != 4 && tag.m_128451_("HazeBlackFlame") <= 100;
        }
    }

    /**
     * Toggling needs the config allowance and non-negative mastery.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        if (!UltimateUtils.insideConfig(instance.getSkillId())) {
            return false;
        } else {
            return instance.getMastery() >= 0;
        }
    }

    /**
     * onTick runs only while the skill is toggled on.
     */
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Gathers allied living entities within 30 blocks, excluding the user.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(30.0D), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
        });
        if (!list.isEmpty()) {
            // The amplifier is 3 when mastered, otherwise 2.
            int level = instance.isMastered(entity) ? 3 : 2;
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                LivingEntity target = (LivingEntity)iterator.next();
                // Subordinates get no Inspiration; other allies get a 240-tick effect sourced from
                // the user.
                if (SkillHelper.isSubordinate(target, entity)) {
                    continue;
                }

                target.m_147207_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 240, level, false, false, false), entity);
            }
        }

        if (instance.isToggled()) {
            // The senses are reapplied for 200 ticks on each tick. Presence sense uses amplifier
            // 1, which is the level onToggleOff looks for.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }

    }

    /**
     * While the skill is slotted, an attack whose direct and indirect source match, and which
     * fails both excluded source flags, is dodged on a random roll of 0.5 or less. The attack is
     * cancelled first and restored if canNegateDodge allows, so the sound plays even on a negated
     * dodge.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (this.isInSlot(entity)) {
                DamageSource damageSource = event.getSource();
                if (!damageSource.m_19378_() && !damageSource.m_19387_() && damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_() && entity.m_217043_().m_188501_() <= 0.5F) {
                    entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    event.setCanceled(true);
                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                        event.setCanceled(false);
                    }
                }

            }
        }
    }

    /**
     * Projectiles get the same 50% roll unless marked as always hitting. No negate check is made
     * here.
     */
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        if (this.isInSlot(entity) && !SkillUtils.isProjectileAlwaysHit(event.getProjectile()) && entity.m_217043_().m_188501_() <= 0.5F) {
            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }

    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        if (instance.getMode() == 1) {
            ThoughtCommunicationSkill.movementBehaviour(instance, entity);
        } else if (instance.getMode() == 2) {
            ThoughtCommunicationSkill.targetingBehaviour(instance, entity);
        } else if (instance.getMode() == 3) {
            CharmSkill.charm(instance, entity);
        } else if (instance.getMode() == 4) {
            // Mode 4 checks magicule before any learning progress is made.
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            int learnPoint;
            // Learning runs only while the tag is below 100. Example: 90 plus 15 earned points
            // gives 105, so the player gets the gold acquire message with no cooldown; 90 plus 5
            // gives 95, so a 10-tick cooldown and the fail penalty follow. At 100 or more, a press
            // does nothing after the magicule check.
            if ((learnPoint = tag.m_128451_("HazeBlackFlame")) < 100) {
                tag.m_128405_("HazeBlackFlame", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    if (tag.m_128451_("HazeBlackFlame") >= 100) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    } else {
                        instance.setCoolDown(10);
                        SkillUtils.learningFailPenalty(entity);
                        player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                    }

                    player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }

                // Marks the instance dirty so the tag change is kept.
                instance.markDirty();
            }
        } else if (instance.getMode() == 5 && (entity.m_20096_() || entity.m_20072_()) && !SkillHelper.outOfAura(entity, instance)) {
            // The mastery point is added before the barrier and border checks, so a blocked dash
            // still earns it.
            this.addMasteryPoint(instance, entity);
            Level level = entity.m_9236_();
            // Reach is 25 blocks when mastered, otherwise 20.
            int range = instance.isMastered(entity) ? 25 : 20;
            BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, (double)range);
            // The target block is derived from the hit block and the face that was hit.
            BlockPos resultPos = result.m_82425_().m_121945_(result.m_82434_());
            Vec3 vec3 = SkillHelper.getFloorPos(resultPos);
            // If that block fails the material check, the floor position above it is used instead.
            if (!level.m_8055_(resultPos).m_60767_().m_76336_()) {
                vec3 = SkillHelper.getFloorPos(resultPos.m_7494_());
            }

            // A labyrinth barrier stops the dash with only a sound: no movement, damage or
            // cooldown.
            if (level.m_8055_(resultPos).m_60713_((Block) TensuraBlocks.LABYRINTH_BARRIER_BLOCK.get())) {
                level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (!entity.m_9236_().m_6857_().m_61937_(new BlockPos(vec3.m_7096_(), vec3.m_7098_(), vec3.m_7094_()))) {
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    player.m_5661_(Component.m_237115_("tensura.skill.teleport.out_border").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }

            } else {
                // Dash to the target point, burning every enemy along the path
                Vec3 source = entity.m_20182_().m_82520_(0.0D, (double)(entity.m_20206_() / 2.0F), 0.0D);
                // The offset runs from the user's mid-height to the floor point. Its length sets
                // how many samples the loop takes.
                Vec3 offSetToTarget = vec3.m_82546_(source);
                DamageSource fireSource = this.sourceWithMP(TensuraDamageSources.blackFlame(entity), entity, instance);

                // One sample per whole block: a length of 7.6 floors to 7, giving samples 1 to 6,
                // each one block further along the normalised direction. A length under 2 gives no
                // samples and so no damage.
                for(int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); ++particleIndex) {
                    Vec3 particlePos = source.m_82549_(offSetToTarget.m_82541_().m_82490_((double)particleIndex));
                    ((ServerLevel)level).m_8767_((SimpleParticleType) TensuraParticles.BLACK_FIRE.get(), particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                    TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, ParticleTypes.f_123766_, 3.0D);
                    TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, (ParticleOptions)TensuraParticles.BLACK_FIRE.get(), 2.0D);
                    // The box around each sample's block is inflated by the attack range
                    // attribute, with a minimum of 2.
                    AABB aabb = (new AABB(new BlockPos(particlePos))).m_82400_(Math.max(entity.m_21133_(ForgeMod.ATTACK_RANGE.get()), 2.0D));
                    List<LivingEntity> livingEntityList = level.m_6443_(LivingEntity.class, aabb, (candidate) -> {
                        // Excludes the user and its allies. Unlike onHeld, there is no alive
                        // check.
                        return !candidate.m_7306_(entity) && !candidate.m_7307_(entity);
                    });
                    if (!livingEntityList.isEmpty()) {
                        float bonus = 300.0F;
                        // Base damage is attack times crit multiplier. Example: 20 * 1.5 = 30, so
                        // unmastered (30 + 300) * 3 = 990 and mastered * 5 = 1650.
                        float amount = (float)((double)entity.m_21133_(Attributes.f_22281_) * entity.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get()));
                        float finalDamage;
                        if (!instance.isMastered(entity)) {
                            finalDamage = (amount + bonus) * 3.0F;
                        } else {
                            finalDamage = (amount + bonus) * 5.0F;
                        }

                        // Neighbouring boxes overlap, so a target near the path is offered this
                        // damage at each sample that contains it.
                        Iterator iterator = livingEntityList.iterator();

                        while(iterator.hasNext()) {
                            LivingEntity target = (LivingEntity)iterator.next();
                            // Fire, the item hook, Black Burn, the sound and the animate packet
                            // happen only when the damage call returns true.
                            if (target.m_6469_(fireSource, finalDamage)) {
                                target.m_20254_(10);
                                ItemStack stack = entity.m_21205_();
                                // Runs the held item's own hook with the stack, target and user.
                                stack.m_41720_().m_7579_(stack, target, entity);
                                target.m_7292_(new MobEffectInstance(TensuraMobEffects.BLACK_BURN.get(), 200, 2));
                                entity.m_9236_().m_6263_((Player)null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11702_, entity.m_5720_(), 1.0F, 1.0F);
                                if (level instanceof ServerLevel) {
                                    ServerLevel serverLevel = (ServerLevel)level;
                                    // Sends animation 4 for the user through the server chunk
                                    // source.
                                    serverLevel.m_7726_().m_8394_(entity, new ClientboundAnimatePacket(entity, 4));
                                }
                            }
                        }
                    }
                }

                // All damage is dealt before the user moves, so the path is measured from the
                // starting position.
                entity.m_183634_();
                entity.m_19877_();
                entity.m_20219_(vec3);
                entity.f_19812_ = true;
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // Cooldown is 5 when unmastered and 3 when mastered.
                instance.setCoolDown(!instance.isMastered(entity) ? 5 : 3);
            }
        }
    }

    /**
     * While toggled, with at least 5 magicule available, physical or arrow-caused hits apply Black
     * Burn for 200 ticks and 10 fire. Mastery sets the level to 3, otherwise 1. Players apply the
     * effect through addEffectWithSource, other entities as a plain effect.
     */
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (instance.isToggled() && !SkillHelper.outOfMagicule(attacker, 5.0D) && (DamageSourceHelper.isPhysicalAttack(e.getSource()) || e.getSource().m_7639_() instanceof AbstractArrow)) {
            LivingEntity target = e.getEntity();
            int level = this.isMastered(instance, attacker) ? 3 : 1;
            if (attacker instanceof Player) {
                Player player = (Player)attacker;
                SkillHelper.addEffectWithSource(target, player, TensuraMobEffects.BLACK_BURN.get(), 200, level);
                target.m_20254_(10);
            } else {
                target.m_7292_(new MobEffectInstance(TensuraMobEffects.BLACK_BURN.get(), 200, level, false, false, false));
                target.m_20254_(10);
            }

            attacker.m_9236_().m_6263_((Player)null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_11909_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, (ParticleOptions)TensuraParticles.BLACK_FIRE.get(), 1.0D);
        }

    }

    /**
     * While toggled, spatial damage is multiplied by 4. Example: 25 becomes 100.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        if (instance.isToggled() && DamageSourceHelper.isSpatialDamage(e.getSource())) {
            e.setAmount(e.getAmount() * 4.0F);
        }

    }

    /**
     * Returns false below 100 learn points or outside mode 4. Otherwise it returns true unless the
     * 20-tick aura check fails.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        CompoundTag tag = instance.getOrCreateTag();
        int learnPoint;
        if ((learnPoint = tag.m_128451_("HazeBlackFlame")) < 100) {
            return false;
        } else if (instance.getMode() == 4) {
            if (heldTicks % 20 == 0 && SkillHelper.outOfAura(living, instance)) {
                return false;
            } else {
                // Every 100 held ticks, the tag gains bonus points until it reaches 200, which
                // makes mode 5 reachable in nextMode. Skill mastery is added every 100 ticks even
                // after 200.
                if (heldTicks % 100 == 0 && heldTicks > 0) {
                    int masteryPoint = tag.m_128451_("HazeBlackFlame");
                    if (masteryPoint < 200) {
                        tag.m_128405_("HazeBlackFlame", masteryPoint + SkillUtils.getBonusMasteryPoint(instance, living, 1));
                        if (tag.m_128451_("HazeBlackFlame") >= 200 && living instanceof Player) {
                            Player player = (Player)living;
                            player.m_5661_(Component.m_237110_("tensura.skill.mastery", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        }
                    }

                    this.addMasteryPoint(instance, living);
                }

                // Concealment lasts only 5 ticks, so it is renewed on each held tick and lapses
                // soon after release.
                living.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 5, 1, false, false, false));
                living.m_9236_().m_6263_((Player)null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_11909_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(living, (ParticleOptions)TensuraParticles.BLACK_FIRE.get(), 1.0D);
                ((ServerLevel)living.m_9236_()).m_8767_((SimpleParticleType) TensuraParticles.BLACK_FIRE.get(), living.m_20185_(), living.m_20186_() + living.m_20206_() / 2.0D, living.m_20189_(), 10, 0.08D, 0.08D, 0.08D, 0.15D);
                // Targets are living, non-allied others within 5 blocks.
                List<LivingEntity> list = living.m_9236_().m_6443_(LivingEntity.class, living.m_20191_().m_82400_(5.0D), (entity) -> {
                    return !entity.m_7306_(living) && entity.m_6084_() && !entity.m_7307_(living);
                });
                if (!list.isEmpty()) {
                    // The damage source is built with mode 4's magicule cost of 5000.
                    DamageSource damageSource = TensuraDamageSources.elementalAttack("tensura.fire_attack", living, this.magiculeCost(living, instance), instance, false);
                    Iterator iterator = list.iterator();

                    while(iterator.hasNext()) {
                        LivingEntity target = (LivingEntity)iterator.next();
                        target.m_20254_(10);
                        SkillHelper.addEffectWithSource(target, living, TensuraMobEffects.BLACK_BURN.get(), 200, 1);
                        // Each target is set on fire and given Black Burn before taking 40 damage
                        // on every held tick.
                        target.m_6469_(damageSource, 40.0F);
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    /**
     * Presence sense is removed only at amplifier 1, the level onTick applies; other levels stay.
     * Heat and auditory sense are removed without any check.
     */
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
        int level;
        if (entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get()) && (level = ((MobEffectInstance)Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()))).m_19564_()) == 1) {
            entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
        }

        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
    }

    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return !instance.isMastered(entity) ? new ArrayList<>() : SPACE_TIME;
    }
}
