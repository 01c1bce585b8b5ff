/*
 * Adds an ultimate skill with five modes that share state through the skill instance's NBT tag and
 * the holder's capabilities. Mode 1 saves the player's stats, position and dimension into the tag;
 * a later press or onDeath reads them back and restores them. Modes 2 and 3 act only while the key
 * is held: mode 2 spreads drowsiness around the user, and mode 3 locks onto one drowsy target and
 * hits it once enough seconds have built up. Mode 4 revives a subordinate from the
 * LingeringSoulEntity that onSubordinateDeath spawns. Mode 5 first collects learn points, then
 * spends soul points to evolve or awaken an owned target. Most hooks stop early when the holder
 * also has MEPHISTO.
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
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.DirewolfEntity;
import com.github.manasmods.tensura.entity.SissieEntity;
import com.github.manasmods.tensura.entity.multipart.EvilCentipedeBody;
import com.github.manasmods.tensura.entity.multipart.TempestSerpentBody;
import com.github.manasmods.tensura.entity.template.HumanoidNPCEntity;
import com.github.manasmods.tensura.entity.variant.DirewolfVariant;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.entity.skill.LingeringSoulEntity;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The class has no fields, so all per-holder state lives in the instance tag (Dream, Health, MP,
 * AP, SHP, PosX/Y/Z, Level, RestoreLife, heldSeconds, target) and in the Tensura capabilities.
 */
