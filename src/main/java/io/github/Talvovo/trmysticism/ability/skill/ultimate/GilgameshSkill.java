/*
 * Implements the ultimate skill "Gilgamesh", which has seven modes. The modes imprison or free a
 * target, open a 20-slot weapon storage, fire gates while held, channel a lasting beam, summon a
 * territory entity, and create the Ea and axe weapons once each. onPressed handles the
 * single-press modes 1, 2, 6 and 7, and sets the mode 3 cooldown. onHeld drives modes 3, 4 and 5
 * tick by tick. Gates spawned in mode 3 are recorded in the shared static GATE_MAP so later held
 * ticks can re-aim them. Boolean flags in the instance tag ("eaCreated", "axeCreated",
 * "territoryCreated") make the creations one-time.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.beam.BeamProjectile;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.api.IWeaponStorageUlt;
import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.entity.skill.GateEntity;
import io.github.Talvovo.trmysticism.entity.skill.TerritoryEntity;
import io.github.Talvovo.trmysticism.menu.container.WeaponStorageContainer;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ultimate skill that also exposes a weapon storage through IWeaponStorageUlt; the storage
 * contents are read from the instance tag in getWeaponStorage.
 */
public class GilgameshSkill extends Skill implements IWeaponStorageUlt {
    /**
     * Gates are keyed by owner UUID and appended on every spawn. Dead gates are pruned in the
     * mode 3 aiming loop while surround is off, and from every entry before each spawn.
     */
    private static final Map<UUID, List<GateEntity>> GATE_MAP = new HashMap<>();

