/*
 * Implements a four-mode ultimate skill whose acquisition depends on the Unyielding unique skill,
 * cycled by nextMode. Mode 1 is a held aura that drains magicules, supports allies and frightens
 * much weaker non-allies. Mode 2 keeps one clone whose UUID sits in the instance tag under
 * "Backup"; onPressed swaps places with it and onDeath uses it to cancel a death. Mode 3 reports a
 * subordinate's stored points, and mode 4 is learned by repeated presses and then adds the
 * fortitude strike to physical hits through onDamageEntity. onTick runs in every mode, buffing
 * allies and growing per-UUID points under "UnyieldingList", which onSubordinateDeath spends on EP
 * and skill plunder when a named subordinate is killed by someone other than the owner.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.HakiSkill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

public class SarielSkill extends Skill {
    // Prevents the fortitude strike from triggering itself through the damage it deals
    private static final ThreadLocal<Boolean> reentrantGuard = ThreadLocal.withInitial(() -> false);
    /**
     * Fixed modifier id passed to ThoughtAccelerationSkill.onToggle by both onToggleOn and
     * onToggleOff, so switching off refers to the same id that switching on used.
     */
    protected static final UUID ACCELERATION = UUID.fromString("e676df49-75b6-4c95-8373-c5c2426538b8");

    public SarielSkill() {
        super(SkillType.ULTIMATE);
        // Held modifier of -0.95 with MULTIPLY_TOTAL. addHeldAttributeModifiers applies it only in
        // mode 1, and getAttributeModifierAmplifier scales it by mastery.
        this.addHeldAttributeModifier(Attributes.f_22279_, "7f69b484-8a28-467a-91c3-fc1986fa4d29", (double)-0.95F, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/sariel.png");
    }

    public double getAttributeModifierAmplifier(ManasSkillInstance instance, LivingEntity entity, AttributeModifier modifier) {
        // Mastery multiplies the stored amount by 18/19, so -0.95 becomes -0.9 once mastered and
        // stays -0.95 before that.
        return modifier.m_22218_() * (instance.isMastered(entity) ? 0.9473684210526315 : 1.0);
    }

    public void addHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        // Only mode 1 (sacred haki) adds the held modifier; holding in any other mode adds
        // nothing.
        if (instance.getMode() == 1) {
            super.addHeldAttributeModifiers(instance, entity);
        }

    }

    public int getMaxMastery() {
        return 3000;
    }

    public double getObtainingEpCost() {
        // Cost of one million EP to obtain the skill; the next method sets the mastery granted on
        // acquisition to zero.
        return 1000000.0;
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    /**
     * Checks run in this order: the soul quality cap when SOUL_QUALITY_MODE is on, the global
     * acquisition gamerule, the per-skill check in UltimateUtils.obtainableUltimates, then the
     * Unyielding prerequisite. Any failing check refuses the skill.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicIntegers let the capability lambda hand values back. If the capability is
            // absent both stay 0, and 0 >= 0 refuses the skill.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent((given) -> {
                soulQuality.set(given.getSoulQuality());
                currentUltimates.set(given.getCurrentUltimates());
            });
            // Example: a soul quality of 2 with 2 ultimates already counted refuses, while 1
            // counted lets the remaining checks decide.
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        } else if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        } else {
            // Unyielding is the only skill in the list handed to the evolution check.
            List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.UNYIELDING.get());
            return UltimateUtils.ultimateEvolution(entity, requiredSkills);
        }
    }

    /**
     * Everything below is skipped when SkillUtils.hasSkill already reports this skill for the
     * entity, and only players are handled.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill)UniqueSkills.UNYIELDING.get();
        Skill currentSkill = (Skill)instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (!SkillUtils.hasSkill(entity, currentSkill)) {
            if (entity instanceof Player player) {
                // The ultimate counter is raised before the two early returns below, so it still
                // counts when LOSE_UNIQUE_ON_UPGRADE is off and Unyielding is kept.
                if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                    MysticismPlayerCapability.getFrom((Player)entity).ifPresent((given) -> {
                        int currentUltimates = given.getCurrentUltimates();
                        given.setCurrentUltimates(currentUltimates + 1);
                    });
                }

                if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                    return;
                }

                if (player.m_7500_()) {
                    return;
                }

                // Only a non-temporary learn with mastery of 0 or more removes Unyielding, when
                // present, and sends the red upgrade message naming both skills.
                if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                    if (storage.getSkill(previousSkill).isPresent()) {
                        storage.forgetSkill(previousSkill);
                    }

                    player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }

        }
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting depends only on UltimateUtils.insideConfig for this skill id; interaction below
        // needs the same check plus the parent's own checks.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Toggling is allowed at any mastery of 0 or more; a negative mastery blocks it.
        return instance.getMastery() >= 0;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Delegates to the shared thought acceleration logic under ACCELERATION; onToggleOff makes
        // the same call with false.
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }


    public Component getModeName(int mode) {
        MutableComponent component;
        // Translation keys for modes 1 to 4; any other mode number gets an empty component.
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.sariel.sacred_haki");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.sariel.backup");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.sariel.return");
                break;
            case 4:
                component = Component.m_237115_("trmysticism.skill.mode.sariel.fortitude");
                break;
            default:
                component = Component.m_237119_();
        }

        return component;
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // The strike is added only in mode 4 once at least 100 Fortitude learn points are stored,
        // which onPressed collects.
        if (instance.getMode() == 4 && instance.getOrCreateTag().m_128451_("Fortitude") >= 100) {
            // A cooldown blocks the strike; fortitude itself sets a cooldown of 15 after every
            // strike that runs to the end.
            if (instance.onCoolDown()) {
                return;
            }
            if (reentrantGuard.get() || !DamageSourceHelper.isPhysicalAttack(event.getSource())) {
                return;
            }

            // The guard is set just before the strike so that any damage dealt inside fortitude
            // finds it set.
            reentrantGuard.set(true);
            // The entity being hurt by this hit becomes the strike target.
            LivingEntity target = event.getEntity();


            try {
                fortitude(instance, entity, entity.m_9236_(), target);
            }
            finally {
                reentrantGuard.set(false);
            }
        }

    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        // Mode 1 costs 10000 and mode 4 costs 300000; these are the two modes whose code calls
        // SkillHelper.outOfMagicule with the instance. Mode 2 instead passes a fraction of max
        // magicules directly, and mode 3 costs nothing.
        switch (instance.getMode()) {
            case 1:
                cost = 10000.0;
                break;
            case 4:
                cost = 300000.0;
                break;
            default:
                cost = 0.0;
        }

        return cost;
    }

    public int modes() {
        // Four modes, matching getModeName and the wrap-around in nextMode.
        return 4;
    }
    public String modeLearningId(int mode){
        // Only mode 4 has a learning id, matching the "Fortitude" tag key that onPressed fills and
        // onDamageEntity checks.
        if(mode == 4)
            return "Fortitude";
        return "None";
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Cycles 1, 2, 3, 4 and back to 1 forwards; in reverse, 1 wraps to 4 and 3 goes to 2.
        if (reverse) {
            return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 4 ? 1 : instance.getMode() + 1;
        }
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Only mode 1 can be held; every other mode returns false at once. Each held tick it plays
        // a sound, sends the sacred haki effect packet on even ticks and sweeps a box expanded by
        // 15 around the holder.
        if(instance.getMode() == 1) {
            // Magicules are checked once every 20 held ticks, tick 0 included; running short ends
            // the hold by returning false.
            if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
                return false;
            }

            // Mastery is added every 60 held ticks with tick 0 skipped, that is at 60, 120, 180
            // and so on.
            if (heldTicks % 60 == 0 && heldTicks > 0) {
                addMasteryPoint(instance, entity);
            }

            entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215778_, SoundSource.PLAYERS, 1.0F, 1.0F);
            if (heldTicks % 2 == 0) {
                TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new RequestFxSpawningPacket(new ResourceLocation("tensura:sacred_haki"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
            }

            // Living entities in the expanded box, excluding those for which m_7306_ with the
            // holder is true or m_6084_ is false.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (entityx) -> {
                return !entityx.m_7306_(entity) && entityx.m_6084_();
            });
            // The hold continues with true whether or not anyone was in range.
            if (!list.isEmpty()) {
                // The "scale" tag shrinks the EP used for comparison: a missing tag or 0 means
                // full EP, and values above 1 are capped at 1. Example: scale 0.4 with 500000 EP
                // compares 200000.
                double scale = instance.getTag() == null ? 0.0 : instance.getTag().m_128459_("scale");
                double multiplier = scale == 0.0 ? 1.0 : Math.min(scale, 1.0);
                double ownerEP = TensuraEPCapability.getEP(entity) * multiplier;

                for (LivingEntity target : list) {
                    // Entities for which m_7307_ with the holder holds are supported as allies;
                    // all others are candidates for fear.
                    if (target.m_7307_(entity)) {
                        boolean success = false;
                        // success records whether anything was done so that particles appear only
                        // then: either m_21223_ is below m_21233_ or a harmful effect was removed.
                        if (target.m_21223_() < target.m_21233_()) {
                            success = true;
                        }

                        // Every 100 held ticks, skipping tick 0, the ally's m_5634_ is called with
                        // 1200.
                        if (heldTicks % 100 == 0 && heldTicks > 0) {
                            target.m_5634_(1200.0F);
                        }

                        Predicate<MobEffect> predicate = (effect) -> {
                            return effect.m_19483_() == MobEffectCategory.HARMFUL;
                        };
                        // The removal is on the left of the OR, so it runs on every tick even when
                        // success is already true.
                        success = SkillHelper.removePredicateEffect(target, predicate) || success;
                        if (success) {
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, (ParticleOptions) ParticleTypes.f_123750_, 1.0);
                        }
                    } else {
                        if (target instanceof Player) {
                            Player player = (Player) target;
                            // Players whose abilities have the f_35934_ flag set are skipped.
                            if (player.m_150110_().f_35934_) {
                                continue;
                            }
                        }

                        double targetEP = TensuraEPCapability.getEP(target);
                        // Fear applies only when the scaled owner EP is more than twice the
                        // target's. The level is half the ratio minus one, truncated, then capped
                        // by maxFear. Ratio 6 gives level 2, ratio 3 gives 0.5 truncated to 0, and
                        // a target EP of 0 gives an infinite ratio whose cast level is then cut to
                        // maxFear.
                        double difference = ownerEP / targetEP;
                        if (!(difference <= 2.0)) {
                            int fearLevel = (int) (difference * 0.5 - 1.0);
                            fearLevel = Math.min(fearLevel, TensuraConfig.INSTANCE.mobEffectConfig.maxFear.get());
                            // Fear lasts 200 ticks, and hakiPush uses the same level for its push.
                            SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.FEAR.get(), 200, fearLevel);
                            HakiSkill.hakiPush(target, entity, fearLevel);
                        }
                    }
                }

                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // A release in mode 1 while isHeld still reports this skill sets a cooldown of 3 when
        // mastered, 5 otherwise.
        if (instance.getMode() == 1 && this.isHeld(entity)) {
            instance.setCoolDown(instance.isMastered(entity) ? 3 : 5);
        }

    }

    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
        // The EP share is adjusted only in mode 1, through HakiSkill.changeEPUsed.
        if(instance.getMode() == 1){
            HakiSkill.changeEPUsed(instance, entity, delta);
        }
    }

    /**
     * Runs every tick in every mode: keeps the haki coat while slotted, refreshes inspiration on
     * nearby allies, boosts a mastered owner's backup clone, applies a second ally buff pass, then
     * updates the Unyielding points of named subordinates.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        Level level = entity.m_9236_();
        // The haki coat is added only when missing, for 240 ticks with all three flags false, so
        // it is renewed whenever it runs out while the skill stays in a slot.
        if(isInSlot(entity) && !entity.m_21023_(TensuraMobEffects.HAKI_COAT.get())){
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HAKI_COAT.get(), 240, 0, false, false, false));
        }
        // Allies within 30 blocks, excluding the owner, get inspiration for 240 ticks at level 1
        // when mastered, 0 otherwise, except those SkillHelper.isSubordinate reports as the
        // owner's subordinates.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(30.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
        });
        if (!list.isEmpty()) {

            int effectLevel = instance.isMastered(entity) ? 1 : 0;

            for (LivingEntity target : list) {
                if (SkillHelper.isSubordinate(target, entity)) {
                    continue;
                }

                target.m_147207_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 240, effectLevel, false, false, false), entity);
            }
        }
        // Only a mastered skill on the server boosts the stored backup clone, renewing ALLY_BOOST
        // for 200 ticks on each tick.
        if(instance.isMastered(entity) && level instanceof ServerLevel serverLevel){
            if(tag.m_128441_("Backup")){
                UUID uuid = tag.m_128342_("Backup");
                Entity backup = SkillHelper.getEntityFromUUID(serverLevel, uuid, (candidate) -> {
                    return candidate instanceof CloneEntity;
                });
                if(backup instanceof CloneEntity){
                    ((CloneEntity)backup).m_7292_(new MobEffectInstance(TensuraMobEffects.ALLY_BOOST.get(), 200, 0, false, false, false));
                }
            }
        }

        // Second buff pass within 15 blocks; applyEffects only adds an effect the ally lacks, so
        // allies already given inspiration above keep that one.
        Collection<LivingEntity> allies = getAlliesInRange(entity, 15.0);
        for (LivingEntity ally : allies) {
            applyEffects(ally, instance, entity);
        }

        // UUID strings of living entities within 30 blocks that isNamed accepts as this owner's
        // named subordinates.
        Collection<String> uuidList = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(30.0), (candidate) -> isNamed(entity, candidate)).stream().map(Entity::m_20149_).collect(Collectors.toList());
        // Points per UUID: a subordinate seen again gains 3 per tick, or 4 when mastered, while an
        // absent one loses 1 and is dropped at 0. Example: a new entry starts at 30, and 99 more
        // mastered ticks nearby bring it to 30 + 99 × 4 = 426.
        if (tag.m_128441_("UnyieldingList")) {
            CompoundTag unyieldingList = (CompoundTag)tag.m_128423_("UnyieldingList");
            if (list == null) {
                return;
            }

            // The loop walks a copy of the key set, so removing keys from the tag inside the loop
            // is allowed.
            List<String> keyList = List.copyOf(unyieldingList.m_128431_());
            if (!keyList.isEmpty()) {
                Iterator<String> iterator = keyList.iterator();

                while(iterator.hasNext()) {
                    String key = iterator.next();
                    if (uuidList.contains(key)) {
                        // Taking a seen key out of uuidList leaves only UUIDs not yet in the tag
                        // for the loop below.
                        unyieldingList.m_128405_(key, unyieldingList.m_128451_(key) + (instance.isMastered(entity) ? 4 : 3));
                        uuidList.remove(key);
                    } else {
                        // Floored at 0; an entry at 2 that stays absent reads 1, then 0, and is
                        // deleted on that second tick.
                        int newPoint = Math.max(unyieldingList.m_128451_(key) - 1, 0);
                        unyieldingList.m_128405_(key, newPoint);
                        if (newPoint == 0) {
                            list.remove(key);
                            unyieldingList.m_128473_(key);
                        }
                    }
                }
            }

            if (!uuidList.isEmpty()) {
                Iterator<String> iterator = uuidList.iterator();

                while(iterator.hasNext()) {
                    String key = iterator.next();
                    // Entries not yet in the tag get 30 added to whatever m_128451_ returns for
                    // them, limited to 1800.
                    unyieldingList.m_128405_(key, Math.min(unyieldingList.m_128451_(key) + 30, 1800));
                }
            }

            // markDirty runs on every tick the list exists, even when no entry changed.
            instance.markDirty();
        } else if (!uuidList.isEmpty()) {
            Iterator<String> iterator = uuidList.iterator();

            // The very first time named subordinates are seen, a new list is stored under
            // "UnyieldingList" with each of them at 1.
            CompoundTag unyieldingList = new CompoundTag();
            while(iterator.hasNext()) {
                String uuid = iterator.next();
                unyieldingList.m_128405_(uuid, 1);
            }
            tag.m_128365_("UnyieldingList", unyieldingList);

            instance.markDirty();
        }

    }

    private Collection<LivingEntity> getAlliesInRange(LivingEntity entity, double radius) {
        // Copies the query into a new ArrayList. The filter keeps entities for which the owner's
        // m_7307_ holds and, unlike the lists in onTick, has no self or m_6084_ check.
        return new ArrayList<>(entity.m_9236_().m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(radius),
                target -> entity.m_7307_(target)
        ));
    }

    private void applyEffects(LivingEntity ally, ManasSkillInstance instance, LivingEntity entity) {
        // Inspiration and ally boost each last 120 ticks at level 1 when mastered, 0 otherwise.
        // Each is added only when absent, so an existing instance of that effect is left as it is.
        boolean mastered = instance.isMastered(entity);

        if (!ally.m_21023_(TensuraMobEffects.INSPIRATION.get())) {
            ally.m_7292_(new MobEffectInstance(
                    TensuraMobEffects.INSPIRATION.get(),
                    120,
                    mastered ? 1 : 0,
                    false,
                    false,
                    false
            ));
        }

        if (!ally.m_21023_(TensuraMobEffects.ALLY_BOOST.get())) {
            ally.m_7292_(new MobEffectInstance(
                    TensuraMobEffects.ALLY_BOOST.get(),
                    120,
                    mastered ? 1 : 0,
                    false,
                    false,
                    false
            ));
        }
    }


    private boolean isNamed(LivingEntity owner, LivingEntity entity) {
        // Accepts an entity only when its permanent owner equals the owner's m_20148_ value, it
        // has a name in the EP capability, and its type is not tagged NO_EP_PLUNDER; a null owner
        // or null name rejects it.
        UUID permanentOwner = TensuraEPCapability.getPermanentOwner(entity);
        if (permanentOwner == null) {
            return false;
        } else if (!Objects.equals(permanentOwner, owner.m_20148_())) {
            return false;
        } else if (TensuraEPCapability.getName(entity) == null) {
            return false;
        } else {
            return !entity.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_EP_PLUNDER);
        }
    }

    private int getUnyieldingPoint(ManasSkillInstance instance, LivingEntity target) {
        // Returns the point count stored under the target's m_20149_ string, or 0 when no list
        // exists yet.
        CompoundTag tag = instance.getOrCreateTag();
        if (!tag.m_128441_("UnyieldingList")) {
            return 0;
        } else {
            CompoundTag list = (CompoundTag)tag.m_128423_("UnyieldingList");
            return list == null ? 0 : list.m_128451_(target.m_20149_());
        }
    }

    private void removeUnyielding(ManasSkillInstance instance, LivingEntity target) {
        // Deletes the target's entry; markDirty runs even when no list existed.
        CompoundTag tag = instance.getOrCreateTag();
        if (tag.m_128441_("UnyieldingList")) {
            CompoundTag list = (CompoundTag)tag.m_128423_("UnyieldingList");
            if (list == null) {
                return;
            }

            list.m_128473_(target.m_20149_());
        }

        instance.markDirty();
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity){
        // Mode 2 handles the backup clone: it creates one when none is stored, removes it when
        // m_6144_ is true, or swaps places with it. Modes 3 and 4 are handled further down.
        if(instance.getMode() == 2){
            Level currentLevel = entity.m_9236_();
            if(!(currentLevel instanceof ServerLevel)) return;
            ServerLevel level = (ServerLevel) currentLevel;
            CompoundTag tag = instance.getOrCreateTag();
            // Backups cost a share of max magicules taken from the attribute, not magiculeCost.
            double maxMP = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            // With no stored backup, a new one needs 10% of max magicules when mastered or 5%
            // otherwise, such as 20000 or 10000 at a max of 200000. The cooldown is set either
            // way, even when nothing spawned.
            if(!tag.m_128441_("Backup")){
                if(instance.isMastered(entity)){
                    if(!SkillHelper.outOfMagicule(entity, maxMP * 0.1)){
                        this.spawnBackup(instance, entity, false);
                    }
                } else if(!SkillHelper.outOfMagicule(entity, maxMP * 0.05)){
                    this.spawnBackup(instance, entity, false);
                }
                instance.setCoolDown(instance.isMastered(entity) ? 3 : 5);
            } else {
                UUID uuid = tag.m_128342_("Backup");
                Entity backupEntity = SkillHelper.getEntityFromUUID(level, uuid, (clone) -> {
                    return clone instanceof CloneEntity;
                });
                if(backupEntity instanceof CloneEntity backup){
                    // When m_6144_ is true the backup is removed, and players get a red message.
                    if (entity.m_6144_()) {
                        if (entity instanceof Player) {
                            Player player = (Player)entity;
                            player.m_5661_(Component.m_237115_("tensura.skill.mode.unyielding.backup_remove").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }

                        backup.remove();
                    } else if (backup.m_9236_() == entity.m_9236_() || instance.isMastered(entity)) {
                        if(backup.m_6084_()){
                            instance.setCoolDown(instance.isMastered(entity) ? 3 : 5);
                            level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // Order matters: a new backup with copied equipment is spawned where
                            // the owner stands before the owner moves. The owner then moves to the
                            // old backup and takes its equipment, effects and m_21223_ value
                            // before the old one is removed. spawnBackup has already replaced the
                            // "Backup" UUID with the new clone.
                            CloneEntity clone = this.spawnBackup(instance, entity, true);
                            clone.m_7311_(entity.m_20094_());
                            SkillHelper.moveAcrossDimensionTo(entity, backup);
                            backup.copyEquipmentsOntoOwner(entity, true);
                            CloneEntity.copyEffects(backup, entity);
                            entity.m_21153_(backup.m_21223_());
                            backup.remove();
                        }
                    } else {
                        if (entity instanceof Player) {
                            Player player = (Player)entity;
                            player.m_5661_(Component.m_237115_("tensura.skill.mode.unyielding.backup_different_dimension").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                } else {
                    // A UUID is stored but no clone resolves from it: a replacement always needs
                    // 10%, whatever the mastery, and the cooldown is set only when it spawned.
                    if(!SkillHelper.outOfMagicule(entity, maxMP * 0.1)){
                        this.spawnBackup(instance, entity, false);
                        instance.setCoolDown(instance.isMastered(entity) ? 3 : 5);
                    }
                }
            }
        } else if(instance.getMode() == 3){
            // Mode 3 only reports: the target within 6 blocks must pass m_7307_ with the owner,
            // and a player owner is shown its stored point count.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 6.0, false);
            if(target != null && target.m_7307_(entity)){
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("tensura.skill.mode.unyielding.check_point", new Object[]{target.m_7755_(), getUnyieldingPoint(instance, target)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
                }
            }
        } else if(instance.getMode() == 4){
            // Mode 4 learning: each press below 100 points charges magiculeCost and adds the
            // points returned by SkillUtils.getEarningLearnPoint. Players hear a sound and are
            // told when the total reaches 100; below that they get a cooldown of 10 and
            // learningFailPenalty.
            CompoundTag tag = instance.getOrCreateTag();
            int learnPoint = tag.m_128451_("Fortitude");
            if (learnPoint < 100) {
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                tag.m_128405_("Fortitude", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                if (entity instanceof Player player) {
                    if (tag.m_128451_("Fortitude") >= 100) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    } else {
                        instance.setCoolDown(10);
                        SkillUtils.learningFailPenalty(entity);
                        player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                    }

                    player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }

                // Presses at 100 or more do nothing here, since the strike then comes from
                // onDamageEntity.
                instance.markDirty();
            }
        }
    }

    /**
     * Builds a clone of the owner at the owner's position, copying m_21223_, stats without skills,
     * effects, EP and rotation, and marks it as a chunk loader. It spawns the clone and writes its
     * UUID under "Backup", replacing any previous UUID; removing an older clone is left to the
     * caller.
     */
    private CloneEntity spawnBackup(ManasSkillInstance instance, LivingEntity entity, boolean copyEquipment) {
        Level level = entity.m_9236_();
        CompoundTag tag = instance.getOrCreateTag();
        double EP = TensuraEPCapability.getEP(entity);
        // m_6144_ picks the model: CLONE_SLIM when true, CLONE_DEFAULT otherwise.
        EntityType<CloneEntity> type = entity.m_6144_() ? (EntityType)TensuraEntityTypes.CLONE_SLIM.get() : (EntityType)TensuraEntityTypes.CLONE_DEFAULT.get();
        CloneEntity clone = new CloneEntity(type, level);
        if (entity instanceof Player) {
            Player player = (Player)entity;
            clone.m_21828_(player);
        }

        clone.setSkill(this);
        // Mastered backups are set aggressive, and unmastered ones are made immobile.
        if (instance.isMastered(entity)) {
            SkillHelper.setAggressive(clone);
        } else {
            clone.setImmobile(true);
        }

        clone.setChunkLoader(true);
        clone.m_21153_(entity.m_21223_());
        // Equipment is copied only on the swap and death paths; backups made by a plain press
        // start without it.
        if (copyEquipment) {
            clone.copyEquipments(entity);
        }

        clone.copyStatsAndSkills(entity, CloneEntity.CopySkill.NONE, true);
        CloneEntity.copyEffects(entity, clone);
        TensuraEPCapability.setLivingEP(clone, EP);
        clone.m_146884_(entity.m_20182_());
        clone.loadChunkHandler();
        CloneEntity.copyRotation(entity, clone);
        level.m_7967_(clone);
        // The UUID is written only after the clone is added to the level; onTick, onPressed and
        // onDeath all look the clone up through it.
        tag.m_128362_("Backup", clone.m_20148_());
        instance.markDirty();
        return clone;
    }

    /**
     * Uses the backup as an extra life: when a non-clone entity that fails m_6084_ dies on the
     * server and a backup clone resolves, the death event is cancelled and the owner is moved to
     * the backup.
     */
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (!entity.m_6084_() && !(entity instanceof CloneEntity)) {
                Level currentLevel = entity.m_9236_();
                if (currentLevel instanceof ServerLevel) {
                    ServerLevel level = (ServerLevel)currentLevel;
                    CompoundTag tag = instance.getOrCreateTag();
                    if (tag.m_128441_("Backup")) {
                        UUID uuid = tag.m_128342_("Backup");
                        Entity backupEntity = SkillHelper.getEntityFromUUID(level, uuid, (candidate) -> {
                            return candidate instanceof CloneEntity;
                        });
                        if (backupEntity instanceof CloneEntity) {
                            CloneEntity backup = (CloneEntity)backupEntity;
                            this.addMasteryPoint(instance, entity);
                            level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // f_19802_ is set to 60 and the m_21223_ value copied from the backup
                            // before the event is cancelled and the effects capability is reset.
                            entity.f_19802_ = 60;
                            entity.m_21153_(backup.m_21223_());
                            entity.m_7311_(backup.m_20094_());
                            event.setCanceled(true);
                            TensuraEffectsCapability.resetEverything(entity, false, false);
                            // A clone carrying the owner's equipment and effects is spawned where
                            // the owner died. When the keepInv rule is false it is killed with the
                            // original death source and removed; when true it follows the owner
                            // across dimensions and is removed there.
                            CloneEntity clone = this.spawnBackup(instance, entity, true);
                            CloneEntity.copyEffects(entity, clone);
                            boolean keepInv = level.m_46469_().m_46207_(GameRules.f_46133_);
                            if (!keepInv) {
                                clone.m_6667_(event.getSource());
                                clone.remove();
                            }

                            // The owner then moves to the backup, takes its equipment and effects,
                            // and the backup is removed. After this the "Backup" tag holds the
                            // UUID of the temporary clone made above, not the old backup.
                            SkillHelper.moveAcrossDimensionTo(entity, backup);
                            backup.copyEquipmentsOntoOwner(entity, true);
                            CloneEntity.copyEffects(backup, entity);
                            backup.remove();
                            if (keepInv) {
                                clone = (CloneEntity)SkillHelper.moveAcrossDimensionTo(clone, entity);
                                if (clone != null) {
                                    clone.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Charges magiculeCost first and stops when short, then skips players with the f_35934_ flag.
     * Targets holding any ultimate take a share of m_21233_ chosen by the EP ratio; all others
     * take the full value and a longer ANTI_SKILL. Only a strike that gets past these checks adds
     * mastery and sets the cooldown.
     */
    private void fortitude(ManasSkillInstance instance, LivingEntity entity, Level level, LivingEntity target) {
        if(SkillHelper.outOfMagicule(entity, instance)) {
            return;
        }
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        if (target instanceof Player) {
            Player player = (Player) target;
            if (player.m_150110_().f_35934_) {
                return;
            }
        }
        boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill).filter((skill) -> skill instanceof Skill).map((skill) -> (Skill) skill).anyMatch((skill) -> {
            return skill.getType() == Skill.SkillType.ULTIMATE;
        });
        if (hasUltimateSkill) {
            TensuraEPCapability.getFrom(entity).ifPresent((given) -> {
                double entityEP = given.getEP();
                TensuraEPCapability.getFrom(target).ifPresent((targetGiven) -> {
                    double targetEP = targetGiven.getEP();
                    // The ratio is target EP over owner EP, and lower ratios hit harder. Example:
                    // 1,250,000 against 1,000,000 gives 1.25, so 70% of m_21233_ for 260 ticks
                    // with all three levels at 4. An owner EP of 0 makes every comparison fail, so
                    // the last branch applies.
                    double ratio = targetEP / entityEP;
                    float damage;
                    int duration;
                    int weakness, slowness, burden;

                    if (ratio <= 1.0) {
                        damage = target.m_21233_();
                        duration = 300;
                        weakness = slowness = burden = 6;
                    } else if (ratio <= 1.1) {
                        damage = target.m_21233_() * 0.9f;
                        duration = 300;
                        weakness = slowness = burden = 6;
                    } else if (ratio <= 1.2) {
                        damage = target.m_21233_() * 0.8f;
                        duration = 280;
                        weakness = slowness = 4;
                        burden = 5;
                    } else if (ratio <= 1.3) {
                        damage = target.m_21233_() * 0.7f;
                        duration = 260;
                        weakness = slowness = burden = 4;
                    } else if (ratio <= 1.4) {
                        damage = target.m_21233_() * 0.6f;
                        duration = 240;
                        weakness = slowness = 4;
                        burden = 3;
                    } else if (ratio <= 1.5) {
                        damage = target.m_21233_() * 0.5f;
                        duration = 220;
                        weakness = slowness = burden = 2;
                    } else {
                        damage = target.m_21233_() * 0.25f;
                        duration = 200;
                        weakness = slowness = burden = 1;
                    }

                    // Only when this call reports success does the owner's m_5634_ get the same
                    // amount and the target get the three effects. Amplifiers are the listed
                    // levels minus one, so level 6 is stored as 5.
                    boolean success = target.m_6469_(sourceWithMP(MysticismDamageSources.lifeReapingSlash(entity), entity,instance), damage);

                    if (success) {
                        entity.m_5634_(damage);
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, weakness - 1, false, false, true));
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, slowness - 1, false, false, true));
                        target.m_7292_(new MobEffectInstance(TensuraMobEffects.BURDEN.get(), duration, burden - 1, false, false, true));
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_);
                    }
                });
            });

            // This runs after both capability lambdas, whether or not either capability was
            // present. ANTI_SKILL lasts 10 ticks here and 30 in the branch for targets without an
            // ultimate.
            SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.ANTI_SKILL.get(), 10, 1, false, false, false, true);

            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), (SoundEvent) MysticismSoundEvents.LIFE_REAPING_SLASH_HURT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

            TensuraParticleHelper.addServerParticlesAroundSelf(target, (ParticleOptions) TensuraParticles.BLACK_LIGHTNING_EFFECT.get(), 1.0);

            TensuraParticleHelper.addServerParticlesAroundSelf(target, (ParticleOptions) TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), 1.0);

        }
        else
        {
            // The target holds no ultimate: the amount is the full m_21233_ value, with no ratio
            // and no success check before the effects below.
            target.m_6469_(sourceWithMP(MysticismDamageSources.lifeReapingSlash(entity),entity, instance), target.m_21233_());

            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_);
            SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.ANTI_SKILL.get(), 30, 1, false, false, false, true);

            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), (SoundEvent) MysticismSoundEvents.LIFE_REAPING_SLASH_KILL.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123790_, 1.0);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123746_, 1.0);

        }


        reentrantGuard.set(false);

        // Reached only when the strike ran; the early returns above skip mastery and cooldown.
        instance.addMasteryPoint(entity);
        instance.setCoolDown(15);
    }


    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent e) {
        // Runs when a subordinate's death source has an m_7639_ other than the owner and isNamed
        // accepts it. Its points divided by 120 give a rank capped at 15 for mastery and skill
        // plunder, and a copy capped at 10 for EP.
        LivingEntity entity = e.getEntity();
        if (e.getSource().m_7639_() != owner) {
            if (this.isNamed(owner, entity)) {
                // Example: 1300 points give rank 10, and so EP rank 10; 2000 points give 16,
                // capped to 15, with EP rank 10; fewer than 120 give 0.
                int unyieldingPoint = Math.min(this.getUnyieldingPoint(instance, entity) / 120, 15);
                int epCalcUnyieldingPoint = Math.min(unyieldingPoint, 10);
                // The entry is removed before the rank check, so even a rank-0 death clears it.
                this.removeUnyielding(instance, entity);
                if (unyieldingPoint < 1) {
                    return;
                } else {
                    this.addMasteryPoint(instance, entity, unyieldingPoint);
                    TensuraEPCapability.getFrom(entity).ifPresent((given) -> {
                        // The EP taken is 10% of the subordinate's EP per rank, capped by
                        // maximumEPSteal, so rank 10 takes all of it before the cap. The owner
                        // receives half through gainMP and half through gainAP.
                        double epGain = Math.min(given.getEP() * 0.1 * (double)epCalcUnyieldingPoint, (Double) TensuraConfig.INSTANCE.skillsConfig.maximumEPSteal.get());
                        SkillHelper.gainMP(owner, epGain / 2.0, false);
                        SkillHelper.gainAP(owner, epGain / 2.0, false);
                        if (owner instanceof Player) {
                            Player player = (Player)owner;
                            player.m_5661_(Component.m_237110_("tensura.ep.acquire_fallen", new Object[]{epGain, entity.m_7755_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5F, 1.0F);
                        }

                        // Max values rise and the subordinate's EP drops only for non-players, or
                        // for players when canEpSteal allows it; setSkipEPDrop then marks that EP
                        // as already taken.
                        boolean canGainMax = !(entity instanceof Player) || TensuraGameRules.canEpSteal(entity.m_9236_());
                        if (canGainMax) {
                            SkillHelper.gainMaxMP(owner, epGain / 2.0);
                            SkillHelper.gainMaxAP(owner, epGain / 2.0);
                            given.setEP(entity, given.getEP() - epGain);
                            given.setSkipEPDrop(true);
                        }

                    });
                    // Types tagged NO_SKILL_PLUNDER give no skills. Players, when m_5466_ is
                    // false, have their intrinsic, common and extra skills and their
                    // RESISTANCE-type resist skills copied without losing them.
                    if (!entity.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER)) {
                        if (entity instanceof Player && !entity.m_9236_().m_6106_().m_5466_()) {
                            if (entity instanceof Player && !entity.m_9236_().m_6106_().m_5466_()) {
                                // List.copyOf takes a snapshot, so the owner's learnSkill calls
                                // never iterate over a live skill collection.
                                List<ManasSkillInstance> list = List.copyOf(SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter((skillInstance) -> {
                                    ManasSkill manasSkill = skillInstance.getSkill();
                                    if (manasSkill instanceof Skill skill) {
                                        Skill.SkillType type = skill.getType();
                                        if (type == Skill.SkillType.INTRINSIC || type == Skill.SkillType.COMMON || type == Skill.SkillType.EXTRA) {
                                            return true;
                                        }

                                        if (type == Skill.SkillType.RESISTANCE && skill instanceof ResistSkill resist) {
                                            return resist.getResistType() == ResistSkill.ResistType.RESISTANCE;
                                        }
                                    }

                                    return false;
                                }).toList());
                                if (!list.isEmpty()) {
                                    for (ManasSkillInstance targetInstance : list) {
                                        // canGainSkill would refuse every type kept above, so only
                                        // its temporary and mastery checks apply to a player's skills.
                                        if (!targetInstance.isTemporarySkill() && targetInstance.getMastery() >= 0 && SkillUtils.learnSkill(owner, targetInstance.getSkill(), instance.getRemoveTime()) && owner instanceof Player player) {
                                            player.m_5661_(Component.m_237110_("tensura.skill.acquire_fallen", new Object[]{targetInstance.getSkill().getName(), entity.m_7755_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                            player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5F, 1.0F);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Non-players, and any entity when m_5466_ is true, offer every
                            // learned skill; each one the owner learns is also forgotten by the
                            // victim.
                            List<ManasSkillInstance> list = List.copyOf(SkillAPI.getSkillsFrom(entity).getLearnedSkills());
                            if (!list.isEmpty()) {
                                for (ManasSkillInstance targetInstance : list) {
                                    if (this.canGainSkill(targetInstance, unyieldingPoint) && SkillUtils.learnSkill(owner, targetInstance.getSkill(), instance.getRemoveTime())) {
                                        SkillAPI.getSkillsFrom(entity).forgetSkill(targetInstance.getSkill());
                                        if (owner instanceof Player) {
                                            Player player = (Player)owner;
                                            player.m_5661_(Component.m_237110_("tensura.skill.acquire_fallen", new Object[]{targetInstance.getSkill().getName(), entity.m_7755_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                            player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5F, 1.0F);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * This skill itself, temporary skills and skills with negative mastery are always refused.
     * Unique skills need rank 5 and ultimates rank 15, that is at least 1800 points, while other
     * Skill types are refused and skills that do not extend Skill are accepted.
     */
    private boolean canGainSkill(ManasSkillInstance targetInstance, int point) {
        if (targetInstance.getSkill() == this) {
            return false;
        } else if (!targetInstance.isTemporarySkill() && targetInstance.getMastery() >= 0) {
            if (targetInstance.getSkill() instanceof Skill) {
                Skill skill = (Skill)targetInstance.getSkill();
                if (skill.getType().equals(Skill.SkillType.UNIQUE)) {
                    return point >= 5;
                } else if (skill.getType().equals(Skill.SkillType.ULTIMATE)) {
                    return point >= 15;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
