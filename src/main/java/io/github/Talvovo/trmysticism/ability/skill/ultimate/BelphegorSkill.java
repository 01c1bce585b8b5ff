/*
 * Defines an ultimate skill with six modes that a player can earn only while holding the SLOTH
 * unique skill, and that takes over SLOTH's banked "storedMagicule" value when learned. That value
 * lives in the skill instance's tag. Holding modes 3 and 4 adds to it, and pressing modes 4 and 5
 * spends it. The storedMagicule field is only a working copy, reloaded from the tag before each
 * use. Held effects for modes 1–4 run in onHeld, and pressed effects for modes 4–6 run in
 * onPressed. While toggled on, the skill adds thought acceleration and turns physical hits into
 * extra spiritual damage in onDamageEntity.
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
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

public class BelphegorSkill extends Skill {
    /**
     * The same UUID is passed to ThoughtAccelerationSkill.onToggle when toggling on and when
     * toggling off, which ties the two calls to one identifier.
     */
    protected static final UUID ACCELERATION = UUID.fromString("3f95575f-c38d-49d9-a095-36d3b27437d9");

    /**
     * Working copy of the banked amount, shared by every caller of this skill object. Each path
     * that uses it first reloads it from the instance tag and writes it back to the tag
     * afterwards, so the tag remains the lasting store.
     */
    double storedMagicule = 0;
    public BelphegorSkill() {
        super(SkillType.ULTIMATE);
    }

    /**
     * Uses the trmysticism namespace, so the texture must exist under that mod's assets.
     */
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/belphegor.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 1000000.0;
    }

    @Override
    public int getMaxMastery() {
        return 3000;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    public int modes() {
        return 6;
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

 /**
  * Whether the skill can be slotted depends only on UltimateUtils.insideConfig for this skill id.
  */
 public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    /**
     * These effect checks apply only when the skill id passes insideConfig. SLEEP_MODE or
     * INFINITE_IMPRISONMENT block interaction, and REST allows it. Every other case goes to the
     * parent class. Mode 4's held action keeps REST on the user, so the skill stays usable while
     * resting.
     */
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.m_21023_(TensuraMobEffects.SLEEP_MODE.get()) && UltimateUtils.insideConfig(instance.getSkillId())) {
            return false;
        } else if (entity.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get()) && UltimateUtils.insideConfig(instance.getSkillId())) {
            return false;
        } else {
            return entity.m_21023_(TensuraMobEffects.REST.get()) && UltimateUtils.insideConfig(instance.getSkillId()) ? true : super.canInteractSkill(instance, entity);
        }
    }

    /**
     * Gates earning the skill on three things in order: the soul-quality limit when that gamerule
     * is on, the acquisition gamerule together with UltimateUtils.obtainableUltimates, and finally
     * UltimateUtils.ultimateEvolution with SLOTH as the only required skill.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the capability lambda pass values back out. If the capability is
            // absent, both stay 0, so the check below fails with 0 >= 0 and the skill cannot be
            // earned.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // Example: soul quality 2 with 2 ultimates already held gives false. The same player
            // with 1 ultimate continues to the checks below.
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        } else if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        } else {
            List<TensuraSkill> requiredSkills = List.of(UniqueSkills.SLOTH.get());
            return UltimateUtils.ultimateEvolution(entity, requiredSkills);
        }
    }

    /**
     * Learning the skill carries SLOTH's banked value over, makes the entity majin, and for
     * players may update the ultimate count and remove SLOTH.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = UniqueSkills.SLOTH.get();
        Skill currentSkill = (Skill)instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // The value is copied from SLOTH's tag before SLOTH may be forgotten further down, so the
        // bank survives the upgrade.
        if (storage.getSkill(previousSkill).isPresent()) {
            ManasSkillInstance slothInstance = (ManasSkillInstance)storage.getSkill(previousSkill).get();
            double storedMagicules = slothInstance.getOrCreateTag().m_128459_("storedMagicule");
            instance.getOrCreateTag().m_128347_("storedMagicule", storedMagicules);
        }

        TensuraEPCapability.getFrom(entity).ifPresent((capability) -> {
            ITensuraEPCapability cap = (ITensuraEPCapability)capability;
            // Skips the write only when the entity is already both chaos and majin. In every case
            // majin ends up true.
            if (!cap.isChaos() || !cap.isMajin()) {
                cap.setMajin(true);
            }

        });
        // Sync after the capability change so other views of the entity receive the new majin
        // state.
        TensuraEPCapability.sync(entity);
        if (!SkillUtils.hasSkill(entity, currentSkill)) {
            if (entity instanceof Player) {
                Player player = (Player)entity;
                // Counts this ultimate toward the soul-quality limit that meetEPRequirement
                // checks.
                if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                    MysticismPlayerCapability.getFrom((Player)entity).ifPresent((capability) -> {
                        IMysticismPlayerCapability cap = capability;
                        int currentUltimates = cap.getCurrentUltimates();
                        cap.setCurrentUltimates(currentUltimates + 1);
                    });
                }

                if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                    if (!player.m_7500_()) {
                        // SLOTH is removed only for non-temporary instances with non-negative
                        // mastery, and never for a player passing m_7500_. The chat message is
                        // sent even if SLOTH was already gone.
                        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                            if (storage.getSkill(previousSkill).isPresent()) {
                                storage.forgetSkill(previousSkill);
                            }

                            player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forward cycle without mastery: 1→2→3→4→5→1. With mastery: 5→6→1. Backward from 1 goes to 6
     * when mastered and to 5 otherwise. A mode of 6 always moves forward to 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int currentMode = instance.getMode();
        boolean mastered = instance.isMastered(entity);
        // Mode 6 is only part of the cycle once the skill is mastered
        if (reverse) {
            return currentMode == 1 ? (mastered ? 6 : 5) : currentMode - 1;
        } else {
            return currentMode == 5 ? (mastered ? 6 : 1) : (currentMode == 6 ? 1 : currentMode + 1);
        }
    }

    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.belphegor.fallen_thanatos");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.belphegor.fallen_hypno");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.belphegor.deprive");
                break;
            case 4:
                component = Component.m_237115_("trmysticism.skill.mode.belphegor.rest");
                break;
            case 5:
                component = Component.m_237115_("trmysticism.skill.mode.belphegor.fallen_catastrophe");
                break;
            case 6:
                component = Component.m_237115_("trmysticism.skill.mode.belphegor.fallen_strike");
                break;
            // Any mode outside 1–6 gets an empty name instead of an error.
            default:
                component = Component.m_237119_();
        }

        return component;
    }

    /**
     * Modes 1–3 cost 10000 magicule, charged every 20 held ticks by onHeld. Mode 6 costs 1000000,
     * checked once per press. Modes 4 and 5 spend only the banked storedMagicule.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double d;
        switch (instance.getMode()) {
            case 1:
            case 2:
            case 3:
                d = 10000;
                break;
            case 4:
            case 5:
            default:
                d = 0.0;
                break;
            case 6:
                d = 1000000.0;
        }

        return d;
    }

    /**
     * Only mode 6 returns a learning id. Every other mode returns the string "None".
     */
    public String modeLearningId(int mode) {
        return mode == 6 ? "fallenStrike" : "None";
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    /**
     * A negative mastery never ignores cooldown. Otherwise modes 5 and 6, the two that call
     * setCoolDown in onPressed, respect it and the other modes ignore it.
     */
    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMastery() < 0) {
            return false;
        } else {
            return instance.getMode() != 5 && instance.getMode() != 6;
        }
    }


    /**
     * Runs only while toggled and only for damage that DamageSourceHelper treats as physical. It
     * adds a separate spiritual hit on top.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled()) {
            if (DamageSourceHelper.isPhysicalAttack(event.getSource())) {
                LivingEntity target = event.getEntity();
                // Once mastered, the bonus is 20% of the target's max spiritual health: 1000 max
                // gives 100 + 200 = 300 spiritual damage. Before mastery the bonus is a flat 0.05.
                double bonus = instance.isMastered(entity) ? target.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()) * 0.2 : 0.05000000074505806;
                DamageSourceHelper.directSpiritualHurt(target, entity, 100.0F + (float)bonus);
                // If the target no longer passes m_6084_ after the spiritual hit, the physical
                // hurt event is cancelled, so that damage is not applied as well.
                if (!target.m_6084_()) {
                    event.setCanceled(true);
                }
            }

        }
    }

    /**
     * Returns false to stop holding, and true to keep it going. Modes 5 and 6 are press-only, so
     * they stop at once.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
       if (instance.getMode() != 5 && instance.getMode() != 6) {
           // Magicule is charged on held tick 0 and on every 20th tick after. Running out ends the
           // hold before any effect applies.
           if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
               return false;
           } else {
               Level level = entity.m_9236_();
               switch (instance.getMode()) {
                   // Mode 1 picks the closest entity within a 30-degree cone of the look vector
                   // inside a 10-block box and stacks FALLEN_DEPRIVE on it.
                   case 1: {
                       double radius = 10.0;
                       double angleThreshold = 30.0;
                       Vec3 lookVector = entity.m_20154_();
                       List<LivingEntity> entities = entity.f_19853_.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius), (e) -> {
                           return e != entity;
                       });
                       LivingEntity target = null;
                       // Starts at Double.MAX_VALUE so the first entity that passes the check
                       // becomes the target.
                       double closestDistance = 1.7976931348623157E308;
                       for(LivingEntity livingEntity : entities) {
                           // The offset from user to candidate is normalised, so with a unit look
                           // vector the dot product is the cosine of the angle. Example: a dot of
                           // 0.9 gives about 25.8 degrees and passes. A dot of 0.8 gives about
                           // 36.9 degrees and fails.
                           Vec3 toEntity = (new Vec3(livingEntity.m_20185_() - entity.m_20185_(), livingEntity.m_20186_() - entity.m_20186_(), livingEntity.m_20189_() - entity.m_20189_())).m_82541_();
                           double dotProduct = lookVector.m_82526_(toEntity);
                           double angle = Math.toDegrees(Math.acos(dotProduct));
                           if (angle <= angleThreshold) {
                               // Compares values from m_20280_ only against each other, so
                               // ordering is consistent whatever scale they use.
                               double distance = entity.m_20280_(livingEntity);
                               if (distance < closestDistance) {
                                   closestDistance = distance;
                                   target = livingEntity;
                               }
                           }
                       }
                       if (target != null) {
                           if (target instanceof Player) {
                               Player player = (Player) target;
                               // A player target with the abilities flag f_35934_ set ends the
                               // whole hold, not just this tick.
                               if (player.m_150110_().f_35934_) {
                                   return false;
                               }
                           }
                           // One mastery point per 100 held ticks while a target is found. Tick 0
                           // is excluded.
                           if (heldTicks % 100 == 0 && heldTicks > 0) {
                               addMasteryPoint(instance, entity);
                           }
                           level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12268_, SoundSource.PLAYERS, 1.0f, 1.0f);
                           applyDrowsiness(instance, entity, target, heldTicks);
                       }
                       break;
                   }
                   // Mode 2 applies FALLEN_DEPRIVE to every living non-ally within 20 blocks, or
                   // 30 once mastered, and sends the fallen_hypno effect packet every 10 ticks.
                   case 2:
                       level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
                       if (heldTicks % 10 == 0) {
                           TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                               return entity;
                           }), new RequestFxSpawningPacket(new ResourceLocation("tensura", "fallen_hypno"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
                       }

                       // Unlike mode 1, skipped player targets are passed over with continue, so
                       // the rest of the list is still affected.
                       float radius2 = instance.isMastered(entity) ? 30.0F : 20.0F;
                       List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_((double)radius2), (living) -> {
                           return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
                       });
                       if (!list.isEmpty()) {
                           if (heldTicks % 100 == 0 && heldTicks > 0) {
                               addMasteryPoint(instance, entity);
                           }

                           for(LivingEntity target : list) {
                               if (target instanceof Player) {
                                   Player player = (Player)target;
                                   if (player.m_150110_().f_35934_) {
                                       continue;
                                   }
                               }

                               int amplifier = 0;
                               // Same stacking as applyDrowsiness: the base is 300 ticks, or 500
                               // mastered. An existing effect is extended by 2 ticks, and the
                               // amplifier is the excess over the base divided by 70. Example: 368
                               // ticks left, unmastered, gives 370 and (370 - 300) / 70 = 1.
                               int originalDuration = instance.isMastered(entity) ? 500 : 300;
                               MobEffectInstance drowsiness = target.m_21124_(MysticismMobEffects.FALLEN_DEPRIVE.get());
                               int duration;
                               if (drowsiness != null && heldTicks > 0) {
                                   duration = drowsiness.m_19557_() + 2;
                                   amplifier = (duration - originalDuration) / 70;
                               } else {
                                   duration = originalDuration;
                               }

                               // A clone's effect goes to its owner from m_21826_ instead. A clone
                               // with no owner receives nothing.
                               if (target instanceof CloneEntity) {
                                   CloneEntity clone = (CloneEntity)target;
                                   LivingEntity owner = clone.m_21826_();
                                   if (owner != null) {
                                       SkillHelper.checkThenAddEffectSource(owner, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), duration, amplifier, false, false, false, true);
                                   }
                               } else {
                                   SkillHelper.checkThenAddEffectSource(target, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), duration, amplifier, false, false, false, true);
                               }
                           }
                       }
                       break;
                   // Mode 3 drains the nearest entity within 20 blocks, or 25 mastered, every 10
                   // ticks and banks the result in storedMagicule.
                   case 3: {
                       boolean mastered = instance.isMastered(entity);
                       double radius = mastered ? 25.0 : 20.0;
                       List<LivingEntity> entities = entity.f_19853_.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius), (e) -> {
                           return e != entity;
                       });
                       LivingEntity target = null;
                       double closestDistance = 1.7976931348623157E308;
                       for(LivingEntity livingEntity : entities) {
                           double distance = entity.m_20280_(livingEntity);
                           if (distance < closestDistance) {
                               closestDistance = distance;
                               target = livingEntity;
                           }
                       }
                       // A player passing m_6047_ sees the current banked value on the action bar.
                       // This read happens before the drain below.
                       if (entity instanceof Player) {
                           Player player = (Player) entity;
                           if (player.m_6047_()) {
                               player.m_5661_(Component.m_237110_("trmysticism.skill.mode.belphegor.stored_magicule", new Object[]{instance.getOrCreateTag().m_128459_("storedMagicule")}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                           }
                       }
                       if (target != null) {
                           // Pulses run every 10 ticks, but heldTicks must be positive, so tick 0
                           // takes no drain.
                           if (heldTicks % 10 == 0) {
                               if (target instanceof Player) {
                                   Player player = (Player) target;
                                   if (player.m_150110_().f_35934_) {
                                       return false;
                                   }
                               }
                               CompoundTag tag = instance.getOrCreateTag();
                               // Reload from the tag, because the field is shared and may hold
                               // another instance's value.
                               this.storedMagicule = tag.m_128459_("storedMagicule");
                               if (heldTicks > 0) {
                                   // Nothing below runs unless the 2000 drain reports success. The
                                   // mastered extra drain of 0.17 runs afterwards, and its result
                                   // is not checked.
                                   if (SkillHelper.drainMP(target, entity, 2000, false)) {
                                       if (mastered) {
                                           SkillHelper.drainMP(target, entity, 0.17, true);
                                       }
                                       this.storedMagicule += 500.0;
                                       if (mastered) {
                                           // Example: a mastered pulse on a target with 100000 EP
                                           // banks 500 + 5000 = 5500. The lambda adds to the field
                                           // before the write below.
                                           TensuraEPCapability.getFrom(target).ifPresent((capability) -> {
                                               ITensuraEPCapability cap = (ITensuraEPCapability)capability;
                                               storedMagicule += cap.getEP() * 0.05;
                                           });
                                       }
                                       tag.m_128347_("storedMagicule", this.storedMagicule);
                                       double bonus = mastered ? target.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()) * 0.01 : 0.0;
                                       DamageSourceHelper.directSpiritualHurt(target, entity, 20.0F + (float) bonus);
                                       level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                       // This sits inside the 10-tick pulse, so it gives a mastery
                                       // point every 200 ticks, but only when the drain succeeds.
                                       if (heldTicks % 200 == 0) {
                                           addMasteryPoint(instance, entity);
                                       }
                                       // Takes temporary control when spiritual health is above
                                       // zero and below half of m_21233_, and
                                       // CharmSkill.canMindControl allows it. Example: m_21233_ of
                                       // 40 needs spiritual health between 0 and 20.
                                       if (target.m_6084_() && TensuraEPCapability.getSpiritualHealth(target) > 0.0 && TensuraEPCapability.getSpiritualHealth(target) < (float) ((double) target.m_21233_() / 2.0) && CharmSkill.canMindControl(target, level)) {
                                           UUID uuid = entity.m_20148_();
                                           // Copied into a new local because target is reassigned
                                           // in the search loop, so the lambda cannot capture it
                                           // directly.
                                           LivingEntity finalTarget = target;
                                           TensuraEPCapability.getFrom(target).ifPresent((capability) -> {
                                               ITensuraEPCapability cap = (ITensuraEPCapability) capability;
                                               // Skipping an existing owner with the same UUID
                                               // keeps the taming, sync, particles and sound from
                                               // repeating on every pulse.
                                               if (!Objects.equals(cap.getTemporaryOwner(), uuid)) {
                                                   cap.setTemporaryOwner(uuid);
                                                   if (entity instanceof Player) {
                                                       Player player = (Player) entity;
                                                       if (finalTarget instanceof TamableAnimal) {
                                                           TamableAnimal tamableAnimal = (TamableAnimal) finalTarget;
                                                           tamableAnimal.m_21828_(player);
                                                       } else if (finalTarget instanceof TensuraHorseEntity) {
                                                           TensuraHorseEntity horse = (TensuraHorseEntity) finalTarget;
                                                           horse.m_30637_(player);
                                                       }

                                                   }
                                                   TensuraEPCapability.sync(finalTarget);
                                                   entity.m_21011_(InteractionHand.MAIN_HAND, true);
                                                   TensuraParticleHelper.addServerParticlesAroundSelf(finalTarget, ParticleTypes.f_123750_);
                                                   level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5F, 1.0F);
                                               }
                                           });
                                       }
                                   }
                               }

                           }
                       }
                       break;
                   }
                   // Mode 4 held heals the user every 20 ticks. A player passing m_36341_ ends the
                   // hold, because onPressed handles that case instead.
                   case 4:
                       if (entity instanceof Player) {
                           Player player = (Player)entity;
                           if (player.m_36341_()) {
                               return false;
                           }
                       }

                       // REST is given for only 5 ticks and renewed on each call, so it lapses
                       // soon after holding stops.
                       entity.m_7292_(new MobEffectInstance(TensuraMobEffects.REST.get(), 5, 0, false, false, false));
                       if (heldTicks % 20 == 0) {
                           // Mastered healing is 40 plus 10% of m_21233_: 200 gives 60. Spiritual
                           // healing is 40 plus 10% of max spiritual health.
                           entity.m_5634_((float)(instance.isMastered(entity) ? (double)(40.0F + entity.m_21233_() * 0.1F) : 40.0));
                           float healSHP = instance.isMastered(entity) ? 40.0F + (float)(entity.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()) * (double)0.1F) : 40.0F;
                           TensuraEPCapability.healSpiritualHealth(entity, (double)healSHP);
                           if (entity instanceof Player) {
                               Player player = (Player)entity;
                               TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                   ITensuraPlayerCapability cap = (ITensuraPlayerCapability)capability;
                                   double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                                   // Banks regeneration only when the player's magicule is already
                                   // at or above the maximum, so that overflow goes into
                                   // storedMagicule. markDirty flags the tag change.
                                   if ((double)cap.getMagicule() >= maxMP) {
                                       double mana = SkillHelper.mpRegen(player, maxMP, 5.0);
                                       CompoundTag tagx = instance.getOrCreateTag();
                                       tagx.m_128347_("storedMagicule", tagx.m_128459_("storedMagicule") + mana);
                                       instance.markDirty();
                                   }

                               });
                           }
                       }
                       break;
                   // Never reached, because modes 5 and 6 are rejected at the top of this method.
                   case 5:
                   default:
                       return true;
               }

               return true;
           }
       } else {
           return false;
       }
   }


    /**
     * Each case reads and writes the same instance tag. Modes 4 and 5 spend storedMagicule, and
     * mode 6 spends ordinary magicule.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        CompoundTag tag = instance.getOrCreateTag();
        switch (instance.getMode()) {
            // Mode 4 press works only for a player passing m_36341_, the case the held handler
            // refuses. A non-player user skips this check.
            case 4:
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    if (!player.m_36341_()) {
                        return;
                    }
                }
                this.storedMagicule = tag.m_128459_("storedMagicule");
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    if (player.m_6144_()) {
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.belphegor.stored_magicule", new Object[]{this.storedMagicule}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                    }
                }
                // Unlike mode 2, the filter keeps only entities for which m_7307_ holds, that is,
                // the user's allies, within 15 blocks.
                List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> {
                    return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
                });
                if (list.isEmpty()) {
                    return;
                }
                // Costs 1000 per ally, all or nothing. Example: 3 allies with 2500 banked needs
                // 3000, so nothing happens and the bank is unchanged.
                if (this.outOfStoredMP(entity, instance, 1000 * list.size())) {
                    return;
                }
                // Each ally gets 100 health, 20 spiritual health and particles. Players also gain
                // 2000 magicule and 2000 aura, each capped at its maximum attribute.
                for(LivingEntity ally : list) {
                    ally.m_5634_(100.0F);
                    TensuraEPCapability.healSpiritualHealth(ally, 20.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(ally, ParticleTypes.f_123750_, 1.0);
                    if (ally instanceof Player) {
                        Player player = (Player)ally;
                        TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                            double newMana;
                            ITensuraPlayerCapability cap = (ITensuraPlayerCapability)capability;
                            if ((double)cap.getMagicule() != player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get())) {
                                newMana = (double)cap.getMagicule() + 2000.0;
                                cap.setMagicule(Math.min(newMana, player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get())));
                            }
                            if ((double)cap.getAura() != player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get())) {
                                double newAura;
                                newAura = (double)cap.getAura() + 2000.0;
                                cap.setAura(Math.min(newAura, player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get())));
                            }
                        });
                        TensuraPlayerCapability.sync(player);
                    }
                }
                break;

            // Mode 5 uses the bank on the nearest entity within 10 blocks. Only player users reach
            // the effect branch.
            case 5: {
                double radius = 10.0;
                this.storedMagicule = tag.m_128459_("storedMagicule");
                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    // A player passing m_7500_ works with a fixed 1.0E9 instead of the tag value.
                    if (player.m_7500_()) {
                        this.storedMagicule = 1.0E9;
                    } else {
                        this.storedMagicule = tag.m_128459_("storedMagicule");
                    }
                }
                List<LivingEntity> entities = entity.f_19853_.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius), (e) -> {
                    return e != entity;
                });
                LivingEntity target = null;
                double closestDistance = 1.7976931348623157E308;
                for (LivingEntity livingEntity : entities) {
                    double distance = entity.m_20280_(livingEntity);
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        target = livingEntity;
                    }
                }
                // The pattern binding gives a Player to send messages to. Without a target,
                // neither the bank nor the tag is touched.
                if (entity instanceof Player player && target != null) {
                    int strength = 0;
                    int duration = 0;
                    if (target instanceof Player) {
                        Player targetPlayer = (Player) target;
                        if (targetPlayer.m_150110_().f_35934_) {
                            return;
                        }
                    }
                    duration = 60;
                    strength = 5;
                    // Thresholds are strict. Without m_6047_, more than 50000 applies
                    // FALLEN_DEPRIVE for 60 ticks at amplifier 5 and sets a 100-tick cooldown.
                    // With m_6047_, more than 25000 applies SLEEP_MODE with a 30-tick cooldown.
                    // Example: 40000 without m_6047_ falls through to the message.
                    if (this.storedMagicule > 50000.0 && !entity.m_6047_()) {
                        if (target instanceof CloneEntity) {
                            CloneEntity clone = (CloneEntity) target;
                            LivingEntity owner = clone.m_21826_();
                            if (owner != null) {
                                SkillHelper.checkThenAddEffectSource(owner, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), duration, strength, false, false, false, true);
                            }
                        } else {
                            SkillHelper.checkThenAddEffectSource(target, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), duration, strength, false, false, false, true);
                        }
                        instance.setCoolDown(100);
                        this.storedMagicule -= 50000;
                    } else if (this.storedMagicule > 25000.0 && entity.m_6047_()) {
                        SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.SLEEP_MODE.get(), duration, strength, false, false, false, true);
                        this.storedMagicule -= 25000;
                        instance.setCoolDown(30);
                    } else {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.belphegor.lack_of_stored_magicule").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                    // Writes back the working value after any deduction, including the fixed
                    // amount used for an m_7500_ player. The sound plays whatever the outcome.
                    tag.m_128347_("storedMagicule", this.storedMagicule);
                    level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11794_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                break;
            }
            // Mode 6 is reachable only after mastery through nextMode. It needs the full 1000000
            // magicule and a targeted entity within 8 blocks that has a skill storage.
            case 6:
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 8.0, false);
                SkillStorage targetStorage = target != null ? SkillAPI.getSkillsFrom(target) : null;
                if (target != null && targetStorage != null) {
                    if (target instanceof Player) {
                        Player player = (Player)target;
                        if (player.m_150110_().f_35934_) {
                            return;
                        }
                    }
                    // Targets holding any learned ultimate skill take 15000 spiritual damage and
                    // FALLEN_DEPRIVE at amplifier 3. All others take Float.MAX_VALUE and amplifier
                    // 10. Both cases set a 300-tick cooldown.
                    boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill).filter((skill) -> {
                        return skill instanceof Skill;
                    }).map((skill) -> {
                        return (Skill)skill;
                    }).anyMatch((skill) -> {
                        return skill.getType() == SkillType.ULTIMATE;
                    });
                    if (hasUltimateSkill) {
                        // The damage goes to the clone itself, while the effect is redirected to
                        // the clone's owner.
                        DamageSourceHelper.directSpiritualHurt(target, entity, 15000.0F, 0.0F);
                        if (target instanceof CloneEntity) {
                            CloneEntity clone = (CloneEntity)target;
                            LivingEntity owner = clone.m_21826_();
                            if (owner != null) {
                                SkillHelper.checkThenAddEffectSource(owner, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), 300, 3, false, false, false, true);
                            }
                        } else {
                            SkillHelper.checkThenAddEffectSource(target, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), 300, 3, false, false, false, true);
                        }
                        instance.setCoolDown(300);
                        level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123765_, 1.0);
                    } else {
                        DamageSourceHelper.directSpiritualHurt(target, entity, Float.MAX_VALUE, 0.0F);
                        if (target instanceof CloneEntity) {
                            CloneEntity clone = (CloneEntity)target;
                            LivingEntity owner = clone.m_21826_();
                            if (owner != null) {
                                SkillHelper.checkThenAddEffectSource(owner, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), 300, 10, false, false, false, true);
                            }
                        } else {
                            SkillHelper.checkThenAddEffectSource(target, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), 300, 10, false, false, false, true);
                        }
                        instance.setCoolDown(300);
                        level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123765_, 1.0);
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the bank cannot cover the cost. Example: 2500 stored and a cost of 3000
     * gives -500, so the tag is left unchanged and the failure sound plays.
     */
    private boolean outOfStoredMP(LivingEntity entity, ManasSkillInstance skillInstance, double cost) {
        CompoundTag tag = skillInstance.getOrCreateTag();
        double newStored = tag.m_128459_("storedMagicule") - cost;
        // The deduction is committed and marked dirty only on success, so a failed check never
        // partly spends the bank.
        if (newStored >= 0.0) {
            tag.m_128347_("storedMagicule", newStored);
            skillInstance.markDirty();
            entity.f_19853_.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return false;
        } else {
            entity.f_19853_.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return true;
        }
    }

    /**
     * Mode 1's per-target step. Each call extends an existing FALLEN_DEPRIVE by 2 ticks over what
     * remains, and the amplifier grows by one for every 70 ticks above the base duration.
     */
    private void applyDrowsiness(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, int heldTicks) {
        int amplifier = 0;
        int originalDuration = instance.isMastered(entity) ? 500 : 300;
        MobEffectInstance drowsiness = target.m_21124_(MysticismMobEffects.FALLEN_DEPRIVE.get());
        int duration;
        // On held tick 0, an existing effect is replaced with the base duration at amplifier 0
        // instead of being extended.
        if (drowsiness != null && heldTicks > 0) {
            duration = drowsiness.m_19557_() + 2;
            amplifier = (duration - originalDuration) / 70;
        } else {
            duration = originalDuration;
        }

        if (target instanceof CloneEntity) {
            CloneEntity clone = (CloneEntity)target;
            LivingEntity owner = clone.m_21826_();
            if (owner != null) {
                SkillHelper.checkThenAddEffectSource(owner, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), duration, amplifier, false, false, false, true);
            }
        } else {
            SkillHelper.checkThenAddEffectSource(target, entity, MysticismMobEffects.FALLEN_DEPRIVE.get(), duration, amplifier, false, false, false, true);
        }

    }
}
