/*
 * An ultimate skill with three pressable modes whose acquisition is gated by gamerules, a config
 * check and the SEER unique skill. Passively, ticking keeps hidden detection and sense effects on
 * the holder, and each attack from an entity builds a per-type counter in the instance tag that
 * raises the chance to cancel later attacks. Mode 1 sets an AttackVectors flag in that same tag,
 * which onTakenDamage reads to cut a few incoming hits. Mode 2 toggles FUTURE_VISION. Mode 3 rolls
 * two dice and, when a named timer fires, applies area effects or damage to nearby living entities
 * based on the rolls.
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
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.TimerUtils;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.jetbrains.annotations.Nullable;

public class AntevortaSkill extends Skill {
    /**
     * The same UUID is handed to ThoughtAccelerationSkill.onToggle when toggling on and off, so
     * both calls refer to one fixed id.
     */
    protected static final UUID ACCELERATION = UUID.fromString("6a3de994-cf4d-4d7e-a56d-f3b3141da2b6");
    public AntevortaSkill() {
        super(SkillType.ULTIMATE);
    }

    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/antevorta.png");
    }

    public double getObtainingEpCost() {
        return 300000;
    }

    /**
     * Toggling is allowed once mastery is zero or higher.
     */
    public boolean canBeToggled(ManasSkillInstance instance,LivingEntity living){
        return instance.getMastery()>=0;
    }
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }
    /**
     * The three modes match cases 1 to 3 in getModeName, nextMode and onPressed.
     */
    public int modes() {
        return 3;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 100000;
    }
    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }
    /**
     * Modes 1 to 3 map to translation keys, and any other mode number gets an empty component.
     */
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode){
            case 1 ->{
                component = Component.m_237115_("trmysticism.skill.mode.antevorta.attack_vectors");
            }
            case 2 ->{
                component = Component.m_237115_("trmysticism.skill.mode.antevorta.future_sight");
            }
            case 3 ->{
                component = Component.m_237115_("trmysticism.skill.mode.antevorta.roll_of_the_dice");
            }
            default ->{
                component = Component.m_237119_();
            }
        }
        return component;
    }
    /**
     * The checks run in order and the first failing one returns false: the soul-quality limit,
     * then the acquisition gamerule, then the obtainable-ultimates config, and finally the
     * evolution check that requires SEER.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicInteger holders let the capability lambda write results that the method reads
            // afterwards. If the capability is absent, both stay 0, so the check 0 >= 0 below
            // rejects the skill.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();

            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });

            // The player needs a free ultimate slot. For example, soul quality 3 with 3 current
            // ultimates returns false, while 2 current ultimates passes on to the next check.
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
        java.util.List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.SEER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }
    /**
     * Cycles forward 1→2→3→1 and in reverse 3→2→1→3, so a reverse step from mode 1 gives 3.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        }
    }
    /**
     * Returns early if the entity already has this skill. For players, it bumps the ultimate count
     * under soul-quality mode, and only then checks whether SEER should be lost. The count
     * therefore rises even when LOSE_UNIQUE_ON_UPGRADE is off or the player is exempt.
     */
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.SEER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }
        if (entity instanceof Player player) {
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(capability -> {
                    IMysticismPlayerCapability cap = capability;
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                return;
            }
            // Players for which m_7500_ returns true keep SEER and get no message.
            if (player.m_7500_()) return;
            // Temporary or negative-mastery instances leave SEER in place. Otherwise the red
            // upgrade message is sent even when SEER was already gone from storage.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent())
                    storage.forgetSkill(previousSkill);
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }
    /**
     * The on and off handlers are symmetrical, differing only in the final flag.
     */
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance,entity, ACCELERATION,true);
    }
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance,entity, ACCELERATION,false);
    }
    /**
     * Ticking is always allowed, so onTick's checks alone decide which effects are applied.
     */
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    /**
     * Each effect is reapplied with a 200-tick duration and all three flags false, so it stays
     * hidden and keeps being refreshed while its condition holds. Once the skill leaves the slot
     * or is toggled off, the last instance simply runs out.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity livingEntity) {

        if (isInSlot(livingEntity)) {
            livingEntity.m_7292_(new MobEffectInstance(MysticismMobEffects.ANTEVORTA_DETECTION.get(), 200, 0, false, false, false));
        }

            if (instance.isToggled()){
                // Presence sense uses amplifier 1, while the other senses use 0.
                livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false,false));
                livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false,false));
                livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false,false));
            }
    }
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Counters persist in the instance tag keyed by the entity type's string form, so every
        // attacker of one type shares a count. Attacks with no source entity are neither counted
        // nor negated.
        CompoundTag tag = instance.getOrCreateTag();
        Entity damageSourceEntity = event.getSource().m_7639_();
        if (damageSourceEntity == null) {
            return;
        }
        // Each hit from the same entity type raises the chance to negate the attack, up to 50%
        String entityType = damageSourceEntity.m_6095_().toString();
        if (tag.m_128441_(entityType)) {
            int currentCount = tag.m_128451_(entityType);
            // The stored count is capped at 100, which is exactly where the 50% ceiling below is
            // reached.
            tag.m_128405_(entityType, Math.min(currentCount + 1, 100));
        } else {
            tag.m_128405_(entityType, 1);
        }
        int counter = tag.m_128451_(entityType);
        // Each counted attack adds half a percent. For example, the 10th attack from a type gives
        // counter 10 and chance 5.0. The draw is bounded by 100, so only values 0 to 4 cancel the
        // attack, about 5%. At counter 100 the chance is 50.0, and the count keeps rising even on
        // cancelled attacks.
        double negateChance = Math.min(counter * 0.5, 50.0);
        if (event.getEntity().m_217043_().m_188503_(100) < negateChance) {
            event.setCanceled(true);
        }
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        // While the flag is set, HitCounter 0 to 4 each cut a damage event to 80% and count it. So
        // five hits are reduced, for example 10 becomes 8. The sixth event takes full damage and
        // clears both keys, ending the buff.
        if (tag.m_128471_("AttackVectors")) {
            int hitCounter = tag.m_128451_("HitCounter");
            if (hitCounter < 5) {
                event.setAmount((float) (event.getAmount() * 0.8));
                tag.m_128405_("HitCounter", hitCounter + 1);
            } else {
                tag.m_128473_("AttackVectors");
                tag.m_128473_("HitCounter");
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The mode runs only when SkillHelper.outOfMagicule returns false for this entity and
        // instance. Otherwise pressing does nothing at all, including no cooldown.
        CompoundTag tag = instance.getOrCreateTag();
        Level level = entity.m_9236_();

        if (!SkillHelper.outOfMagicule(entity, instance)) {
            switch (instance.getMode()) {
                case 1 -> {
                    // Setting the flag again while it is still active does not reset HitCounter,
                    // so an earlier partial count carries over.
                    tag.m_128379_("AttackVectors", true);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    // The mastery point is added before isMastered is checked, so the press that
                    // completes mastery already gets the shorter cooldown of 30 instead of 60.
                    instance.addMasteryPoint(entity);
                    if (instance.isMastered(entity)) {
                        instance.setCoolDown(30);
                    } else {
                        instance.setCoolDown(60);
                    }
                }
                case 2 -> {
                    // Acts as a switch: if the effect is present it is removed, otherwise it is
                    // added for 800 ticks when mastered or 600 when not. The cooldown of 10
                    // applies either way.
                    if (entity.m_21023_(TensuraMobEffects.FUTURE_VISION.get())) {
                        entity.m_21195_(TensuraMobEffects.FUTURE_VISION.get());
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else {
                        int duration = instance.isMastered(entity) ? 800 : 600;
                        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.FUTURE_VISION.get(), duration, 0, false, false, false));
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11889_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    }
                    instance.setCoolDown(10);
                }
                // Roll of the dice sets its own mastery point and cooldown.
                case 3 -> rollOfTheDice(instance, entity);
            }
        }
    }

    /**
     * Both dice are rolled immediately, each 1 to 6, but messages and effects wait for the timer
     * callback. Mastery and cooldown are applied right away. Unmastered casts use only roll1.
     * Mastered casts with different dice apply both roll effects, and doubles apply roll1's effect
     * once plus a doubles bonus.
     */
    private void rollOfTheDice(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        int roll1 = entity.m_217043_().m_188503_(6) + 1;
        int roll2 = entity.m_217043_().m_188503_(6) + 1;

        // The timer name includes the entity's m_20149_ value, so each caster gets its own timer.
        TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("Antevorta" + entity.m_20149_());
        timer.start(60, () -> {
            // Message display
            if (roll1 == roll2 && instance.isMastered(entity)) {
                if (entity instanceof Player player) {
                    if (roll1 == 1) {
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 2.0F, 1.0F);
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.antevorta.roll_of_the_dice.snake_eyes_1").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), false);
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.antevorta.roll_of_the_dice.snake_eyes_2").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                    } else if (roll1 == 6) {
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 2.0F, 1.0F);
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.antevorta.roll_of_the_dice.double_sixes_1").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), false);
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.antevorta.roll_of_the_dice.double_sixes_2").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                    } else {
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2.0F, 1.0F);
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.antevorta.roll_of_the_dice.lucky_roll", roll1).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), false);
                    }
                }
            } else {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.antevorta.roll_of_the_dice.dice_roll", roll1).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), false);
                    if (instance.isMastered(entity)) {
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.antevorta.roll_of_the_dice.dice_roll", roll2).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), false);
                    }
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2.0F, 1.0F);
                }
            }

            // For example, a mastered roll of 2 and 5 applies BURDEN at amplifier 4 and
            // MAGIC_INTERFERENCE for 600 ticks. An unmastered roll of 2 and 5 applies BURDEN only.
            if (instance.isMastered(entity) && roll1 != roll2) {
                applyEffectBasedOnRoll(entity, instance, roll1, false);
                applyEffectBasedOnRoll(entity, instance, roll2, false);
            } else {
                applyEffectBasedOnRoll(entity, instance, roll1, false);
            }

            // Doubles bonus for mastered casts. With 1 and 1, roll1's base effect is joined by
            // MARKED_FOR_DEATH. With 6 and 6, the half-health damage is joined by all five base
            // effects. With 3 and 3, PARALYSIS at amplifier 4 is followed by a second application
            // at amplifier 9.
            if (instance.isMastered(entity)) {
                if (roll1 == 1 && roll2 == 1) {
                    applyEffectToNearbyEntities(entity, new MobEffectInstance(MysticismMobEffects.MARKED_FOR_DEATH.get(), 600, 0, false, false, false));
                } else if (roll1 == 6 && roll2 == 6) {
                    applyAllEffectsToNearbyEntities(entity);
                } else if (roll1 == roll2) {
                    applyEffectBasedOnRoll(entity, instance, roll1, true);
                }
            }

            // Stopping and resetting inside the callback returns the named timer to its initial
            // state for this entity's next roll.
            timer.stop();
            timer.reset();
        });

        instance.addMasteryPoint(entity);
        if (!instance.isMastered(entity))
            instance.setCoolDown(60);
        else
            instance.setCoolDown(20);
    }

    /**
     * Rolls 1 to 5 apply one effect to everything nearby, each lasting 600 ticks. doubleEffect
     * raises the amplifier for rolls 2 and 3 (4 to 9) and roll 4 (1 to 3), and doubles roll 5's
     * duration to 1200 instead. Roll 1 and roll 6, which deals damage, ignore doubleEffect.
     */
    private void applyEffectBasedOnRoll(LivingEntity entity, ManasSkillInstance instance, int roll, boolean doubleEffect) {
        switch (roll) {
            case 1 -> applyEffectToNearbyEntities(entity, new MobEffectInstance(MobEffects.f_19597_, 600, 4, false, false, false));
            case 2 -> applyEffectToNearbyEntities(entity, new MobEffectInstance(TensuraMobEffects.BURDEN.get(), 600, doubleEffect ? 9 : 4, false, false, false));
            case 3 -> applyEffectToNearbyEntities(entity, new MobEffectInstance(TensuraMobEffects.PARALYSIS.get(), 600, doubleEffect ? 9 : 4, false, false, false));
            case 4 -> applyEffectToNearbyEntities(entity, new MobEffectInstance(MobEffects.f_19620_, 600, doubleEffect ? 3 : 1, false, false, false));
            case 5 -> applyEffectToNearbyEntities(entity, new MobEffectInstance(TensuraMobEffects.MAGIC_INTERFERENCE.get(), doubleEffect ? 1200 : 600, 0, false, false, false));
            case 6 -> applyDamageToNearbyEntities(entity, instance);
        }
    }

    private void applyEffectToNearbyEntities(LivingEntity entity, MobEffectInstance effect) {
        // Targets are the living entities the level returns for the caster with a range of 30.0,
        // and the caster itself is passed as the first argument. The same MobEffectInstance object
        // is handed to every target.
        entity.m_9236_().m_6249_(entity, entity.m_20191_().m_82400_(30.0), e -> e instanceof LivingEntity).forEach(e -> {
            if (e instanceof LivingEntity target) {
                SkillHelper.addEffectWithSource(target, entity, effect, false);
            }
        });
    }

    private void applyDamageToNearbyEntities(LivingEntity entity, ManasSkillInstance instance) {
        entity.m_9236_().m_6249_(entity, entity.m_20191_().m_82400_(30.0), e -> e instanceof LivingEntity).forEach(e -> {
            if (e instanceof LivingEntity target) {
                // A fresh antevorta damage source is built per target and wrapped by sourceWithMP
                // with this instance. The amount is half of the target's m_21223_ value, so for
                // example 40 yields 20.
                DamageSource damageSource = MysticismDamageSources.antevorta(entity);
                target.m_6469_(sourceWithMP(damageSource, entity, instance), target.m_21223_() / 2.0F);
            }
        });
    }

    /**
     * Applies the base, non-doubled versions of roll effects 1 to 5 in the same order, without
     * roll 6's damage.
     */
    private void applyAllEffectsToNearbyEntities(LivingEntity entity) {
        applyEffectToNearbyEntities(entity, new MobEffectInstance(MobEffects.f_19597_, 600, 4, false, false, false));
        applyEffectToNearbyEntities(entity, new MobEffectInstance(TensuraMobEffects.BURDEN.get(), 600, 4, false, false, false));
        applyEffectToNearbyEntities(entity, new MobEffectInstance(TensuraMobEffects.PARALYSIS.get(), 600, 4, false, false, false));
        applyEffectToNearbyEntities(entity, new MobEffectInstance(MobEffects.f_19620_, 600, 1, false, false, false));
        applyEffectToNearbyEntities(entity, new MobEffectInstance(TensuraMobEffects.MAGIC_INTERFERENCE.get(), 600, 0, false, false, false));
    }

}
