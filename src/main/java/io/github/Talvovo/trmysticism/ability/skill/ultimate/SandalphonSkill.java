/*
 * Defines an ultimate skill with six modes. The mode-1 stance is held to drain magicules over
 * time; modes 2 to 6 are pressed to debuff, drain EP from or strip barriers off nearby or targeted
 * entities. Passive hooks run while the skill is toggled: a dodge chance against attacks and
 * projectiles, crit scaling, and extra spiritual damage on physical hits. Acquisition goes through
 * meetEPRequirement and onLearnSkill, which read and update the player's Mysticism capability and
 * may remove the Murderer unique skill. Mode 6 must first be learned: repeated presses fill a
 * "judgement" counter in the instance tag up to 100.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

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
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.handler.CapabilityHandler;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Mastery runs to 3000, and isMastered drives most range, duration and cooldown branches below.
 */
public class SandalphonSkill extends Skill {

    /**
     * UUID string that identifies the held attribute modifier registered in the constructor.
     */
    private static final String SANDALPHON = "0c350729-5d6a-453b-b5c5-b0eee93d1531";

    /**
     * Registers a held modifier of 50 on Attributes.f_22281_; getAttributeModifierAmplifier later
     * scales it by mastery.
     */
    public SandalphonSkill() {
        super(SkillType.ULTIMATE);
        this.addHeldAttributeModifier(Attributes.f_22281_, SANDALPHON,
                50.0D, AttributeModifier.Operation.ADDITION);
    }

    /**
     * Slotting and interaction are both gated on the config check for this skill id, so a skill
     * left out of the config cannot be slotted or used.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    @Override
    public int getMaxMastery() {
        return 3000;
    }

    @Override
    public double getObtainingEpCost() {
        return 550000;
    }

    /**
     * Returns 0 when the player has no Tensura player capability, instead of failing.
     */
    public static int getSoulPoints(Player player) {
        ITensuraPlayerCapability capability = CapabilityHandler.getCapability(player, TensuraPlayerCapability.CAPABILITY);
        return capability == null ? 0 : capability.getSoulPoints();
    }


    /**
     * Returns false when the capability is absent.
     */
    public static boolean isHeroEgg(Player player) {
        ITensuraPlayerCapability capability = CapabilityHandler.getCapability(player, TensuraPlayerCapability.CAPABILITY);
        return capability == null ? false : capability.isHeroEgg();
    }

    /**
     * Checks, in order, the soul-quality cap, the acquisition gamerule, the obtainable-ultimates
     * config and finally the evolution rule from the Murderer skill; any failed check returns
     * false before the later ones run.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the lambda below write values that are read after ifPresent
            // returns; without a capability both stay 0.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(holder -> {
                IMysticismPlayerCapability cap = holder;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // With no capability, 0 >= 0 holds and acquisition is refused. With soul quality 3 and
            // 3 ultimates held it is also refused; with 2 held it passes on.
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
        // Murderer is the only skill listed as the one this ultimate evolves from.
        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.MURDERER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    /**
     * Runs on unlock. It counts the new ultimate toward the soul-quality cap and, if the gamerules
     * allow, removes Murderer and tells the player in red.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.MURDERER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // Returns early when the entity already has this skill, so re-unlocking neither counts
        // twice nor strips Murderer again.
        if (SkillUtils.hasSkill(entity, currentSkill)) return;

        if (entity instanceof Player player) {
            // The ultimate counter is raised before any of the checks below, so it grows even when
            // Murderer is kept.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(player).ifPresent(holder -> {
                    IMysticismPlayerCapability cap = holder;
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }
            // Murderer is removed only when LOSE_UNIQUE_ON_UPGRADE is on; the player checks that
            // follow can also keep it.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;

            if (player.m_7500_()) return;

            // Negative mastery and temporary copies never consume the previous skill.
            if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;

            if (storage.getSkill(previousSkill).isPresent()) {
                storage.forgetSkill(previousSkill);
            }


            // The red upgrade message is sent even if Murderer was not present to forget.
            player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade",
                            previousSkill.getName(), currentSkill.getName())
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/sandalphon.png");
    }

    /**
     * Cost per press, or per 20-tick charge when mode 1 is held. Judgement (mode 6) is the most
     * costly at 250000, and unknown modes cost nothing.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 1000.0D;
            case 2 -> 10000.0D;
            case 3 -> 20000.0D;
            case 4 -> 15000.0D;
            case 5 -> 15000.0D;
            case 6 -> 250000.0D;
            default -> 0.0D;
        };
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    /**
     * Six modes, but mode 6 is reachable through nextMode only once mastered.
     */
    public int modes() {
        return 6;
    }

