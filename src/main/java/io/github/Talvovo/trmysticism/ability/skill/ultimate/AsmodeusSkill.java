/*
 * Implements an ultimate skill that absorbs the Lust unique skill and has four modes, which the
 * player cycles through: a drain on a target or on the holder, a cleanse-and-heal, a held area
 * drain, and a learnable strike that fires on physical hits. Acquisition depends on gamerules,
 * config and a per-player soul-quality budget, and learning the skill can forget Lust and adds to
 * that budget. State for each instance lives in its mode, mastery, cooldown and tag, where
 * "MemoryEndRequiem" holds learn points. The mode-4 strike runs from onDamageEntity into memory(),
 * and a thread-local flag stops the strike's own damage from starting a nested strike. A toggled
 * instance also steps in when an entity dies and pays magicules to cancel that death.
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
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Extends the Tensura Skill base as an ULTIMATE; memory(), restoreMagicules() and reduceStat() are
 * private helpers used only by the hooks in this class.
 */
public class AsmodeusSkill extends Skill {

    //Keeps memory() from triggering itself through its own damage
    private static final ThreadLocal<Boolean> reentrantGuard =ThreadLocal.withInitial(()->false);

    public AsmodeusSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    //Inside config
    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting and interaction both use the same config check keyed by skill id, so an
        // ultimate excluded there can be neither slotted nor used.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // The config check runs first and the base rules second; both must pass.
        return UltimateUtils.insideConfig(instance.getSkillId())&&super.canInteractSkill(instance, entity);
    }

    //Override mastery
    @Override
    public int getMasteryOnEPAcquirement(Player entity){
        // Returns zero mastery when the framework asks for mastery on EP acquisition.
        return 0;
    }

    //Icon
    @Override
    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/asmodeus.png");
    }

    //Upgrade lust and remove it upon upgrade
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Lust is the unique skill forgotten below, and it is also the only required skill in
        // meetEPRequirement.
        Skill previousSkill = UniqueSkills.LUST.get();
        Skill currentSkill = (Skill) instance.getSkill();

        SkillStorage storage = SkillAPI.getSkillsFrom(living);
        // Returning early when the entity already has this skill stops the ultimate counter from
        // rising twice and stops Lust from being touched again.
        if (SkillUtils.hasSkill(living, currentSkill)) {
            return;
        }
        if (living instanceof Player player) {
            // In soul-quality mode, each learned ultimate raises the player's current-ultimate
            // count, which meetEPRequirement compares against soul quality; the count rises even
            // if the later gamerule or creative checks stop Lust from being removed.
            if (living.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(((Player) living))
                        .ifPresent(given->{
                            IMysticismPlayerCapability cap=given;
                            int currentUltimates=cap.getCurrentUltimates();
                            cap.setCurrentUltimates(currentUltimates+1);
                        });
            }
            // Lust is removed only when the lose-unique-on-upgrade gamerule is on and the player
            // is not in creative mode.
            if (!living.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;

            if (player.m_7500_()) return;

            // Temporary instances never consume Lust; any mastery of zero or more passes, so only
            // a negative mastery blocks removal.
            if (instance.getMastery()>=0 && !instance.isTemporarySkill()) {
                // Checking that Lust is present first means forgetSkill runs only when Lust is
                // stored; the chat message below is sent either way.
                if (storage.getSkill(previousSkill).isPresent()) {
                    storage.forgetSkill(previousSkill);
                }
                // The red message goes to chat (false) rather than the action bar and names both
                // the old skill and the new one.
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()})
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }

    //Conditions:SoulQuality Requirement + Gamerules + Config + Skill requirement
    public boolean meetEPRequirement(Player entity, double newEP){
        // In soul-quality mode a player can hold at most soulQuality ultimates; for example, soul
        // quality 2 with 2 ultimates already counted fails. If the capability is missing, both
        // counters stay 0, and 0 >= 0 also rejects acquisition.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the lambda pass its values out, because locals captured by a
            // lambda must be effectively final.
            AtomicInteger soulQuality=new AtomicInteger();
            AtomicInteger currentUltimates=new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity)
                    .ifPresent(given->{
                        IMysticismPlayerCapability cap=given;
                        soulQuality.set(cap.getSoulQuality());
                        currentUltimates.set(cap.getCurrentUltimates());
                    });
            if (currentUltimates.get()>=soulQuality.get()) return false;
        }

        // This is a global switch: when the gamerule is off, no player meets the requirement,
        // whatever their soul quality.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;

        // A default instance is built only to read this skill's id for the obtainable-list check.
        ResourceLocation skill=this.createDefaultInstance().getSkillId();
        if (!UltimateUtils.obtainableUltimates(skill)) return false;
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.LUST.get());

        // The final decision goes to UltimateUtils, with Lust as the only required skill.
        return UltimateUtils.ultimateEvolution(entity,requiredSkills);
    }

    //Active mode
    @Override
    public Component getModeName(int mode) {
        // These mode numbers match magiculeCost and onPressed; any other value, including 0, gives
        // an empty component.
        MutableComponent component;
        switch (mode){
            case 1 -> component=Component.m_237115_("trmysticism.skill.mode.asmodeus.drain");
            case 2 -> component=Component.m_237115_("trmysticism.skill.mode.asmodeus.invigorate");
            case 3 -> component=Component.m_237115_("trmysticism.skill.mode.asmodeus.death_blessing");
            case 4 -> component=Component.m_237115_("trmysticism.skill.mode.asmodeus.memory_end_requiem");
            default -> component=Component.m_237119_();
        }
        return component;
    }

    //Max mastery = 3000
    @Override
    public int getMaxMastery(){
        return 3000;
    }

    //Magicule cost per mode
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // This is the charge for one use of the current mode, read through
        // SkillHelper.outOfMagicule. Mode 3 pays it every 20 held ticks, and mode 4 pays it both
        // for each learning press and for each strike.
        return switch (instance.getMode()) {
            case 1 -> 100000.0;
            case 2 -> 50000.0;
            case 3 -> 150000.0;
            case 4 -> 300000.0;
            default -> 0.0;
        };
    }

    //Next mode
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int next;
        // Modes cycle through 1 to 4: going forward, 4 wraps to 1, and going back, 1 wraps to 4;
        // for example, going back from 3 gives 2.
        if (reverse) {
            next = instance.getMode() == 1 ? 4 : instance.getMode() - 1;
        } else {
            next = instance.getMode() == 4 ? 1 : instance.getMode() + 1;
        }
        return next;
    }

    //Mode learning id tag
    public String modeLearningId(int mode) {
        String id;
        switch (mode) {
            // Only mode 4 has a learning id; this string is the same tag key that onPressed writes
            // and onDamageEntity reads.
            case 4 -> id = "MemoryEndRequiem";
            default -> id="None";
        }
        return id;
    }

    //Get obtaining EP
    @Override
    public double getObtainingEpCost() {
        return 1000000.0;
    }

    //Modes amount
    public int modes(){
        // Matches the highest mode number that nextMode cycles through.
        return 4;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling, which turns on the death rescue in onSubordinateDeath, needs mastery above
        // zero.
        return instance.getMastery()>0;
    }

    //Memory check
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event){
        // Only mode 4 strikes, and only once it is learned (at least 100 learn points) and off
        // cooldown; memory() sets a cooldown of 15 after each strike.
        if (instance.getMode()!=4) return;
        CompoundTag tag=instance.getOrCreateTag();

        // The tag key matches modeLearningId(4); a missing key reads as 0, so a fresh instance
        // never strikes.
        if (tag.m_128451_("MemoryEndRequiem")<100) return;
        if (instance.onCoolDown()) return;

        // memory() deals damage, which can bring this handler back on the same thread; the flag
        // makes that nested call return instead of striking again.
        if (reentrantGuard.get()) return;
        if(!DamageSourceHelper.isPhysicalAttack(event.getSource())) return;

        // The hurt entity becomes the target, and the skill holder passed in as entity is the
        // attacker.
        LivingEntity target=event.getEntity();

        // The finally block clears the flag even if memory() throws, so a single failure cannot
        // leave the strike disabled on this thread.
        reentrantGuard.set(true);
        try {
            memory(instance,entity,entity.m_9236_(),target);
        }finally {
            reentrantGuard.set(false);
        }
    }

    //Death blessing: drains nearby entities every 60 ticks while held
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        // Does nothing and returns false outside mode 3, or on a charge tick when magicules run
        // short; otherwise returns true.
        if (instance.getMode() != 3) {
            return false;
        }
        // Magicules are charged every 20 held ticks, including tick 0, at 150000 per charge.
        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(living, instance)) {
            return false;
        }
        // Grants one mastery point every 200 held ticks, skipping tick 0.
        if (heldTicks % 200 == 0 && heldTicks > 0) {
            addMasteryPoint(instance, living);
        }
        // The sound plays on every held tick, and the effect packet goes out every 10 ticks to
        // players tracking the holder and to the holder.
        living.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (heldTicks % 10 == 0) {
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                return living;
            }), new RequestFxSpawningPacket(new ResourceLocation("tensura:death_blessing"), living.m_19879_(), 0.0D, 1.0D, 0.0D, true));
        }

        // Candidates are living entities, other than the holder, inside the holder's bounding box
        // grown by 7 blocks on each side.
        List<LivingEntity> list = living.m_9236_().m_6443_(LivingEntity.class, living.m_20191_().m_82400_(7.0D), (e) -> {
            return !e.m_7306_(living) && e.m_6084_();
        });
        // The drain runs only on every 60th tick and only when someone is in range; on every other
        // tick, players see the time-held message instead.
        if (!list.isEmpty() && heldTicks > 0 && (heldTicks % 60 == 0)) {
            double ownerEP = TensuraEPCapability.getEP(living);
            for (LivingEntity target : list) {
                // Invulnerable players are skipped, and every other target is judged by the ratio
                // of its EP to the owner's EP.
                if (!(target instanceof Player) || !((Player)target).m_150110_().f_35934_) {
                    double targetEP = TensuraEPCapability.getEP(target);
                    // When the owner has 0 EP, the ratio is infinite, or NaN if the target also
                    // has 0; both fail every comparison below, so they fall into the 5% case.
                    double difference = targetEP / ownerEP;
                    // Weak targets (at most 75% of the owner's EP) take ten times their max
                    // health. If the hit lands, the owner gains 75% of the target's EP as MP and
                    // 25% as AP; for example, owner 1000 and target 500 give 375 MP and 125 AP.
                    if (difference <= 0.75D) {
                        if (target.m_6469_(sourceWithMP(TensuraDamageSources.deathBless(living), living, instance), target.m_21233_() * 10.0F)) {
                            SkillHelper.gainMP(living, targetEP * 0.75D, false);
                            SkillHelper.gainAP(living, targetEP * 0.25D, false);
                        }
                    } else {
                        // Stronger targets take half their max health; the EP taken is 25% of the
                        // target's EP up to parity and 5% above it. For example, target 900
                        // against owner 1000 gives 225, and target 2000 gives 100.
                        if (target.m_6469_(sourceWithMP(TensuraDamageSources.deathBless(living), living, instance), target.m_21233_() / 2.0F)) {
                            double epGain;
                            if (difference <= 1.0D) {
                                epGain = targetEP * 0.25D;
                            } else {
                                epGain = targetEP * 0.05D;
                            }

                            // Only a target still alive after the hit loses stats, but the owner
                            // gains the 75/25 MP and AP split either way.
                            if (target.m_6084_()) {
                                reduceStat(target, epGain, living);
                            }

                            SkillHelper.gainMP(living, epGain * 0.75D, false);
                            SkillHelper.gainAP(living, epGain * 0.25D, false);
                        }
                    }
                }
            }
        } else {
            if (living instanceof Player) {
                Player player = (Player)living;
                // Integer division makes this figure step up by 3 every 100 ticks: 250 ticks gives
                // 3 + 2 * 3 = 9, shown next to 12 seconds held (250 / 20).
                int second = 3 + heldTicks / 100 * 3;
                player.m_5661_(Component.m_237110_("tensura.skill.time_held.max", new Object[]{heldTicks / 20, second}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
            }
        }
        return true;
    }

    /**
     * Acts on the current mode: mode 3 works only through onHeld, and modes 0 and 3 do nothing
     * here.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        LivingEntity target;

        switch (instance.getMode()) {
            case 0:
                break;
            case 1:
                // Mode 1 charges 100000 and grants mastery before looking for a target, so a miss
                // still costs magicules and still trains.
                if (SkillHelper.outOfMagicule(entity, instance)) return;
                this.addMasteryPoint(instance, entity);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);

                // The target is whatever the holder is looking at within 5 blocks.
                target = SkillHelper.getTargetingEntity(entity, 5.0, false);
                if (target != null) {
                    if (target instanceof Player) {
                        Player ptarget = (Player) target;
                        // An invulnerable player target ends the press after the charge has
                        // already been paid.
                        if (ptarget.m_150110_().f_35934_) return;
                    }

                    // Each press drains twice: once with a flat amount (1000, or 5000 once
                    // mastered) and once with the flag set, using 0.01 or 0.05.
                    if (!this.isMastered(instance, entity)){
                        SkillHelper.drainEnergy(target, entity, 1000.0, false);
                        SkillHelper.drainEnergy(target, entity, 0.01, true);
                    } else {
                        SkillHelper.drainEnergy(target, entity, 5000.0, false);
                        SkillHelper.drainEnergy(target, entity, 0.05, true);
                    }

                    instance.setCoolDown(1);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.YELLOW_LIGHTNING_SPARK.get());
                } else if (!entity.m_21023_(TensuraMobEffects.LUST_DRAIN.get())) {
                    instance.setCoolDown(1);
                    entity.m_7292_(new MobEffectInstance(TensuraMobEffects.LUST_DRAIN.get(), 200, this.isMastered(instance, entity) ? 1 : 0, false, false, false));
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                break;
            case 2:
                target = SkillHelper.getTargetingEntity(entity, 5.0, false);
                boolean success;
                // Mode 2 acts on the looked-at target only while the holder is crouching;
                // otherwise it acts on the holder.
                if (target != null && entity.m_6144_()) {
                    if (target instanceof Animal) {
                        Animal animalTarget = (Animal)target;
                        if (entity instanceof Player) {
                            Player playerEntity = (Player)entity;
                            // An adult animal at full health is reset to age 0 and put in love
                            // with the player; hurt animals and babies are left alone.
                            if (animalTarget.m_21223_() == animalTarget.m_21233_() && animalTarget.m_146764_() >= 0) {
                                animalTarget.m_146762_(0);
                                animalTarget.m_27595_(playerEntity);
                            }
                        }
                    }

                    // The predicate accepts every effect, so all effects are cleared at the mode's
                    // cost of 50000; success records whether that happened.
                    success = SkillHelper.removePredicateEffect(target, (effectInstance) -> {
                        return true;
                    }, this.magiculeCost(entity, instance));
                    // Healing costs 30 magicules per health point, or 10 once mastered, and any
                    // shortfall reduces the heal. For example, 10 missing health at 30 each
                    // requests 300; a shortfall of 120 heals 10 - 120 / 30 = 6.
                    int cost = instance.isMastered(entity) ? 10 : 30;
                    float lackedHealth = target.m_21233_() - target.m_21223_();
                    // The int cast truncates the requested magicules toward zero.
                    double lackedMagicule = SkillHelper.outOfMagiculeStillConsume(entity, (int) (lackedHealth * (float)cost));
                    if (lackedMagicule > 0.0) {
                        lackedHealth = (float) ((double) lackedHealth - lackedMagicule / (double) cost);
                    }

                    target.m_5634_(lackedHealth);
                    // The press counts as a success if effects were removed or any health was
                    // restored.
                    success = success || lackedHealth > 0.0F;
                    if (success) {
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                    }
                } else {
                    // The same cleanse and heal, applied to the holder.
                    success = SkillHelper.removePredicateEffect(entity, (effectInstance) -> {
                        return true;
                    }, this.magiculeCost(entity, instance));
                    int cost = instance.isMastered(entity) ? 10 : 30;
                    float lackedHealth = entity.m_21233_() - entity.m_21223_();
                    double lackedMagicule = SkillHelper.outOfMagiculeStillConsume(entity, (int) (lackedHealth * (float)cost));
                    if (lackedMagicule > 0.0) {
                        lackedHealth = (float) ((double) lackedHealth - lackedMagicule / (double) cost);
                    }

                    entity.m_5634_(lackedHealth);
                    success = success || lackedHealth > 0.0F;
                    if (success) {
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_, 1.0);
                    }
                }

                // Only a successful press grants mastery and a cooldown, and that cooldown is
                // longer once mastered (5 instead of 3).
                if (success) {
                    this.addMasteryPoint(instance, entity);
                    instance.setCoolDown(instance.isMastered(entity) ? 5 : 3);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                break;
            case 4:
                // Before mode 4 is learned, each press costs 300000 and adds learn points; once
                // the tag reaches 100, pressing does nothing and the strike fires from
                // onDamageEntity instead.
                CompoundTag tag = instance.getOrCreateTag();
                int learnPoint = tag.m_128451_("MemoryEndRequiem");
                if (learnPoint < 100) {
                    if (SkillHelper.outOfMagicule(entity, instance)) return;

                    tag.m_128405_("MemoryEndRequiem", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                    if (entity instanceof Player) {
                        Player player = (Player)entity;
                        // Reaching 100 announces the new mode; falling short applies a cooldown of
                        // 10 and the learning-fail penalty.
                        if (tag.m_128451_("MemoryEndRequiem") >= 100) {
                            player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        } else {
                            instance.setCoolDown(10);
                            SkillUtils.learningFailPenalty(entity);
                            player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                        }

                        player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    // Marks the instance as changed after its tag was written.
                    instance.markDirty();
                }
        }

    }

    //Saves a dying subordinate in range if the owner can pay a tenth of its EP
    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent e) {
        // Acts only when the instance is toggled, which canBeToggled allows only at mastery above
        // zero.
        if (instance.isToggled()) {
            LivingEntity target = e.getEntity();
            // Entities flagged is_display in their persistent data are never saved, and the owner
            // is told so.
            if (target.getPersistentData().m_128471_("is_display")) {
                if (owner instanceof Player) {
                    Player player = (Player)owner;
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.life_domination.message.is_display").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }

                return;
            }

            // The distance test is squared, so 400 means the rescue fails beyond 20 blocks.
            if (owner.m_20280_(target) > 400.0) {
                if (owner instanceof Player) {
                    Player player = (Player)owner;
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.asmodeus.angel_of_death.failure", new Object[]{target.m_7755_().getString()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }

                return;
            }

            // The price is 10% of the dying entity's EP, e.g. 5000 magicules for 50000 EP; if the
            // owner cannot pay, nothing happens and the death goes ahead.
            TensuraEPCapability.getFrom(target).ifPresent((cap) -> {
                double subordinateEP = cap.getEP();
                if (!SkillHelper.outOfMagicule(owner, subordinateEP * 0.1)) {
                    target.m_217045_();
                    // The saved entity is marked against EP plunder, skill plunder and loot, its
                    // death event is cancelled, and its health is set to 20% of maximum.
                    CompoundTag tags = target.getPersistentData();
                    tags.m_128379_("NO_EP_PLUNDER", true);
                    tags.m_128379_("NO_SKILL_PLUNDER", true);
                    tags.m_128379_("no_loot", true);
                    e.setCanceled(true);
                    owner.f_19853_.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    target.m_21153_((float)(target.m_21233_() * 0.2));
                    if (owner instanceof Player) {
                        Player player = (Player)owner;
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.asmodeus.angel_of_death.success", new Object[]{target.m_7755_().getString()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                    }
                }

            });
        }

    }

    /**
     * Charges the mode-4 cost, skips invulnerable players, then branches on whether the target has
     * learned any ultimate. A target without one takes its full max health as damage plus a drain;
     * a target with one is handled through the EP ratio table below. Both branches end by granting
     * mastery and a cooldown of 15.
     */
    private void memory(ManasSkillInstance instance,LivingEntity entity,Level level,LivingEntity target){

        if (SkillHelper.outOfMagicule(entity,instance)) return;
        SkillStorage targetStorage=SkillAPI.getSkillsFrom(target);
        if (target instanceof Player ptarget) {
            if (ptarget.m_150110_().f_35934_) return;
        }

        //Check ultimate skill
        boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream()
                .map(ManasSkillInstance::getSkill)
                .filter(skill->skill instanceof Skill)
                .map(skill->(Skill) skill)
                .anyMatch(skill->skill.getType() == SkillType.ULTIMATE);

        if (hasUltimateSkill){
            // The nested ifPresent calls mean the table runs only when both the holder and the
            // target have EP capabilities.
            TensuraEPCapability.getFrom(entity)
                    .ifPresent(given->{
                        ITensuraEPCapability cap=(ITensuraEPCapability) given;
                        double entityEp=cap.getEP();

                        TensuraEPCapability.getFrom(target)
                                .ifPresent(o->{
                                    ITensuraEPCapability capp=(ITensuraEPCapability) o;
                                    double targetEp=capp.getEP();
                                    // The ratio is target EP over holder EP, and lower ratios give
                                    // harsher results. For example, holder 1000 and target 1250
                                    // give 1.25: damage of 70% of max health, a drain of 40% (500
                                    // EP), and effects for 260 ticks at levels 4, 4 and 4.
                                    double ep_cost_ratio=targetEp/entityEp;

                                    double epToDrain;
                                    float damage;
                                    double drainRatio;
                                    int weak;
                                    int slow;
                                    int burden;
                                    int duration;

                                    // The bands are checked in ascending order, so each ratio
                                    // lands in the first band that fits; anything above 1.5 gets
                                    // the mildest result.
                                    if (ep_cost_ratio <= 1.0) {
                                        damage = target.m_21233_();
                                        drainRatio = 1;
                                        duration = 300;
                                        weak = 6;
                                        slow = 6;
                                        burden = 6;
                                    } else if (ep_cost_ratio <= 1.1) {
                                        damage = target.m_21233_() * 0.9f;
                                        drainRatio = 0.75;
                                        duration = 300;
                                        weak = 6;
                                        slow = 6;
                                        burden = 6;
                                    } else if (ep_cost_ratio <= 1.2) {
                                        damage = target.m_21233_() * 0.8f;
                                        drainRatio = 0.5;
                                        duration = 280;
                                        weak = 4;
                                        slow = 4;
                                        burden = 5;
                                    } else if (ep_cost_ratio <= 1.3) {
                                        damage = target.m_21233_() * 0.7f;
                                        drainRatio = 0.4;
                                        duration = 260;
                                        weak = 4;
                                        slow = 4;
                                        burden = 4;
                                    } else if (ep_cost_ratio <= 1.4) {
                                        damage = target.m_21233_() * 0.6f;
                                        drainRatio = 0.3;
                                        duration = 240;
                                        weak = 4;
                                        slow = 4;
                                        burden = 3;
                                    } else if (ep_cost_ratio <= 1.5) {
                                        damage = target.m_21233_() * 0.5f;
                                        drainRatio = 0.2;
                                        duration = 220;
                                        weak = 2;
                                        slow = 2;
                                        burden = 2;
                                    } else {
                                        damage = target.m_21233_() * 0.25f;
                                        drainRatio = 0.1;
                                        duration = 200;
                                        weak = 1;
                                        slow = 1;
                                        burden = 1;
                                    }

                                    // The heal, drain and effects follow only if the damage call
                                    // reports a hit, and the holder heals by the damage dealt.
                                    if (target.m_6469_(sourceWithMP(MysticismDamageSources.lifeReapingSlash(entity), entity, instance), damage)) {
                                        entity.m_5634_(damage);

                                        epToDrain = targetEp * drainRatio;
                                        SkillHelper.drainEnergy(target, entity, epToDrain, false);

                                        // Levels are 1-based, so each amplifier is the level minus
                                        // one; for example, level 6 gives amplifier 5.
                                        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, weak - 1, false, false, true));
                                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, slow - 1, false, false, true));
                                        target.m_7292_(new MobEffectInstance(TensuraMobEffects.BURDEN.get(), duration, burden - 1, false, false, true));

                                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_);
                                    }
                                });
                    });
            // The target, if a player, gains MP equal to its EP as read now, after any drain; this
            // runs even when the hit did not land.
            restoreMagicules(target,TensuraEPCapability.getEP(target));

            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    MysticismSoundEvents.LIFE_REAPING_SLASH_HURT.get(), SoundSource.PLAYERS, 1, 1);
            TensuraParticleHelper.addServerParticlesAroundSelf(target,TensuraParticles.BLACK_LIGHTNING_EFFECT.get(),1);
            TensuraParticleHelper.addServerParticlesAroundSelf(target,TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(),1);
        }else {
            // Without an ultimate, the damage equals full max health and the 100.0 drain uses the
            // flag set to true; the restore, sound and particles follow whether or not the hit
            // landed.
            target.m_6469_(sourceWithMP(MysticismDamageSources.lifeReapingSlash(entity), entity, instance), target.m_21233_());
            TensuraParticleHelper.addServerParticlesAroundSelf(target,ParticleTypes.f_123808_);
            TensuraParticleHelper.addServerParticlesAroundSelf(target,ParticleTypes.f_123792_);
            SkillHelper.drainEnergy(target, entity, 100.0, true);
            restoreMagicules(target,TensuraEPCapability.getEP(target));
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    MysticismSoundEvents.LIFE_REAPING_SLASH_KILL.get(), SoundSource.PLAYERS, 1, 1);

            TensuraParticleHelper.addServerParticlesAroundSelf(target,ParticleTypes.f_123790_,1);
            TensuraParticleHelper.addServerParticlesAroundSelf(target,ParticleTypes.f_123746_,1);
        }

        reentrantGuard.set(false);
        // Mastery and cooldown apply on both branches, but not when the charge failed or the
        // target was an invulnerable player, since those cases return earlier.
        instance.addMasteryPoint(entity);
        instance.setCoolDown(15);
    }

    /**
     * Non-players are skipped; players gain the amount as MP through SkillHelper.
     */
    private void restoreMagicules(LivingEntity entity,double amount){
        if (entity instanceof Player player){
            SkillHelper.gainMP(player,amount,false);
        }
    }

    /**
     * Players lose the amount split 75% from magicules and 25% from aura on their capability,
     * which is then synced; other entities go through SkillHelper.reduceEP. For example, 225
     * removes 168.75 magicules and 56.25 aura.
     */
    private void reduceStat(LivingEntity target,double amount,LivingEntity attacker){
        if (target instanceof Player playerTarget){
            TensuraPlayerCapability.getFrom(playerTarget)
                    .ifPresent(given->{
                        ITensuraPlayerCapability cap=(ITensuraPlayerCapability) given;
                        cap.setMagicule(cap.getMagicule()-amount*0.75);
                        cap.setAura(cap.getAura()-amount*0.25);
                    });
            TensuraPlayerCapability.sync(playerTarget);
        }else {
            SkillHelper.reduceEP(target,attacker,amount,false);
        }
    }

}