public class SephirotSkill extends Skill {
    @Nullable
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/sephirot.png");
    }
    /**
     * Slotting and interaction both depend on UltimateUtils.insideConfig for this skill's id, so
     * excluding the id there blocks both at once.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }
    public SephirotSkill() {
        super(SkillType.ULTIMATE);
    }
    @Override
    public double getObtainingEpCost() {
        return 250000;
    }
    @Override
    public int getMaxMastery() {
        return 2000;
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }
    /**
     * Cuts the cooldown when the holder lands a finishing hit on a drowsy entity, which links mode
     * 2's drowsiness to faster reuse of the skill.
     */
    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // A MEPHISTO holder skips this passive entirely. onTick, onBeingDamaged and
        // onSubordinateDeath open with the same check.
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent()) {
            return;
        }

        // The hit counts as finishing when m_21224_ already holds, or when m_21223_ minus this
        // event's amount is zero or less; for example, 8 minus a 10-point hit gives -2 and
        // qualifies. The target must also carry DROWSINESS.
        if ((event.getEntity().m_21224_() || (event.getEntity().m_21223_() - event.getAmount()) <= 0) && event.getEntity().m_21023_(TensuraMobEffects.DROWSINESS.get())) {
            // Player victims give a larger reduction, 60 against 10 for any other entity.
            if (event.getEntity() instanceof Player) {
                instance.decreaseCoolDown(60);
            }
            else {
                instance.decreaseCoolDown(10);
            }
        }
    }
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        SkillStorage storage = SkillAPI.getSkillsFrom(living);
        if (storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent()) {
            return;
        }

        // Regeneration needs both the slot and a Player holder; other living entities get nothing
        // here.
        if (isInSlot(living) && living instanceof Player player)
        {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap ->
            {
                CompoundTag tag = player.getPersistentData();

                // currentTime is the level's m_46467_ value, and NoDamageTimer is compared with it
                // as a tick stamp. For example, 1000 minus 650 gives 350, which passes the 300
                // threshold.
                long currentTime = player.f_19853_.m_46467_();
                long lastDamageTime = tag.m_128454_("NoDamageTimer");

                // Regenerate 3% of max magicule once 300 ticks have passed since the last damage
                if (currentTime - lastDamageTime >= 300) {
                    // The gain is applied on every tick that passes the threshold, not once. With
                    // a max of 2000 it adds 60 per tick, so an empty pool refills in 34 ticks;
                    // Math.min stops it at the maximum.
                    double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                    double currentMP = cap.getMagicule();

                    double mpGain = maxMP * 0.03;
                    cap.setMagicule(Math.min(currentMP + mpGain, maxMP));
                }

            });
            // Sync runs on every slotted tick, whether or not magicule changed, so clients see
            // each tick's gain.
            TensuraPlayerCapability.sync(player);
        }
    }
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        SkillStorage storage = SkillAPI.getSkillsFrom(event.getEntity());
        if (storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent()) {
            return;
        }
        if (!isInSlot(event.getEntity())) {
            return;
        }

        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (isInSlot(entity)) {
                DamageSource damageSource = event.getSource();
                // A dodge needs a source for which m_19378_ is false and a random roll no higher
                // than the threshold: 0.2 normally, 0.4 once mastered. An unmastered roll of 0.15
                // dodges; a roll of 0.3 lets the attack through.
                if (!damageSource.m_19378_() && !(entity.m_217043_().m_188501_() > (instance.isMastered(entity) ? 0.4f : 0.2f))) {
                    // The sound plays as soon as the roll succeeds, even if canNegateDodge then
                    // restores the attack.
                    entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    event.setCanceled(true);
                    // The cancel is set first and then lifted again if SkillUtils.canNegateDodge
                    // says this source beats dodging, so such sources still land.
                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                        event.setCanceled(false);
                    }
                }
            }
        }
    }
    /**
     * SkillHelper.outOfMagicule in onPressed and onHeld charges these amounts. Modes 1 and 5 fall
     * to the 1000 default. Mode 4 is free here because reviveSubordinate charges the revived mob's
     * EP itself.
     */
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 2 -> 50;
            case 3 -> 100;
            case 4 -> 0;
            default -> 1000;
        };
    }
    /**
     * Keys are mode numbers 1 to 5, matching modes() and nextMode; any other number gets the
     * fallback component.
     */
    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.sephirot.checkpoint");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.sephirot.hypnosis");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.sephirot.dream_eater");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination");
            case 5 -> Component.m_237115_("trmysticism.skill.mode.sephirot.restore_life");
            default -> Component.m_237119_();
        };
    }
    /**
     * The checks run in order: soul quality, then the acquisition game rule, then the config list,
     * then the Dreamer requirement, and the first failure refuses the skill.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the lambda pass values out. If the capability is missing, both
            // stay 0, and 0 >= 0 refuses the skill whenever soul-quality mode is on.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(cap ->{
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // For example, soul quality 2 with 2 ultimates already held refuses; with 1 held, the
            // remaining checks run.
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }


        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        }
        if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId())) {
            return false;
        }
        // Dreamer is the only prerequisite, and UltimateUtils.ultimateEvolution decides whether
        // the player meets it.
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.DREAMER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
    Skill previousSkill = UniqueSkills.DREAMER.get();

        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Returns early when SkillUtils.hasSkill already reports this skill, so the counter and
        // the Dreamer removal below are skipped then.
        if (SkillUtils.hasSkill(entity, currentSkill)) return;
        if (entity instanceof Player player) {
            // Raises the ultimate count that meetEPRequirement compares with soul quality, so each
            // counted learn uses up one slot.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(cap ->{
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }

            // Dreamer is removed only under LOSE_UNIQUE_ON_UPGRADE. Players for whom m_7500_
            // holds, and temporary instances, keep it.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;

            if (player.m_7500_()) return;
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent()) {
                    storage.forgetSkill(previousSkill);
                }
                // The upgrade message goes out whether or not Dreamer was actually held.
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }
    @Override
    public int modes() {
        return 5;
    }

    /**
     * Cycles through 1 to 5 with wrap-around: forward from 5 gives 1, backward from 1 gives 5, and
     * forward from 3 gives 4.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 5 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 5 ? 1 : instance.getMode() + 1;
        }
    }

    /**
     * Only mode 5 has a learning key. RestoreLife is the same tag key that onPressed fills and
     * canIgnoreCoolDown reads.
     */
    @Override
    public String modeLearningId(int mode) {
        return mode == 5 ? "RestoreLife" : "None";
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        CompoundTag tag = instance.getOrCreateTag();
        // The magicule check uses magiculeCost for the current mode. Modes 2 and 3 have no press
        // branch, so for them a press only passes this check, and their effects come from onHeld.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            switch (instance.getMode()) {
                case 1 -> dream(instance, entity);

                case 4 -> {
                    SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                    if (haveUpgrade(storage, entity)) {
                        return;
                    }
                    // Only a living soul within 20 blocks that still carries saved mob data can be
                    // revived; anything else gets the no-valid-soul message.
                    LingeringSoulEntity soul = (LingeringSoulEntity) SkillHelper.getTargetingEntity(LingeringSoulEntity.class, entity, 20, 0, true);
                    if (soul!=null  && soul.m_6084_() && soul.hasOriginalMobData() ) {
                            reviveSubordinate(instance, soul, (Player) entity);
                            addMasteryPoint(instance,entity,3);


                    } else {
                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.no_valid_soul").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }
                        return;
                    }
                }

                case 5 -> {
                    // Learn points build up to 100. For example, 95 plus an earned 7 gives 102,
                    // which unlocks the mode and sends the acquire message.
                    int learnPoint = tag.m_128451_("RestoreLife");
                    if (learnPoint < 100) {
                        tag.m_128405_("RestoreLife", (learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true)));

                        if (entity instanceof Player player) {
                            if (tag.m_128451_("RestoreLife") >= 100) {
                                player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", this.getModeName(5)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            } else {
                                // A press that leaves the total below 100 sets a 10-tick cooldown
                                // and applies SkillUtils.learningFailPenalty.
                                instance.setCoolDown(10);
                                SkillUtils.learningFailPenalty(entity);
                                player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", this.getModeName(5)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                            }
                            player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }

                        instance.markDirty();
                    }


                    // The targeting part runs on every mode-5 press, including one that has just
                    // added learn points.
                    if (entity instanceof Player player) {
                        LivingEntity target = (LivingEntity)SkillHelper.getTargetingEntity(LivingEntity.class, player, 20.0, 0.0, false);
                        // Only entities whose permanent owner matches the user's m_20148_ id
                        // qualify; break leaves the switch without any cost.
                        if (!Objects.equals(TensuraEPCapability.getPermanentOwner(target), entity.m_20148_())) {
                            break;
                        }

                        // The m_6144_ state picks the action: when it holds, the target is
                        // evolved; otherwise the player-only awakening path runs.
                        if (entity.m_6144_()) {
                            // HasSephirotEvolved is checked here for every target, players
                            // included, before any soul points are looked at.
                            if (target.getPersistentData().m_128471_("HasSephirotEvolved")) {
                                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.evolve.mob_already_evolved").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                                return;
                            }

                            evolveSubordinate(target, (Player)entity);
                            // Mastery is added once evolveSubordinate returns, whatever it
                            // decided.
                            instance.addMasteryPoint(entity);
                            break;
                        }
                        else {
                            harvestFestivalSubordinate(target, (Player)entity);
                            break;
                        }
                    }

                }
            }
        }
    }
    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Negative mastery never ignores the cooldown.
        if (instance.getMastery() < 0) {
            return false;
        } else {
            CompoundTag tag = instance.getOrCreateTag();
            // && binds tighter than ||, so modes 2 and 3 always ignore the cooldown, while mode 5
            // does so only after 100 learn points. Mode 5 with 60 points returns false.
            return instance.getMode() == 2 ||  instance.getMode() == 3 || instance.getMode() == 5 && tag.m_128451_("RestoreLife") >= 100;
        }
    }
    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        // Mode 1 has no held behaviour, so returning false ends the hold at once.
        if (instance.getMode() == 1) {
            return false;
        }

        // Magicule is charged on held ticks 0, 20, 40 and so on; a failed charge ends the hold.
        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(living, instance)) {
            return false;
        }
        Level level = living.m_9236_();
        switch (instance.getMode()) {
            case 2 -> {
                // The sound plays on every held tick, while the FX packet below goes out every 10
                // ticks to trackers and to the user.
                level.m_6263_((Player) null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
                if (heldTicks % 10 == 0) {
                    TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                        return living;
                    }), new RequestFxSpawningPacket(new ResourceLocation("tensura", "fallen_hypno"), living.m_19879_(), 0.0, 1.0, 0.0, true));
                }

                // The area grows from 5 to 10 blocks when mastered. The user, entities failing
                // m_6084_ and those for which m_7307_ holds against the user are left out.
                float radius = instance.isMastered(living) ? 10f : 5f;
                List<LivingEntity> list = level.m_6443_(LivingEntity.class, living.m_20191_().m_82400_(radius),
                        entity -> entity != living && entity.m_6084_() && !entity.m_7307_(living));
                // Mastery is added at held ticks 100, 200 and so on; tick 0 is excluded.
                if (heldTicks % 100 == 0 && heldTicks > 0) {
                    addMasteryPoint(instance, living);
                }

                if (!list.isEmpty()) {

                    for (LivingEntity target : list) {
                        // Players whose m_150110_().f_35934_ flag is set are skipped.
                        if (target instanceof Player player && player.m_150110_().f_35934_) {
                            continue;
                        }

                        MobEffectInstance drowsiness = target.m_21124_(TensuraMobEffects.DROWSINESS.get());
                        // A fresh application lasts 200 ticks, or 400 when mastered.
                        int duration = (instance.isMastered(living)) ? 400 : 200;
                        if (drowsiness == null) {

                            target.m_7292_(new MobEffectInstance(TensuraMobEffects.DROWSINESS.get(), duration, 0, false, false));
                        } else {
                            int currentDuration = drowsiness.m_19557_();

                            // An existing effect is reapplied once a second with 20 more ticks
                            // than it has left, which is about what a second uses up. For example,
                            // 200 drops to 180 over a second and is set back to 200, so a held key
                            // keeps the effect going.
                            if (heldTicks % 20 == 0) {

                                target.m_7292_(new MobEffectInstance(TensuraMobEffects.DROWSINESS.get(), currentDuration + 20, 0, false, false));
                            }
                        }
                    }
                }
            }
            case 3 -> {
                CompoundTag tag = instance.getOrCreateTag();
                // heldSeconds and target stay in the tag between holds, so progress and the lock
                // carry over until they drain.
                int second = tag.m_128451_("heldSeconds");
                LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, living, 30.0D, 0.5D, true, true);
                if (target != null && target.m_21023_(TensuraMobEffects.DROWSINESS.get())) {
                    // Once a target UUID is stored, a different drowsy entity under the crosshair
                    // is ignored until the stored lock clears.
                    if (tag.m_128441_("target") && !Objects.equals(tag.m_128342_("target"), target.m_20148_())) {
                        break;
                    }
                    tag.m_128362_("target", target.m_20148_());

                    if (heldTicks % 100 == 0 && heldTicks > 0) {
                        addMasteryPoint(instance, living);
                    }
                    int controlling = 5;
                    // heldSeconds goes up on held ticks 0, 20, 40 and so on, while second holds
                    // the value read before this tick's increment. The hit fires on the first tick
                    // that reads 5 or more.
                    if (heldTicks % 20 == 0) {
                        tag.m_128405_("heldSeconds", second + 1);
                    }

                    if (living instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.time_held.max", second, controlling).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                        player.m_6330_(SoundEvents.f_11867_, SoundSource.PLAYERS, 0.2F, 1.0F);
                    }

                    // The hit deals 50 through sourceWithMP and 50 more as spiritual damage. It
                    // then resets the counter, cuts the cooldown by 30 and adds mastery.
                    if (second >= controlling) {
                        DamageSource damageSource = MysticismDamageSources.dreamEater(living);
                        target.m_6469_(sourceWithMP(damageSource, living, instance), 50.0F);
                        DamageSourceHelper.directSpiritualHurt(target, living, 50.0F);
                        tag.m_128405_("heldSeconds", 0);
                        instance.decreaseCoolDown(30);
                        instance.addMasteryPoint(living);
                    }
                } else {
                    // Without a valid drowsy target, the counter drops by one every tick, not
                    // every second. A count of 5 therefore drains in 5 ticks, and the lock is
                    // cleared at 0.
                    tag.m_128405_("heldSeconds", Math.max(0, second - 1));
                    if (tag.m_128451_("heldSeconds") <= 0) {
                        tag.m_128473_("target");
                    }

                    if (living instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.time_held", second).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                    }
                }
            }
        }

        return true;
    }
    private void dream(ManasSkillInstance instance,LivingEntity entity) {

        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // MEPHISTO holders cannot use this mode; haveUpgrade sends them the message.
        if (haveUpgrade(storage, entity)) {
            return;
        }
        if (entity instanceof Player player) {
            CompoundTag tag = instance.getOrCreateTag();
            // The Dream flag switches between saving and restoring. Either outcome clears it, so
            // each snapshot is used at most once.
            if (tag.m_128471_("Dream")) {
                // When m_6144_ holds, the snapshot is dropped without restoring anything and with
                // no cooldown.
                if (player.m_6144_()) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.dream.cancel").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);
                    tag.m_128379_("Dream", false);
                } else {
                    // Stats are restored before the move, even if the move is then refused for the
                    // dimension.
                    ArrayList<Object> stats = readStatsFromTag(tag);
                    restoreStats(player, stats);


                    BlockPos position = readLocationFromTag(tag);
                    ResourceKey<Level> dimension = readLevelFromTag(tag);

                    // Moving into another dimension needs the saved level to exist and not be
                    // FANTASY_WORLD. Otherwise the player stays put but still gets the restored
                    // stats, the restore message and the 600-tick cooldown.
                    if (!player.f_19853_.m_46472_().equals(dimension)) {
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                        if (targetLevel != null && !targetLevel.m_46472_().equals(MysticismDimensions.FANTASY_WORLD)) {
                            SkillHelper.moveAcrossDimensionTo(entity, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), 1.0F, 1.0F, targetLevel);

                        } else {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    } else {
                        player.m_6021_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                    }


                    player.m_5661_(Component.m_237115_("trmysticism.skill.dream.restore").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);
                    instance.setCoolDown(600);
                    tag.m_128379_("Dream", false);
                }
            } else {
                // Saving records the current stats together with the current position and
                // dimension.
                ArrayList<Object> stats = createDream(instance, entity);
                writeStatsToTag(tag, stats, player);
                tag.m_128379_("Dream", true);
                player.m_5661_(Component.m_237115_("trmysticism.skill.dream.create").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.LIGHT_PURPLE)), false);
            }
        }
    }
    @Override
    public void onDeath(ManasSkillInstance instance,LivingDeathEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        if (event.getEntity() instanceof Player player) {
            // A killer holding SUSANOO stops the revival, and the death goes ahead.
            if (SkillUtils.hasSkill(event.getSource().m_7639_(), UltimateSkills.SUSANOO.get()) ) {
                return;
            }
            if (tag.m_128471_("Dream")) {
                // Cancelling the death and then writing back the saved health keeps the player
                // alive. m_21219_ and f_19802_ = 60 are applied first, and the snapshot is used
                // up.
                event.setCanceled(true);
                event.getEntity().m_21219_();
                event.getEntity().f_19802_ =  60;
                ArrayList<Object> stats = readStatsFromTag(tag);
                restoreStats(player, stats);

                BlockPos position = readLocationFromTag(tag);
                ResourceKey<Level> dimension = readLevelFromTag(tag);

                    if (!player.f_19853_.m_46472_().equals(dimension)) {
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                        if (targetLevel != null && !targetLevel.m_46472_().equals(MysticismDimensions.FANTASY_WORLD)) {
                            SkillHelper.moveAcrossDimensionTo(event.getEntity(), (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), 1.0F, 1.0F, targetLevel);

                        } else {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    } else {
                        player.m_6021_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                    }

                player.m_5661_(Component.m_237115_("trmysticism.skill.dream.death").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);
                // A revival through death costs a 1200-tick cooldown, twice what a manual restore
                // costs.
                instance.setCoolDown(1200);
                tag.m_128379_("Dream", false);
            }
        }
    }
    /**
     * The list order is fixed (health as float, then magicule, aura and spiritual health as
     * doubles), because writeStatsToTag and restoreStats read by index and cast to those types.
     * Non-players get an empty list.
     */
    private ArrayList<Object> createDream(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            float currentHealth = player.m_21223_();
            double currentMP = TensuraPlayerCapability.getMagicule(player);
            double currentAP = TensuraPlayerCapability.getAura(player);
            double currentSHP = TensuraEPCapability.getSpiritualHealth(player);
            ArrayList<Object> stats = new ArrayList<>();
            stats.add(currentHealth);
            stats.add(currentMP);
            stats.add(currentAP);
            stats.add(currentSHP);
            return stats;
        }
        return new ArrayList<>();
    }
    private void restoreStats(Player player, ArrayList<Object> stats) {
        // readStatsFromTag always builds four entries, so the size check passes for any stats it
        // returns.
        if (stats.size() == 4) {
            float health = (float) stats.get(0);
            double mp = (double) stats.get(1);
            double ap = (double) stats.get(2);
            double shp = (double) stats.get(3);
            player.m_21153_(health);
            TensuraPlayerCapability.setMagicule(player, mp);
            TensuraPlayerCapability.setAura(player, ap);
            TensuraEPCapability.setSpiritualHealth(player, shp);

        } else {
            System.out.println("Invalid stats list!");
        }
    }
    private void writeStatsToTag(CompoundTag tag, ArrayList<Object> stats, Player player) {
        // The casts depend on createDream's order and size; dream calls this only for players, so
        // the list always has four entries here.
        tag.m_128350_("Health", (Float) stats.get(0));
        tag.m_128347_("MP", (Double) stats.get(1));
        tag.m_128347_("AP", (Double) stats.get(2));
        tag.m_128347_("SHP", (Double) stats.get(3));


        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());
        // The dimension is stored as its location string, which readLevelFromTag turns back into a
        // level key.
        tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
    }

    private ArrayList<Object> readStatsFromTag(CompoundTag tag) {
        ArrayList<Object> stats = new ArrayList<>();
        stats.add(tag.m_128457_("Health"));
        stats.add(tag.m_128459_("MP"));
        stats.add(tag.m_128459_("AP"));
        stats.add(tag.m_128459_("SHP"));
        return stats;
    }

    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");
        // The BlockPos double constructor floors each coordinate, so 10.7, 64.0, -3.2 gives 10,
        // 64, -4, and a restore lands on whole-block coordinates.
        return new BlockPos(x, y, z);
    }

    private ResourceKey<Level> readLevelFromTag(CompoundTag tag) {
        String levelName = tag.m_128461_("Level");
        return ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(levelName));
    }


    @Override
    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent event) {
        SkillStorage storage = SkillAPI.getSkillsFrom(owner);
        if (storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent()) {
            return;
        }
        // Souls are spawned only while the skill is toggled, and they supply the targets for mode
        // 4.
        if (!instance.isToggled()) {
            return;
        }

        LivingEntity originalEntity = event.getEntity();
        // Only Mob deaths count, and only when m_20270_ to the owner is 30 or less; the two clone
        // entity types are excluded.
        if (!(originalEntity instanceof Mob) || originalEntity.m_20270_(owner) > 30.0F || originalEntity.m_6095_().equals(TensuraEntityTypes.CLONE_DEFAULT) || originalEntity.m_6095_().equals(TensuraEntityTypes.CLONE_SLIM)) {
            return;
        }


        Level level = owner.m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            try {
                LingeringSoulEntity soul = new LingeringSoulEntity(level, originalEntity.m_20183_());
                // The soul keeps the dead mob's data, and reviveSubordinate later rebuilds the mob
                // from it. A fresh random UUID is set on the soul itself.
                soul.setOriginalMobData(originalEntity);
                soul.m_20084_(UUID.randomUUID());

                boolean success = serverLevel.m_7967_(soul);
                if (!success) {
                    // A failed add is turned into an exception so that the catch below reports it,
                    // and the spawn message is skipped then.
                    throw new RuntimeException("Failed to add LingeringSoulEntity to the server");
                }


                if (owner instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.life_domination.lingering_soul_spawned", originalEntity.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);
                }
            } catch (Exception e) {

                System.err.println("Error spawning LingeringSoulEntity: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /**
     * The cost equals the EP of the mob rebuilt from the soul's saved data. Magicule is taken
     * once the revived copy is built and checked.
     */
    private void reviveSubordinate(ManasSkillInstance instance, LingeringSoulEntity soul, Player owner) {
        if (soul == null || !soul.m_6084_()) {
            return;
        }

        if (!soul.hasOriginalMobData()) {
            System.out.println("LingeringSoulEntity has no original mob data.");
            return;
        }

        Level level = soul.m_9236_();
        CompoundTag mobData = soul.getOriginalMobData();
        // EntityType.m_20645_ needs the id key to know which entity to build, so data without it
        // is rejected before anything is charged.
        if (!mobData.m_128441_("id")) {
            System.out.println("Missing 'id' in mobData: " + mobData);
            owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.invalid_data").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }

        // This first copy is never added to the level; it only supplies the EP figure used as the
        // cost.
        LivingEntity dummyEntity = (LivingEntity) EntityType.m_20645_(mobData, level, (entity) -> entity);
        if (dummyEntity == null) {
            System.out.println("Failed to load dummy entity for EP calculation.");
            return;
        }

        double magiculeCost = TensuraEPCapability.getEP(dummyEntity);
        double currentMagicule = TensuraPlayerCapability.getMagicule(owner);
        if (currentMagicule < magiculeCost) {
            owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.not_enough_magicule").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }

        LivingEntity revivedEntity = (LivingEntity) EntityType.m_20645_(mobData, level, (entity) -> entity);

        if (revivedEntity != null) {
            // Data flagged is_display is refused before any magicule is taken.
            if (revivedEntity.getPersistentData().m_128471_("is_display")) {
                owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.life_domination.message.is_display").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return;
            }

            TensuraPlayerCapability.setMagicule(owner, currentMagicule - magiculeCost);
            TensuraPlayerCapability.sync(owner);

            CompoundTag tags = revivedEntity.getPersistentData();
            // These flags mark the revived mob so that EP and skills cannot be plundered from it
            // and it drops no loot.
            tags.m_128379_("NO_EP_PLUNDER", true);
            tags.m_128379_("NO_SKILL_PLUNDER", true);
            tags.m_128379_("no_loot", true);

            // The revived mob starts at one tenth of its m_21233_ value, for example 20 out of
            // 200, and the two 200-tick effects below are then applied.
            revivedEntity.m_21153_(revivedEntity.m_21233_() / 10.0F);
            revivedEntity.m_21219_();


            level.m_5594_(null, revivedEntity.m_20183_(), SoundEvents.f_12513_, SoundSource.NEUTRAL, 2.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(revivedEntity, ParticleTypes.f_123767_, 2.0D);

            revivedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
            revivedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 3));
            clearInventory(revivedEntity);

            level.m_7967_(revivedEntity);
            // The cooldown is 20 ticks when mastered and 60 otherwise.
            if (instance.isMastered(owner)){
                instance.setCoolDown(20);
            } else  {
                instance.setCoolDown(60);
            }

            // The soul is removed only on the server side, once the revived mob has been added.
            if (!level.m_5776_()) {
                soul.m_146870_();
            }

            owner.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.life_domination.subordinate_revived", revivedEntity.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
        } else {
            System.out.println("Failed to revive entity from mobData: " + mobData);
        }
    }

    private void clearInventory(LivingEntity revivedEntity) {
        // Only the listed entity types have their inventory container cleared; every revived mob
        // then has its hands and armor slots overwritten below.
        if (revivedEntity instanceof HumanoidNPCEntity humanoidNPCEntity) {
            humanoidNPCEntity.inventory.m_6211_();

        } else if (revivedEntity instanceof DirewolfEntity direwolf) {
            direwolf.inventory.m_6211_();

        } else if (revivedEntity instanceof SissieEntity sissie) {
            sissie.inventory.m_6211_();

        } else if (revivedEntity instanceof EvilCentipedeBody evilCentipede) {
            evilCentipede.inventory.m_6211_();

        } else if (revivedEntity instanceof TempestSerpentBody tempestSerpent) {
            tempestSerpent.inventory.m_6211_();

        } else if (revivedEntity instanceof SissieEntity otherSissie) {
            otherSissie.inventory.m_6211_();

        }
        revivedEntity.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41852_, 100));
        revivedEntity.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_41852_, 100));

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only ARMOR-type slots are reset here, because both hands were already set above.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                revivedEntity.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    private void evolveSubordinate(LivingEntity target, Player owner) {
        TensuraPlayerCapability.getFrom(owner).ifPresent((cap) -> {
            int ownerSoulPoints = cap.getSoulPoints();
            // Evolving costs 2,000,000 soul points for a player target and 1,000,000 for any
            // other. The message shows the cost divided by 1000, for example 2000.
            int requiredPoints = (target instanceof Player) ? 2000000 : 1000000;
            if (ownerSoulPoints < requiredPoints) {
                owner.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.evolve.not_enough_souls", requiredPoints / 1000).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            } else if (target instanceof Player player) {
                TensuraPlayerCapability.getFrom(player).ifPresent((playerCap) -> {
                    // The tracked evolution comes first and the race's default evolution second.
                    // If neither exists, nothing is charged and the owner is told.
                    Race nextRace = playerCap.getTrackedEvolution();
                    if (nextRace == null) {
                        nextRace = playerCap.getRace().getDefaultEvolution(player);
                    }

                    if (nextRace != null) {
                        cap.setSoulPoints(ownerSoulPoints - requiredPoints);
                        TensuraPlayerCapability.sync(owner);
                        owner.m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_11887_, SoundSource.NEUTRAL, 1.0F, 1.0F);

                        // Soul points are taken and synced before setRace is called on the target,
                        // whose capability is synced afterwards.
                        playerCap.setRace(player, nextRace, true);
                        TensuraPlayerCapability.sync(player);
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 2.0F, 1.0F);

                        owner.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.evolve.player_success", player.m_7755_(), nextRace.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.evolve.self_evolved", nextRace.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                    } else {
                        owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.evolve.no_evolution").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                });
            } else {

                if (target instanceof DirewolfEntity direwolf) {
                    // A direwolf with variant id 14 is upgraded before the EP block runs. It gets
                    // a larger size and max size and learns two extra skills, one of them learned
                    // already toggled on.
                    if (direwolf.getVariant().getId() == 14) {
                        direwolf.setVariant(DirewolfVariant.TEMPEST_STAR_WOLF);
                        direwolf.setSize(direwolf.getSize() + 0.5F);
                        direwolf.setMaxSize(direwolf.getMaxSize() + 0.5F);
                        SkillStorage storage = SkillAPI.getSkillsFrom(direwolf);
                        storage.learnSkill(ExtraSkills.BLACK_LIGHTNING.get());
                        ManasSkillInstance instance = new ManasSkillInstance(ExtraSkills.ULTRA_INSTINCT.get());
                        instance.setToggled(true);
                        storage.learnSkill(instance);
                    }
                }
                // If the target has no EP capability, nothing is charged and nothing happens.
                TensuraEPCapability.getFrom(target).ifPresent((evolution) -> {
                    CompoundTag mobData = target.getPersistentData();
                    if (mobData.m_128471_("HasSephirotEvolved")) {
                        owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.evolve.mob_already_evolved").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    } else {
                        cap.setSoulPoints(ownerSoulPoints - requiredPoints);
                        TensuraPlayerCapability.sync(owner);
                        owner.m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_11887_, SoundSource.NEUTRAL, 1.0F, 1.0F);

                        double currentEP = TensuraEPCapability.getEP(target);
                        // EP rises by half, for example 40000 to 60000. HasSephirotEvolved then
                        // blocks any further evolution of this mob.
                        double newEP = currentEP * 1.5;
                        TensuraEPCapability.setLivingEP(target, newEP);
                        mobData.m_128379_("HasSephirotEvolved", true);

                        target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12496_, SoundSource.NEUTRAL, 2.0F, 1.0F);

                        owner.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.evolve.mob_success", target.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                    }
                });
            }
        });
    }

    private void harvestFestivalSubordinate(LivingEntity target, Player owner) {

        // Only player targets can be awakened; for any other target the press does nothing.
        if (!(target instanceof Player)) {
            return;
        }
        if (TensuraPlayerCapability.isTrueDemonLord((Player) target)) {
            owner.m_5661_(Component.m_237115_("tensura.evolve.demon_lord.already").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }
        if (TensuraPlayerCapability.isTrueHero((Player) target)) {
            owner.m_5661_(Component.m_237115_("tensura.evolve.demon_lord.hero").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }

        TensuraPlayerCapability.getFrom(owner).ifPresent((cap) -> {
            int ownerSoulPoints = cap.getSoulPoints();
            // The cost is 20,000,000 soul points, and the message shows 20000.
            int requiredPoints =  2000 * 10000;
            if (ownerSoulPoints < requiredPoints) {
                owner.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.evolve.not_enough_souls", requiredPoints / 1000).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            } else {
                TensuraPlayerCapability.getFrom((Player) target).ifPresent(targetCap -> {
                    if (TensuraPlayerCapability.isTrueDemonLord((Player) target)) {
                        return;
                    }

                    // The target must be a demon lord seed. The owner's points are taken only
                    // after every check passes, and then RaceHelper.awakening runs on the target.
                    if(!targetCap.isDemonLordSeed()) {
                        owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.evolve.target_not_seed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        return;

                    }
                    cap.setSoulPoints(cap.getSoulPoints() - requiredPoints);
                    RaceHelper.awakening((Player) target, false);
                });
            }
        });
    }

    /**
     * Returns true when the holder has MEPHISTO, which stops dream and mode 4, and tells a player
     * why.
     */
    private boolean haveUpgrade(SkillStorage storage,LivingEntity entity) {
        if (storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent()) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.dreamer_line.have_upgrade").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            return true;
        }
        return false;
    }


}