    /**
     * Decides whether a player may evolve into this skill. Each gamerule and obtainability check
     * can veto it. The final answer comes from UltimateUtils.ultimateEvolution with Gatekeeper as
     * the only required skill.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {

        // With soul quality mode on, a player whose ultimate count has reached their soul quality
        // is refused. If the capability is absent, both counters stay 0, so 0 >= 0 also refuses.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicInteger is used because the values are written from inside the ifPresent
            // lambda, which cannot assign local variables.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                IMysticismPlayerCapability playerCapability = capability;
                soulQuality.set(playerCapability.getSoulQuality());
                currentUltimates.set(playerCapability.getCurrentUltimates());
            });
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

        List<TensuraSkill> requiredSkills = List.of(
                UniqueSkills.GATEKEEPER.get()
        );

        if (UltimateUtils.ultimateEvolution(entity, requiredSkills)) return true;

        return false;
    }

    /**
     * Runs when the skill is unlocked. It bumps the player's ultimate counter under soul quality
     * mode. It may then remove Gatekeeper, but only if the LOSE_UNIQUE_ON_UPGRADE gamerule is on.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = UniqueSkills.GATEKEEPER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // Leaves without counting or removing anything if the entity already has this skill.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }

        // The counter is incremented before the gamerule check below, so it rises even when
        // Gatekeeper is kept.
        if (entity instanceof Player && ((Player) entity).m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            MysticismPlayerCapability.getFrom((Player) entity).ifPresent(capability -> {
                IMysticismPlayerCapability playerCapability = capability;
                int currentUltimates = playerCapability.getCurrentUltimates();
                playerCapability.setCurrentUltimates(currentUltimates + 1);
            });
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
            return;
        }

        // Creative players keep the previous skill
        if (entity instanceof Player && ((Player) entity).m_7500_()) {
            return;
        }
        // Only a player with a non-temporary instance loses Gatekeeper. The chat message is sent
        // even if Gatekeeper was not in storage.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
            Player player = (Player) entity;

            // Forget the previous skill
            if (storage.getSkill(previousSkill).isPresent()) {
                storage.forgetSkill(previousSkill);
            }

            // Notify the player
            player.m_5661_(
                    Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()})
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false
            );
        }
    }

    public GilgameshSkill() {
        super(SkillType.ULTIMATE);
    }

    /**
     * Modes run 1 through 7. nextMode and getModeName must stay consistent with this count.
     */
    public int modes() {
        return 7;
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.gatekeeper.enkidu");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.gatekeeper.kings_storehouse");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.gatekeeper.gate_of_babylon");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.gilgamesh.enuma_elish");
            case 5 -> Component.m_237115_("trmysticism.skill.mode.gilgamesh.territory");
            case 6 -> Component.m_237115_("trmysticism.skill.mode.gilgamesh.ea");
            case 7 -> Component.m_237115_("trmysticism.skill.mode.gilgamesh.axe");

            // Any mode outside 1 to 7 shows an empty name.
            default -> Component.m_237119_();
        };
    }

    @Override
    public double getObtainingEpCost() {
        return 750000.0;
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/gilgamesh.png");
    }

    /**
     * Modes 2 and 3 cost nothing here. Mode 3 charges its own mastery-scaled cost every tick in
     * onHeld instead.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double mpCost = 0;
        switch (instance.getMode()) {
            case 1 -> mpCost = 50000;
            case 4 -> mpCost = 100000;
            case 5 -> mpCost = 1000000;
            case 6 -> mpCost = 1000000;
            case 7 -> mpCost = 1000000;
        }
        return mpCost;
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Cooldown can be ignored exactly when canTick allows the skill to tick.
        return this.canTick(instance, entity);
    }

    /**
     * Counts ticks in the "activatedTimes" tag and grants mastery on every sixth one. The check
     * happens before the increment, so counts 0, 6, 12 and so on each award a point.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if (time % 6 == 0) {
            this.addMasteryPoint(instance, entity);
        }
        tag.m_128405_("activatedTimes", time + 1);
    }

    /**
     * Cycles through 1 to 7 with wrap-around. Reverse from 1 gives 7, and forward from 7 gives 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse)
            return instance.getMode() == 1 ? 7 : instance.getMode() - 1;
        else
            return instance.getMode() == 7 ? 1 : instance.getMode() + 1;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 1) { // Enkidu
            // Looks for a living target within 30 blocks. With no target, only a 10-tick cooldown
            // is set and nothing is charged.
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.2, false, true);
            if (target == null) {
                if (entity instanceof Player) {
                    ((Player) entity).m_5661_(Component.m_237115_("tensura.targeting.not_targeted")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
                instance.setCoolDown(10);
                return;
            }
            // Pressing on an already imprisoned target frees it for the mode 1 cost of 50000,
            // without cooldown or mastery gain.
            if (target.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get())) {
                if (SkillHelper.outOfMagicule(entity, magiculeCost(entity, instance))) return;
                target.m_21195_(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1);
            } else {
                // Players with the invulnerable ability flag are not imprisoned, and this check
                // returns before any magicule is spent.
                if (target instanceof Player && ((Player) target).m_150110_().f_35934_) {
                    return;
                }
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                instance.addMasteryPoint(entity);
                instance.setCoolDown(20);
                // The imprisonment lasts 9600 ticks when mastered and 4800 otherwise, which is 8
                // or 4 minutes at 20 ticks per second.
                int duration = isMastered(instance, entity) ? 9600 : 4800;
                SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INFINITE_IMPRISONMENT.get(), duration, 0, false, false, false, true);
                DamageSourceHelper.markHurt(target, entity);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1);
                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);

            }

        } else if (instance.getMode() == 2) { // King's Storehouse
            // Open the menu
            this.openWeaponStorage(entity, instance);
        } else if (instance.getMode() == 3) { // Gate of Babylon
            int mastery = instance.getMastery();
            // Cooldown tiers: mastery of 1000 or more gives 3, 500 to 999 gives 4, and anything
            // lower gives 5. Both of the last two branches give 5.
            int cooldown = mastery >= 1000 ? 3 : mastery >= 500 ? 4 : (mastery >= 300 ? 5 : 5);

            instance.setCoolDown(cooldown); // Cooldown based on mastery
        } else if (instance.getMode() == 6) { // Ea
            if (SkillHelper.outOfMagicule(entity, this.magiculeCost(entity, instance))) return;

            // Ea can be created only once per instance. The tag flag stays set even after the item
            // leaves the hand.
            if (!instance.getOrCreateTag().m_128471_("eaCreated")) {
                entity.m_21205_();
                ItemStack eaStack = new ItemStack(MysticismWeaponItems.EA.get());

                // Ea is only placed into an empty main hand. An occupied hand returns without
                // setting the flag, after the magicule check above has already run.
                if (entity.m_21033_(EquipmentSlot.MAINHAND)) {
                    return;
                }

                entity.m_21008_(InteractionHand.MAIN_HAND, eaStack);
                instance.getOrCreateTag().m_128379_("eaCreated", true);
            } else if (entity instanceof Player) {
                ((Player) entity).m_5661_(Component.m_237115_("trmysticism.ea_already_created")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                // Pressing again after creation only shows a warning and sets a 15-tick cooldown
                // if mastered, 30 otherwise.
                instance.setCoolDown(instance.isMastered((Player) entity) ? 15 : 30);
            }
        } else if (instance.getMode() == 7) { // Axe
            if (SkillHelper.outOfMagicule(entity, this.magiculeCost(entity, instance))) return;


            // Mirrors the Ea branch, using the "axeCreated" flag and the AXE item.
            if (!instance.getOrCreateTag().m_128471_("axeCreated")) {
                entity.m_21205_();
                ItemStack eaStack = new ItemStack(MysticismWeaponItems.AXE.get());

                if (entity.m_21033_(EquipmentSlot.MAINHAND)) {
                    return;
                }

                entity.m_21008_(InteractionHand.MAIN_HAND, eaStack);
                instance.getOrCreateTag().m_128379_("axeCreated", true);
            } else if (entity instanceof Player) {
                ((Player) entity).m_5661_(Component.m_237115_("trmysticism.axe_already_created")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                instance.setCoolDown(instance.isMastered((Player) entity) ? 15 : 30);
            }
        }
    }

    /**
     * Called on every held tick. Each mode block checks its own mode, so at most one runs. The
     * method returns true except on two paths in mode 5.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Gate of Babylon logic
        if (instance.getMode() == 3) {
            int mastery = instance.getMastery();
            // Cost tiers by mastery: 2000 or more gives 12500, 1500 or more gives 10000, 600 or
            // more gives 7500, 300 or more gives 5000, and lower gives 2500. For example, mastery
            // 700 costs 7500 on every held tick.
            double cost = mastery >= 2000 ? 12500 : mastery >= 1500 ? 10000 : mastery >= 600 ? 7500 : mastery >= 300 ? 5000 : 2500;
            if (!SkillHelper.outOfMagicule(entity, cost)) {
                // A new volley of gates spawns every 20 held ticks, starting at tick 0. Sneaking
                // at that moment chooses the surround formation.
                if (heldTicks % 20 == 0) {
                    Vec3 targetPos = this.getGateTarget(entity);
                    boolean surround = entity.m_6144_();
                    LivingEntity target = SkillHelper.getTargetingEntity(entity,30,true, true);
                    this.spawnGates(entity, targetPos, surround, instance, target);
                }
                Vec3 targetPos;
                boolean surround = entity.m_6144_();
                if (surround) {
                    targetPos = getGateTarget(entity);
                } else {
                    targetPos = entity.m_146892_().m_82549_(entity.m_20154_().m_82490_(30.0));
                }

                // On every tick while not sneaking, each live gate of this owner is turned toward
                // the point 30 blocks along the look direction. Dead gates are removed from the
                // list here.
                List<GateEntity> gates = GATE_MAP.get(entity.m_20148_());
                if (gates != null && !surround) {
                    Iterator<GateEntity> iter = gates.iterator();
                    while (iter.hasNext()) {
                        GateEntity gate = iter.next();
                        if (!gate.m_6084_()) {
                            iter.remove();
                            continue;
                        }
                        Vec3 toTarget = targetPos.m_82546_(gate.m_20182_()).m_82541_();
                        // Yaw comes from atan2(x, z) and pitch from -asin(y) of the unit
                        // direction. Both are converted to degrees.
                        float yaw  = (float)(Math.atan2(toTarget.f_82479_, toTarget.f_82481_) * (180f / Math.PI));
                        float pitch= (float)(-Math.asin(toTarget.f_82480_) * (180f / Math.PI));

                        gate.m_146922_(yaw);
                        gate.m_146926_(pitch);
                        // The previous-rotation fields are set to the same values so the new
                        // facing is used directly rather than blended from the old one.
                        gate.f_19859_   = yaw;
                        gate.f_19860_   = pitch;
                    }
                }
            }
        }

        // Enuma Elish logic
        if (instance.getMode() == 4 && entity instanceof Player) {
            Player player = (Player) entity;
            Item ea = MysticismWeaponItems.EA.get();
            // Mode 4 requires Ea in either hand. Without it, the player gets a chat message on
            // every held tick.
            if (isHoldingEa(player, ea)) {
                // A mastery point is added every 100 held ticks, skipping tick 0.
                if (heldTicks % 100 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, entity);
                }
                double cost = this.magiculeCost(entity, instance);
                // A lasting beam is spawned on every held tick, with the mode 4 cost of 100000
                // passed as both cost arguments.
                this.spawnEnumaElish(player, instance, cost);
                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_11862_, SoundSource.PLAYERS, 0.8F, 0.5F);
            } else {
                player.m_5661_(Component.m_237113_("You are missing something.")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }

        // Territory
        if (instance.getMode() == 5) {
            Level level = entity.m_9236_();
            if (entity instanceof Player player) {

                // During the first 100 ticks a sound plays every 20 ticks with rising pitch, 1.5 +
                // heldTicks / 100. At tick 80 the pitch is 2.3.
                if (heldTicks < 100) {
                    // Play charge-up sound every 20 ticks
                    if (heldTicks % 20 == 0) {
                        level.m_5594_(null, entity.m_20183_(), TensuraSoundEvents.MC_WHISPER1.get(), SoundSource.PLAYERS, 0.4f, 1.5f + heldTicks / 100f);
                    }
                }

                // Charge-up particle ring
                if (level instanceof ServerLevel serverLevel) {
                    if (heldTicks < 100) {
                        int ringCount = 5;
                        for (int i = 0; i < ringCount; i++) {
                            // Five points are spread evenly around the entity. The ring rotates by
                            // heldTicks / 10 radians and widens from a radius of 0.5 toward 1.49
                            // as charging goes on.
                            double angle = 2 * Math.PI * i / ringCount + heldTicks / 10.0;
                            double radius = 0.5 + heldTicks / 100.0;
                            double offsetX = radius * Math.cos(angle);
                            double offsetZ = radius * Math.sin(angle);
                            serverLevel.m_8767_(TensuraParticles.YELLOW_LIGHTNING_SPARK.get(),
                                    entity.m_20185_() + offsetX,
                                    entity.m_20186_() + 1.0,
                                    entity.m_20189_() + offsetZ,
                                    1, // particle count per position
                                    0.01, 0.01, 0.01,
                                    0.001
                            );
                        }
                    }
                }

                // Summon the territory once fully charged
                if (heldTicks == 100) {
                    if (SkillHelper.outOfMagicule(entity, this.magiculeCost(entity, instance))) return false;

                    // One territory per instance. A repeat attempt warns, sets the
                    // mastered-dependent cooldown and returns false.
                    if (instance.getOrCreateTag().m_128471_("territoryCreated")) {
                        ((Player) player).m_5661_(Component.m_237115_("trmysticism.territory_already_created")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        instance.setCoolDown(instance.isMastered(player) ? 15 : 30);
                        return false;
                    }

                    // Takes the block hit within 3 blocks of the player's view. The territory is
                    // spawned only if the block under that position has solid material.
                    BlockHitResult pos = SkillHelper.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE, 3.0);
                    BlockPos blockPos = pos.m_82425_();
                    if (level.m_8055_(blockPos.m_7495_()).m_60767_().m_76333_()) {
                        instance.addMasteryPoint(entity);
                        TerritoryEntity territory = new TerritoryEntity(MysticismEntityTypes.TERRITORY.get(), level);
                        // The territory is centred on top of the hit block and faces the player's
                        // yaw. It is tamed to the player, finalized as a summoned mob and turned
                        // toward the entity before being added to the level.
                        territory.m_7678_(blockPos.m_123341_() + 0.5, blockPos.m_123342_() + 1.0, blockPos.m_123343_() + 0.5, entity.m_146908_(), 0.0F);
                        territory.m_21828_(player);
                        territory.m_6518_((ServerLevelAccessor) level, level.m_6436_(territory.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                        territory.m_21391_(entity, 0.0F, 0.0F);
                        level.m_7967_(territory);

                        instance.getOrCreateTag().m_128379_("territoryCreated", true);

                        // Sound effects
                        level.m_5594_(null, blockPos, SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0f, 1.0f);

                        // Particles
                        TensuraParticleHelper.addServerParticlesAroundSelf(territory, ParticleTypes.f_123747_, 2.0);

                        instance.setCoolDown(instance.isMastered(player) ? 15 : 30);
                    }
                }

            }
        }
        return true;
    }

    /**
     * The aim point is the eye position of an entity targeted within 30 blocks. Without one, it is
     * the view ray's hit location raised by 0.5 blocks.
     */
    private Vec3 getGateTarget(LivingEntity entity) {
        int distance =30;
        Entity target = SkillHelper.getTargetingEntity(entity, distance, false, true);
        if (target != null) {
            return target.m_146892_();
        }
        BlockHitResult result = SkillHelper.getPlayerPOVHitResult(entity.f_19853_, entity, ClipContext.Fluid.NONE, distance);
        return result.m_82450_().m_82520_(0.0, 0.5, 0.0);
    }

    /**
     * Spawns one volley of gates. Without surround, they form a line behind the caster. With
     * surround, they form a ring around center. Every gate is registered under the owner's UUID in
     * GATE_MAP.
     */
    private void spawnGates(LivingEntity entity, Vec3 center, boolean surround, ManasSkillInstance instance, @Nullable LivingEntity target) {
        Level level = entity.f_19853_;
        int count = getCount(surround, instance);

        double radius = 3.0D;

        // The line sits half a block below eye level and 2 blocks behind the caster. It runs along
        // the horizontal right vector, which is the look direction crossed with world up.
        Vec3 playerPos = entity.m_146892_().m_82492_(0, 0.5, 0);
        Vec3 lookDir = entity.m_20154_().m_82541_();

        Vec3 worldUp = new Vec3(0, 1, 0);

        Vec3 right = lookDir.m_82537_(worldUp).m_82541_();
        Vec3 backward = lookDir.m_82490_(-1);
        Vec3 lineCenter = playerPos.m_82549_(backward.m_82490_(2.0));

        double spacing = 3.0;
        Vec3 offsetVector = right.m_82490_(spacing);

        // Gates are spaced 3 blocks apart and centred on lineCenter. For count 5, the offsets
        // along right are -6, -3, 0, 3 and 6.
        Vec3 lineStart = lineCenter.m_82546_(offsetVector.m_82490_((count - 1) / 2.0));

        instance.addMasteryPoint(entity);
        // Dead gates are purged from every owner's list, and lists left empty are dropped, so the
        // shared map does not keep dead entities.
        GATE_MAP.values().removeIf(list -> {
            list.removeIf(g -> !g.m_6084_());
            return list.isEmpty();
        });
        for (int i = 0; i < count; i++) {
            Vec3 spawnPos;
            if (surround) {
                // Surround gates sit evenly on a circle of radius 3, one block above center. For
                // count 7, they are 2π/7 radians apart.
                double angle = 2 * Math.PI * i / count;
                double xOffset = Math.cos(angle) * radius;
                double zOffset = Math.sin(angle) * radius;
                spawnPos = center.m_82520_(xOffset, 1.0, zOffset);
            } else {
                spawnPos = lineStart.m_82549_(offsetVector.m_82490_(i));
            }

            float yaw;
            float pitch;
            if (surround) {
                Vec3 toCenter = center.m_82546_(spawnPos).m_82541_();
                // Surround gates face the centre and line gates face the caster's look direction.
                // Both use negated x and z inside atan2.
                yaw  = (float)(Mth.m_14136_(-toCenter.f_82479_, -toCenter.f_82481_) * (180f / Math.PI));
                pitch= (float)(-Mth.m_14136_(toCenter.f_82480_, 1.0) * (180f / Math.PI));
            } else {
                yaw  = (float)(Mth.m_14136_(-lookDir.f_82479_, -lookDir.f_82481_) * (180f/ Math.PI));
                pitch= (float)(-Mth.m_14136_(lookDir.f_82480_, 1.0) * (180f/ Math.PI));
            }


            GateEntity gate = new GateEntity(MysticismEntityTypes.GATE.get(), level);
            // Only surround gates get the surround flag and the locked target. Line gates rely on
            // the re-aiming loop in onHeld.
            if (surround) {
                gate.setSurround(true);
                if (target != null) gate.setTarget(target);
            }
            gate.setSkill(instance);
            gate.m_146884_(spawnPos);
            gate.m_146922_(yaw);
            gate.m_146926_(pitch);
            gate.f_19859_   = yaw;
            gate.f_19860_   = pitch;
            gate.setOwner(entity);
            gate.setSkillInstance(instance);
            level.m_7967_(gate);
            GATE_MAP.computeIfAbsent(entity.m_20148_(), k -> new ArrayList<>()).add(gate);
        }
    }

    /**
     * Base gate count by mastery goes from 5 (below 300) to 10 (2000 or more), and surround adds
     * 2. For example, mastery 800 gives 7, or 9 when surrounding.
     */
    private static int getCount(boolean surround, ManasSkillInstance instance) {
        int mastery = instance.getMastery();
        int count = mastery >= 2000 ? 10 : mastery >= 1500 ? 9 : mastery >= 1000 ? 8 : mastery >= 750 ? 7 : mastery >= 300 ? 6 : 5;
        if (surround) {
            count += 2;
        }
        return count;
    }

    private void spawnEnumaElish(Player player, ManasSkillInstance instance, double cost) {
        BeamProjectile.spawnLastingBeam(
                MysticismEntityTypes.ENUMA_ELISH.get(),
                2000.0f,
                2.5f,
                player,
                instance,
                cost,
                cost,
                0
        );
    }

    /**
     * Sums the damage of the listed weapons and divides by the larger of count / 5 and 1.5. Swords
     * use their sword damage, and other tiered items use the tier's attack bonus.
     */
    public static float getWeaponBaseDamage(List<ItemStack> weapons) {
        float totalDamage = 0.0f;
        for (ItemStack weapon : weapons) {
            // SwordItem is tested before TieredItem because a sword is also a tiered item and
            // would otherwise be counted through its tier.
            if (weapon.m_41720_() instanceof SwordItem) {
                SwordItem sword = (SwordItem) weapon.m_41720_();
                float damage = sword.m_43299_();
                totalDamage += damage;
            } else if (weapon.m_41720_() instanceof TieredItem) {
                TieredItem item = (TieredItem) weapon.m_41720_();
                float damage = item.m_43314_().m_6631_();
                totalDamage += damage;
            }
        }
        // The divisor stays at 1.5 until there are more than 7 weapons. For example, 10 weapons
        // totalling 40 damage give 40 / 2 = 20. Items that are not tiered count toward the size
        // but add no damage, and an empty list yields 0.
        float divisor = Math.max(weapons.size() / 5.0f, 1.5f);
        float finalDamage = totalDamage / divisor;
        return finalDamage;
    }

    @Override
    @NotNull
    public WeaponStorageContainer getWeaponStorage(ManasSkillInstance instance, LivingEntity entity) {
        int size = 20;
        WeaponStorageContainer container = new WeaponStorageContainer(size, 5);
        container.m_7797_(instance.getOrCreateTag().m_128437_("SpatialStorage", 10));
        return container;
    }

    /**
     * True when the given item is in either the main hand or the off hand.
     */
    public static boolean isHoldingEa(Player player, Item itemA) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        return mainHand.m_41720_() == itemA || offHand.m_41720_() == itemA;
    }
}