    /**
     * The "judgement" id is the same key onPressed uses to store learn points in the instance tag.
     */
    public String modeLearningId(int mode) {
        return switch (mode) {
            case 6 -> "judgement";
            default -> "None";
        };
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * Cycles modes 1 to 5 and adds 6 only when mastered. Forward from 5 goes to 6 if mastered,
     * else to 1, and 6 wraps to 1. Backward from 1 goes to 6 if mastered, else to 5.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int currentMode = instance.getMode();
        boolean mastered = instance.isMastered(entity);

        if (reverse) {
            // Backward from 6 falls into currentMode - 1 and gives 5.
            return (currentMode == 1) ? (mastered ? 6 : 5) : currentMode - 1;
        } else {
            return (currentMode == 5) ? (mastered ? 6 : 1) : (currentMode == 6) ? 1 : currentMode + 1;
        }
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.sandalphon.assassination");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.sandalphon.dispel");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.sandalphon.eraser");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.sandalphon.necrosis");
            case 5 -> Component.m_237115_("trmysticism.skill.mode.sandalphon.remove");
            case 6 -> Component.m_237115_("trmysticism.skill.mode.sandalphon.judgement");
            default -> Component.m_237113_("");
        };
    }

    /**
     * While toggled, an attack is dodged when neither m_19378_ nor m_19387_ is true on the source,
     * the source's m_7640_ and m_7639_ are the same non-null entity, and the m_188501_ roll is at
     * most 0.5.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (instance.isToggled()) {
                DamageSource damageSource = event.getSource();
                if (!damageSource.m_19378_() && !damageSource.m_19387_() &&
                        damageSource.m_7640_() != null &&
                        damageSource.m_7640_() == damageSource.m_7639_() && !(entity.m_217043_().m_188501_() > 0.5F)) {
                    // The sound plays before the negation check, so it is heard even when the
                    // dodge is undone.
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    event.setCanceled(true);
                    // Cancelling first and then uncancelling lets SkillUtils.canNegateDodge
                    // override the dodge for sources that ignore it.
                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                        event.setCanceled(false);
                    }
                }
            }
        }
    }

    /**
     * Same 0.5 roll as onBeingDamaged, but for projectile impacts. Projectiles flagged always-hit
     * are never dodged.
     */
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        if (instance.isToggled() && !SkillUtils.isProjectileAlwaysHit(event.getProjectile()) &&
                !(entity.m_217043_().m_188501_() > 0.5F)) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }
    }

    /**
     * Two independent effects while toggled. A crit applies when the source's m_7640_ is the
     * attacker, and spiritual damage is added on any physical attack.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent event) {
        if (!instance.isToggled()) return;

        DamageSource source = event.getSource();
        if (source.m_7640_() == attacker &&
                DamageSourceHelper.isPhysicalAttack(source) &&
                attacker.m_217043_().m_188501_() <= 1.0D) {
            LivingEntity entity = event.getEntity();
            if (!SkillUtils.canNegateCritChance(entity)) {
                // Multiplies the hit by the attacker's crit multiplier attribute, for example 10
                // damage times 1.5 gives 15, unless the target negates crits.
                double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                event.setAmount((float) ((double) event.getAmount() * critical));
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
                Level attackerLevel = attacker.m_9236_();
                if (attackerLevel instanceof ServerLevel level) {
                    // Sends a ClientboundAnimatePacket with action 4 about the target through the
                    // server chunk source's m_8394_, on server levels only.
                    level.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
                }
            }
        }

        // This check does not require the attacker to be m_7640_, unlike the crit branch.
        if (DamageSourceHelper.isPhysicalAttack(event.getSource())) {
            LivingEntity target = event.getEntity();
            // Mastered adds 1% of the target's max spiritual health, for example 400 gives 4, for
            // 19 spiritual damage in total; unmastered always deals 15.
            double bonus = instance.isMastered(attacker) ? target.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()) * 0.01D : 0D;
            DamageSourceHelper.directSpiritualHurt(target, attacker, 15.0F + (float) bonus);
            // If the spiritual hit leaves the target failing m_6084_, the physical hurt event is
            // cancelled.
            if (!target.m_6084_()) event.setCanceled(true);
        }
    }

    /**
     * Only the held mode 1 ignores cooldown.
     */
    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMode() == 1;
    }

    /**
     * Scales the modifier's m_22218_() value by 13 when mastered, else by 6; a value of 50 gives
     * 650 or 300.
     */
    public double getAttributeModifierAmplifier(ManasSkillInstance instance, LivingEntity entity, AttributeModifier modifier) {
        return modifier.m_22218_() * (instance.isMastered(entity) ? 13 : 6);
    }

    /**
     * Mode 1 keeps running while this returns true; any other mode, or running out of magicules,
     * ends the hold.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 1) {

            // Magicules are charged every 20 ticks, including at tick 0, so holding costs 1000 per
            // second-sized step, not per tick.
            if (heldTicks % 20 == 0) {
                if (SkillHelper.outOfMagicule(entity, instance)) return false;
            }
            // The heldTicks > 0 guard skips tick 0, so mastery is first granted at tick 100 and
            // then every 100 ticks.
            if (heldTicks % 100 == 0 && heldTicks > 0) {
                addMasteryPoint(instance, entity);
            }

            // A 5-tick concealment effect at amplifier 4 is renewed every held tick, so it lapses
            // soon after the hold ends.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 5,
                    4, false, false, false));
            return true;

        }
        return false;
    }

    /**
     * The common magicule check runs first for every mode; modes 2 to 5 and learned judgement
     * check again inside their own branch.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        if (SkillHelper.outOfMagicule(entity, instance)) return;

        switch (instance.getMode()) {
            case 2 -> { // dispel
                if (SkillHelper.outOfMagicule(entity, instance)) return;
                // Mastery widens the area from 20 to 30 blocks around the user's bounding box.
                float radius = instance.isMastered(entity) ? 30.0F : 20.0F;
                // Excludes the user itself and keeps only entities passing m_6084_ and failing
                // m_7307_ against the user.
                List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius), (living) -> !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity));
                if (!list.isEmpty()) {
                    // Cooldown and a single mastery point are given once per press, however many
                    // targets are hit, and only when at least one target exists.
                    instance.setCoolDown(instance.isMastered(entity) ? 3 : 5);
                    addMasteryPoint(instance, entity);

                    // Players whose m_150110_().f_35934_ flag is set are skipped; everyone else
                    // gets Magic Interference at amplifier 1.
                    for (LivingEntity target : list) {
                        if (target instanceof Player player && player.m_150110_().f_35934_) {
                            continue;
                        }

                        // 500 ticks when mastered, 200 otherwise.
                        int duration = instance.isMastered(entity) ? 500 : 200;

                        SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.MAGIC_INTERFERENCE.get(), duration, 1, false, false, false, true);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.m_21219_();

                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123762_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_, 1.0D);

                        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
            case 3 -> {  // eraser
                if (SkillHelper.outOfMagicule(entity, instance)) return;

                // Eraser targets up to 20 blocks away; it returns when nothing is targeted, when a
                // targeted player has the f_35934_ flag, or when that player has Uriel slotted.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 20, false);
                double ownerEP = TensuraEPCapability.getEP(entity);
                double targetEP = TensuraEPCapability.getEP(target);


                if (target == null) return;

                if (target instanceof Player player) {
                    if (player.m_150110_().f_35934_) return;
                    if (TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.URIEL.get())) return;
                }

                if (target != null) {

                    entity.m_21011_(InteractionHand.MAIN_HAND, true);

                    // The hit chance falls off with distance; modes 3, 4 and 5 share the same
                    // rule.
                    double distance = entity.m_20270_(target);
                    double minDistance = 3.0D;
                    double maxDistance = 20.0D;
                    double successChance;

                    if (distance <= minDistance) {
                        successChance = 1.0D;
                    } else if (distance >= maxDistance) {
                        successChance = 0.2D;
                    } else {
                        // Linear from 1.0 at 3 blocks to 0.2 at 20. For example, at 11.5 blocks:
                        // 0.2 + 0.8 * 8.5 / 17 = 0.6.
                        successChance = 0.2D + 0.8D * (maxDistance - distance) / (maxDistance - minDistance);
                    }

                    double MP = TensuraEPCapability.getEP(target);
                    // A miss plays a failure sound and sets no cooldown and no mastery.
                    if (Math.random() <= successChance) {
                        DamageSourceHelper.markHurt(target, entity);
                        // The drained amount is a share of the target's own EP, chosen by how weak
                        // it is next to the user. With owner 10000: target 500 drains 1000, target
                        // 2000 drains 1000, target 4000 drains 1000, and target 8000 drains 800.
                        if (targetEP <= ownerEP * 0.1D) {
                            MP *= 2.0D;
                        } else if (targetEP <= ownerEP * 0.25D) {
                            MP *= 0.5D;
                        } else if (targetEP <= ownerEP * 0.5D) {
                            MP *= 0.25D;
                        } else {
                            MP *= 0.1D;
                        }
                        // Cooldown is set only on a hit: 10 when mastered, else 20.
                        instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                        addMasteryPoint(instance, entity);

                        SkillHelper.reduceEP(target, entity, MP, false);

                        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_, 1.0D);

                    } else {
                        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }

            }
            // Necrosis uses the same targeting, immunity and distance rules as eraser, but applies
            // two effects instead of draining EP.
            case 4 -> { // necrosis
                if (SkillHelper.outOfMagicule(entity, instance)) return;

                LivingEntity target = SkillHelper.getTargetingEntity(entity, 20, false);
                if (target == null) return;

                if (target instanceof Player player) {
                    if (player.m_150110_().f_35934_) return;
                    if (TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.URIEL.get())) return;
                }

                if (target != null) {

                    entity.m_21011_(InteractionHand.MAIN_HAND, true);

                    double distance = entity.m_20270_(target);
                    double minDistance = 3.0D;
                    double maxDistance = 20.0D;
                    double successChance;

                    if (distance <= minDistance) {
                        successChance = 1.0D;
                    } else if (distance >= maxDistance) {
                        successChance = 0.2D;
                    } else {
                        successChance = 0.2D + 0.8D * (maxDistance - distance) / (maxDistance - minDistance);
                    }

                    // Both effects share one duration: 500 ticks when mastered, 350 otherwise.
                    int duration = instance.isMastered(entity) ? 500 : 350;

                    if (Math.random() <= successChance) {

                        SkillHelper.checkThenAddEffectSource(target, entity,
                                TensuraMobEffects.MAGIC_INTERFERENCE.get(), duration, 1, false, false, false, true);

                        instance.setCoolDown(instance.isMastered(entity) ? 20 : 30);
                        addMasteryPoint(instance, entity);

                        // Necrosis is applied after Magic Interference, both at amplifier 1 with
                        // the same source entity.
                        SkillHelper.checkThenAddEffectSource(target, entity,
                                MysticismMobEffects.NECROSIS.get(), duration, 1, false, false, false, true);

                        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215675_, SoundSource.PLAYERS, 1.0F, 1.0F);

                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_175828_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_, 1.0D);

                    } else {
                        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }

            }
            // Remove barrier uses the same targeting and chance rules; on a hit it clears the
            // target's BARRIER attribute through m_22132_ and grants mastery.
            case 5 -> {  // remove barrier
                if (SkillHelper.outOfMagicule(entity, instance)) return;

                LivingEntity target = SkillHelper.getTargetingEntity(entity, 20, false);
                if (target == null) return;

                if (target instanceof Player player) {
                    if (player.m_150110_().f_35934_) return;
                    if (TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.URIEL.get())) return;
                }

                if (target != null) {

                    entity.m_21011_(InteractionHand.MAIN_HAND, true);

                    double distance = entity.m_20270_(target);
                    double minDistance = 3.0D;
                    double maxDistance = 20.0D;
                    double successChance;

                    if (distance <= minDistance) {
                        successChance = 1.0D;
                    } else if (distance >= maxDistance) {
                        successChance = 0.2D;
                    } else {
                        successChance = 0.2D + 0.8D * (maxDistance - distance) / (maxDistance - minDistance);
                    }
                    if (Math.random() <= successChance) {

                        // Entities without a BARRIER attribute instance are skipped silently.
                        AttributeInstance attribute = target.m_21051_(TensuraAttributeRegistry.BARRIER.get());
                        if (attribute != null) {
                            attribute.m_22132_();
                        }

                        addMasteryPoint(instance, entity);

                        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11983_, SoundSource.AMBIENT, 1.0F, 1.0F);

                    }
                }

            }
            // Judgement has two stages: presses add learn points until the tag reaches 100, and
            // after that presses fire the attack.
            case 6 -> { // judgement
                // getOrCreateTag ensures a tag exists; the "judgement" key reads as 0 before the
                // first press.
                CompoundTag tag = instance.getOrCreateTag();
                int learnPoint = tag.m_128451_("judgement");
                if (learnPoint < 100) {
                    // Points come from SkillUtils.getEarningLearnPoint, so several presses are
                    // usually needed; the total can go past 100.
                    tag.m_128405_("judgement", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                    if (entity instanceof Player player) {
                        // Reaching 100 on this press gives the gold acquisition message with no
                        // cooldown or penalty; otherwise a 10-tick cooldown and the learning
                        // penalty apply.
                        if (tag.m_128451_("judgement") >= 100) {
                            player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", new Object[]{this.getModeName(6)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        } else {
                            // Non-player entities add points but get neither this cooldown nor the
                            // penalty.
                            instance.setCoolDown(10);
                            SkillUtils.learningFailPenalty(entity);
                            player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", new Object[]{this.getModeName(6)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                        }
                        player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    // Marks the instance dirty so the changed judgement tag is saved and synced.
                    instance.markDirty();
                } else {

                    // Learned judgement reaches 100 blocks and has the same player and Uriel
                    // immunities as the other targeted modes.
                    if (SkillHelper.outOfMagicule(entity, instance)) return;
                    LivingEntity target = SkillHelper.getTargetingEntity(entity, 100, false);
                    double ownerEP = TensuraEPCapability.getEP(entity);
                    double targetEP = TensuraEPCapability.getEP(target);
                    if (target == null) return;

                    if (target instanceof Player player) {
                        if (player.m_150110_().f_35934_) return;
                        if (TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.URIEL.get())) return;
                    }

                    if (target != null) {
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);

                        DamageSourceHelper.markHurt(target, entity);

                        addMasteryPoint(instance, entity);

                        AttributeInstance attribute = target.m_21051_(TensuraAttributeRegistry.BARRIER.get());
                        if (attribute != null) {
                            attribute.m_22132_();
                        }

                        // Duration is 240 ticks when mastered, 120 otherwise, for both effects.
                        int duration = instance.isMastered(entity) ? 240 : 120;
                        SkillHelper.checkThenAddEffectSource(target, entity,
                                TensuraMobEffects.MAGIC_INTERFERENCE.get(), duration, 1, false, false, false, true);

                        SkillHelper.checkThenAddEffectSource(target, entity,
                                MysticismMobEffects.NECROSIS.get(), duration, 1, false, false, false, true);

                        // Takes a larger share of EP than eraser. With owner 10000 and target
                        // 2000, the 0.25 band applies and 1800 is drained; a target at or below
                        // 1000 loses twice its EP.
                        double MP = TensuraEPCapability.getEP(target);
                        if (targetEP <= ownerEP * 0.10D) {
                            MP *= 2.0D;
                        } else if (targetEP <= ownerEP * 0.25D) {
                            MP *= 0.90D;
                        } else if (targetEP <= ownerEP * 0.5D) {
                            MP *= 0.85D;
                        } else {
                            MP *= 0.75D;
                        }
                        // The 1200-tick cooldown is set before the damage calls that follow.
                        instance.setCoolDown(1200);
                        SkillHelper.reduceEP(target, entity, MP, false);
                        // Deals 1000 spiritual damage, then 750 normal damage from
                        // TensuraDamageSource.f_19318_.
                        DamageSourceHelper.directSpiritualHurt(target, entity, 1000F);
                        target.m_6469_(TensuraDamageSource.f_19318_, 750F);
                    }
                }
            }
        }
    }
}
