/*
 * Implements an ultimate skill that replaces Reaper once acquired and switches among four modes
 * with nextMode. Mode 1 flips a "ReconMode" tag flag, which lets the holder dodge attacks and
 * projectiles. Mode 2 toggles on release between a shrunken state with summoned clones and normal
 * size. Mode 3 eats a targeted entity to steal its EP, and mode 4 spreads fear while held.
 * Physical hits add poisons that grow in strength with mastery. The REAPER attribute modifier on
 * SIZE marks the shrunken state, and every path that removes it also doubles current magicule and
 * aura to undo the halving applied when it was added.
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
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.ability.skill.unique.ReaperSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Modes 1 and 3 run from onPressed, modes 2 and 4 from onHeld and onRelease, and mode 2 also from
 * onScroll; onTouchEntity applies on every qualifying hit whatever the mode.
 */
public class HadesSkill extends Skill {
    /**
     * The same UUID is passed on toggle on and toggle off, so the thought-acceleration change
     * added by one call is the one the other call targets.
     */
    protected static final UUID ACCELERATION = UUID.fromString("69c29349-c142-43da-83b4-f7e488291304");
    /**
     * Holds the same text as the UUID in REAPER.
     */
    public static final String RECON = "70f7adad-681e-4b6d-80d9-a29edaff18b1";

    /**
     * One modifier ID shared by the SIZE, MAX_AURA and MAX_MAGICULE attributes; whether SIZE
     * carries it is the test for the shrunken state in cannotUseAttack, onDeath, onRelease and
     * onPressed.
     */
    public static final UUID REAPER = UUID.fromString("70f7adad-681e-4b6d-80d9-a29edaff18b1");
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism","textures/skill/ultimate/hades.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting depends only on UltimateUtils.insideConfig accepting this skill's ID.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Interaction needs both the config check and whatever the parent Skill requires.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // onTick runs only while toggled, and onTick itself checks the toggle again.
        return instance.isToggled();
    }

    @Override
    public double getObtainingEpCost() {
        return 600000.0D;
    }

    /**
     * No starting mastery is granted when the skill is acquired through EP.
     */
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }


    /**
     * Checks run in order and the first failure returns false: soul-quality cap, acquisition
     * gamerule, obtainable list, then the skill evolution check. In soul-quality mode both
     * counters stay 0 when the capability is absent, and 0 >= 0 rejects. With soul quality 3 and 3
     * current ultimates it also rejects, while 2 of 3 passes on to the next check.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
                AtomicInteger soulQuality = new AtomicInteger();
                AtomicInteger currentUltimates = new AtomicInteger();
                MysticismPlayerCapability.getFrom((Player)entity).ifPresent(cap ->{
                    IMysticismPlayerCapability mysticismCap = cap;
                    soulQuality.set(mysticismCap.getSoulQuality());
                    currentUltimates.set(mysticismCap.getCurrentUltimates());
                });
                if (currentUltimates.get()>=soulQuality.get()){
                    return false;
                }
            }
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)){
                return false;
            }
            if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId())){
                return false;
            }
            // Reaper plus the poison, corrosion and paralysis skills are the inputs to
            // UltimateUtils.ultimateEvolution, which makes the final decision.
            List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.REAPER.get(), (TensuraSkill) CommonSkills.POISON.get(), (TensuraSkill)CommonSkills.CORROSION.get(), (TensuraSkill)CommonSkills.PARALYSIS.get());
            return UltimateUtils.ultimateEvolution(entity, requiredSkills);
        }

    /**
     * Runs before the skill is stored. It returns early if the entity already has it, so
     * relearning neither counts a second ultimate nor removes Reaper again.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.REAPER.get();
        Skill currentSkill = (Skill)instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }
        if (entity instanceof Player player){
            // The ultimate counter rises in soul-quality mode even when the lose-unique gamerule
            // below later keeps Reaper.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
                MysticismPlayerCapability.getFrom(player).ifPresent(cap ->{
                    IMysticismPlayerCapability mysticismCap = cap;
                    int currentUltimates = mysticismCap.getCurrentUltimates();
                    mysticismCap.setCurrentUltimates(currentUltimates + 1);
                });
            }
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {return;}
            // Players for whom m_7500_ returns true keep Reaper.
            if (!player.m_7500_()) {
                // Temporary grants never remove Reaper. The red upgrade message is sent whether or
                // not Reaper was actually present to forget.
                if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                    if (storage.getSkill(previousSkill).isPresent())
                        storage.forgetSkill(previousSkill);
                    player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName())
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
        }
    }

    /**
     * Cycles through modes 1 to 4 with wraparound. Forward from 4 gives 1, reverse from 1 gives 4,
     * and forward from 2 gives 3.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse)
            return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
        return instance.getMode() == 4 ? 1 : instance.getMode() + 1;
    }

    public int getMaxMastery() {
        // Mastery thresholds in onTouchEntity go up to 1500 of this 2000 maximum.
        return 2000;
    }

    public int modes() {
        return 4;
    }

    public HadesSkill() {
        super(SkillType.ULTIMATE);
    }

    /**
     * The random float is in [0, 1), so a mastered instance always dodges and an unmastered one
     * dodges about 75% of the time.
     */
    private boolean dodgeChance(ManasSkillInstance instance, LivingEntity entity) {
        float chance = entity.m_217043_().m_188501_();
        if (instance.isMastered(entity))
            return chance < 1.0F;
        return chance < 0.75F;
    }

    /**
     * Dodging only works while the "ReconMode" flag is set and the event is not already cancelled.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (event.isCanceled() || !instance.getOrCreateTag().m_128471_("ReconMode"))
            return;
        DamageSource damageSource = event.getSource();
        // Needs a non-null direct entity that is also the causing entity, with the m_19378_ and
        // m_19387_ flags false. Sources whose direct entity differs from the causing entity are
        // left to onProjectileHit.
        if (!damageSource.m_19378_() && damageSource.m_7640_() != null &&
                damageSource.m_7640_() == damageSource.m_7639_() && !damageSource.m_19387_()) {
            LivingEntity entity = event.getEntity();
            if (dodgeChance(instance, entity)) {
                // The dodge sound plays before canNegateDodge is checked, so it is heard even when
                // the cancel is reverted.
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                event.setCanceled(true);
                // Cancelling first and then reverting lets SkillUtils.canNegateDodge override a
                // dodge that succeeded.
                if (SkillUtils.canNegateDodge(entity, damageSource))
                    event.setCanceled(false);
            }
        }
    }

    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        // Projectiles marked always-hit skip the dodge roll entirely.
        if (!instance.getOrCreateTag().m_128471_("ReconMode") || SkillUtils.isProjectileAlwaysHit(event.getProjectile()))
            return;
        if (dodgeChance(instance, entity)) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }
    }

    /**
     * Modes 1 to 4 map to translation keys. Any other number yields an empty component. Mode 1's
     * name is reused in the "toggle off" and failure messages of onRelease and onPressed.
     */
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.hades.recon_mode");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.hades.attack_mode");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.hades.infinite_eater");
                break;
            case 4:
                component = Component.m_237115_("trmysticism.skill.mode.hades.fear_of_insanity");
                break;
            default:
                component = Component.m_237119_();
                break;
        }
        return component;
    }

    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // The skill must be slotted, and the hit must be a physical attack made directly by the
        // attacker.
        if (!isInSlot(attacker))
            return;
        if (e.getSource().m_7640_() != attacker || !DamageSourceHelper.isPhysicalAttack(e.getSource()))
            return;
        Level level = attacker.m_9236_();
        LivingEntity target = e.getEntity();
        int mastery = instance.getMastery();
        // Runs on every qualifying hit before the server check, so the target's resistances are
        // switched off on whichever side this event fires. The returned count is not used here.
        toggleSpecificResistances(target);
        level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_12031_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (level instanceof ServerLevel serverLevel) {
            // This is the target's live effect map, which addEffect reads and writes directly.
            Map<MobEffect, MobEffectInstance> effectsMap = target.m_21221_();
            // Tiers are cumulative. At mastery 700 the target gets fatal poison (amplifier 9),
            // paralysis (5) and corrosion (7), but no burden or fragility. Each effect lasts 200
            // ticks.
            if (mastery >= 0) {
                addEffect(target, effectsMap, TensuraMobEffects.FATAL_POISON.get(), 200, 9);
                serverLevel.m_8767_((SimpleParticleType) TensuraParticles.POISON_BUBBLE.get(), (target.m_20182_()).f_82479_, (target.m_20182_()).f_82480_ + target.m_20206_() / 2.0D, (target.m_20182_()).f_82481_, 20, 0.08D, 0.08D, 0.08D, 0.15D);
            }
            if (mastery >= 334) {
                addEffect(target, effectsMap, TensuraMobEffects.PARALYSIS.get(), 200, 5);
                serverLevel.m_8767_((SimpleParticleType) TensuraParticles.PARALYSING_BUBBLE.get(), (target.m_20182_()).f_82479_, (target.m_20182_()).f_82480_ + target.m_20206_() / 2.0D, (target.m_20182_()).f_82481_, 20, 0.08D, 0.08D, 0.08D, 0.15D);
            }
            if (mastery >= 667) {
                addEffect(target, effectsMap, TensuraMobEffects.CORROSION.get(), 200, 7);
                serverLevel.m_8767_((SimpleParticleType) TensuraParticles.ACID_BUBBLE.get(), (target.m_20182_()).f_82479_, (target.m_20182_()).f_82480_ + target.m_20206_() / 2.0D, (target.m_20182_()).f_82481_, 20, 0.08D, 0.08D, 0.08D, 0.15D);
            }
            if (mastery >= 1000) {
                addEffect(target, effectsMap, TensuraMobEffects.BURDEN.get(), 200, 4);
                serverLevel.m_8767_(ParticleTypes.f_123806_, (target.m_20182_()).f_82479_, (target.m_20182_()).f_82480_ + target.m_20206_() / 2.0D, (target.m_20182_()).f_82481_, 20, 0.08D, 0.08D, 0.08D, 0.15D);
            }
            if (mastery >= 1500)
                addEffect(target, effectsMap, TensuraMobEffects.FRAGILITY.get(), 200, 4);
            // The last effect depends on isMastered, not on a mastery number.
            if (instance.isMastered(attacker))
                addEffect(target, effectsMap, MysticismMobEffects.MARKED_FOR_DEATH.get(), 200, 0);
            // "activatedTimes" reads 0 when absent. A mastery point is granted when the count
            // before increment is 0, 10, 20 and so on, so the first hit and every tenth after it
            // each earn one.
            CompoundTag tag = instance.getOrCreateTag();
            int time = tag.m_128451_("activatedTimes");
            if (time % 10 == 0)
                addMasteryPoint(instance, attacker);
            tag.m_128405_("activatedTimes", time + 1);
        }
    }

    // Switches off the target's toggled poison, paralysis, corrosion and abnormal condition resistances
    private static int toggleSpecificResistances(LivingEntity player                                                                                                                                                   ) {
        int toggledCount = 0;
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            if (instance.getSkill().equals(ResistanceSkills.CORROSION_RESISTANCE.get()) ||
                    instance.getSkill().equals(ResistanceSkills.POISON_RESISTANCE.get()) ||
                    instance.getSkill().equals(ResistanceSkills.PARALYSIS_RESISTANCE.get()) ||
                    instance.getSkill().equals(ResistanceSkills.ABNORMAL_CONDITION_RESISTANCE.get()) ||
                    instance.getSkill().equals(ResistanceSkills.CORROSION_NULLIFICATION.get()) ||
                    instance.getSkill().equals(ResistanceSkills.POISON_NULLIFICATION.get()) ||
                    instance.getSkill().equals(ResistanceSkills.PARALYSIS_NULLIFICATION.get()) ||
                    instance.getSkill().equals(ResistanceSkills.ABNORMAL_CONDITION_NULLIFICATION.get()))
                if (instance.isToggled()) {
                    instance.setToggled(false);
                    instance.onToggleOff(player);
                    toggledCount++;
                }
        }
        return toggledCount;
    }

    /**
     * Writes straight into the effect map instead of going through the entity's normal add path.
     * The MobEffectEvent.Added event carries the old instance, which may be null, and the new one.
     */
    private void addEffect(LivingEntity target, Map<MobEffect, MobEffectInstance> activeEffects, MobEffect effect, int duration, int level) {
        MobEffectInstance instance = activeEffects.get(effect);
        MobEffectInstance newInstance = new MobEffectInstance(effect, duration, level);
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(target, instance, newInstance, target));
        // A new effect is stored and m_6385_ is called with its amplifier, and the f_20948_ flag
        // is set in both branches.
        if (instance == null) {
            activeEffects.put(newInstance.m_19544_(), newInstance);
            newInstance.m_19544_().m_6385_(target, target.m_21204_(), newInstance.m_19564_());
            target.f_20948_ = true;
        } else if (instance.m_19558_(newInstance)) {
            effect.m_6386_(target, target.m_21204_(), instance.m_19564_());
            effect.m_6385_(target, target.m_21204_(), instance.m_19564_());
            target.f_20948_ = true;
        }
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {

        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }


    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {

        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    /**
     * Reapplied on every tick for 200 ticks, so the three senses stay active while toggled. The
     * false flags suppress their particles and icons.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.isToggled()) {
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }
    }

    /**
     * Shared guard for mode 2 hold and mode 3 press. It blocks while recon is on or while the
     * holder is still shrunken.
     */
    private boolean cannotUseAttack(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getOrCreateTag().m_128471_("ReconMode"))return true;
        var recon = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
        return (recon != null && recon.m_22111_(REAPER) != null);
    }

    /**
     * Dying while shrunken strips the REAPER modifier from all three attributes and doubles
     * current magicule and aura, reversing the 0.5 factor applied in onRelease.
     */
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            AttributeInstance recon = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
            AttributeInstance aura = entity.m_21051_(TensuraAttributeRegistry.MAX_AURA.get());
            AttributeInstance magicule = entity.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            if (recon != null && recon.m_22111_(REAPER) != null) {
                recon.m_22127_(REAPER);
                if (aura != null)
                    aura.m_22120_(REAPER);
                if (magicule != null)
                    magicule.m_22120_(REAPER);
                updateCurrentEP(entity, 2.0F);
            }
        }
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        CompoundTag tag;
        // In mode 2, holding only shows the clone count each tick; the work happens in onRelease.
        if (instance.getMode() == 2) {
            if (cannotUseAttack(instance, living))
                return false;
            tag = instance.getTag();
            // A missing tag shows 10, but a tag without "clones" reads 0. For 0, onRelease falls
            // back to 10 clones.
            int clones = (tag != null) ? tag.m_128451_("clones") : 10;
            if (living instanceof Player player)
                player.m_5661_(Component.m_237110_("tensura.skill.output_number", new Object[] { Integer.valueOf(clones) }).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            return true;
        }
        if (instance.getMode() == 4) {
            Level level = living.m_9236_();
            // The sound plays every held tick, while the effect packet goes to trackers and the
            // holder only on ticks divisible by 10.
            level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
            if (heldTicks % 10 == 0)
                TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> living), new RequestFxSpawningPacket(new ResourceLocation("tensura:fallen_hypno"), living.m_19879_(), 0.0D, 1.0D, 0.0D, true));
            // The box is inflated by 5 blocks, or 10 when mastered. The holder, entities failing
            // m_6084_ and entities for which m_7307_(living) is true are excluded.
            float radius = instance.isMastered(living) ? 10.0F : 5.0F;
            List<LivingEntity> list = level.m_6443_(LivingEntity.class, living.m_20191_().m_82400_(radius), (entity) -> (entity != living && entity.m_6084_() && !entity.m_7307_(living)));
            if (list.isEmpty())
                return true;
            // Mastery is only earned while at least one entity is in range, at ticks 100, 200 and
            // so on, never at tick 0.
            if (heldTicks % 100 == 0 && heldTicks > 0)
                addMasteryPoint(instance, living);
            for (LivingEntity target : list) {
                // Players whose abilities flag f_35934_ is set are skipped.
                if (target instanceof Player player && player.m_150110_().f_35934_)continue;
                MobEffectInstance fear = target.m_21124_(TensuraMobEffects.FEAR.get());
                MobEffectInstance weakness = target.m_21124_(MobEffects.f_19613_);
                MobEffectInstance insanity = target.m_21124_(TensuraMobEffects.INSANITY.get());
                int duration = instance.isMastered(living) ? 400 : 200;
                // If any of the three effects is missing, all three are reapplied at high
                // amplifiers for 200 ticks, or 400 when mastered.
                if (fear == null || weakness == null || insanity == null) {
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.FEAR.get(), duration, 9, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 4, false, false));
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), duration, 4, false, false));
                    continue;
                }
                // Once all three exist, every 20 held ticks they are reapplied at amplifier 0 with
                // fear's remaining time plus 20. For example, fear with 150 ticks left becomes 170
                // on all three.
                int currentDuration = fear.m_19557_();
                if (heldTicks % 20 == 0) {
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.FEAR.get(), currentDuration + 20, 0, false, false));
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), currentDuration + 20, 0, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, currentDuration + 20, 0, false, false));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Release in mode 2 is refused while Reaper is toggled or recon mode is on. Otherwise it flips
     * between shrunken and normal.
     */
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        CompoundTag tag;
        if (instance.getMode() == 2) {
            if (SkillUtils.isSkillToggled(entity, (ManasSkill)UniqueSkills.REAPER.get())) {
                if (entity instanceof Player player)
                    player.m_5661_(Component.m_237110_("tensura.skill.mode.need_toggle_off", new Object[]{((ReaperSkill)UniqueSkills.REAPER.get()).getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                return;
            }
            if (instance.getOrCreateTag().m_128471_("ReconMode")) {
                if (entity instanceof Player player)
                    player.m_5661_(Component.m_237110_("tensura.skill.mode.need_toggle_off", new Object[] { getModeName(1)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
            } else {
                Level level = entity.m_9236_();
                var recon = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
                var aura = entity.m_21051_(TensuraAttributeRegistry.MAX_AURA.get());
                var magicule = entity.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                // Already shrunken: the modifier is removed from all three attributes, current
                // magicule and aura are doubled, and a 10 cooldown is set.
                if (recon != null && recon.m_22111_(REAPER) != null) {
                    recon.m_22127_(REAPER);
                    instance.setCoolDown(10);
                    if (aura != null)
                        aura.m_22120_(REAPER);
                    if (magicule != null)
                        magicule.m_22120_(REAPER);
                    updateCurrentEP(entity, 2.0F);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else if (recon != null && isHeld(entity)) {
                    addMasteryPoint(instance, entity);
                    tag = instance.getTag();
                    // A stored count of 0 or a missing key summons the default 10.
                    if (tag != null && tag.m_128451_("clones") != 0) {
                        summonClones(entity, level, tag.m_128451_("clones"));
                    } else {
                        this.summonClones(entity, level, 10);
                    }
                    // The target scale is clamped so the final size never drops below the
                    // configured minimum. With multiplier 0.4 and a minimum of 0.25, max(0.2,
                    // 0.25) / 0.4 gives 0.625 and a modifier of -0.375. With multiplier 1, the
                    // scale stays 0.5.
                    float size = 0.5F;
                    float sizeMultiplier = RaceHelper.getSizeMultiplier(entity);
                    size = (float)(Math.max(size * sizeMultiplier,
                            ((Double) TensuraConfig.INSTANCE.attributeConfig.minimumSize.get()).doubleValue()) / sizeMultiplier);
                    // A MULTIPLY_TOTAL value of size - 1 scales each attribute by size. The same
                    // modifier also scales maximum aura and magicule. Current values are halved
                    // regardless of the computed size.
                    AttributeModifier reaper = new AttributeModifier(REAPER, "ReaperRecon", (size - 1.0F), AttributeModifier.Operation.MULTIPLY_TOTAL);
                    recon.m_22125_(reaper);
                    if (aura != null)
                        aura.m_22125_(reaper);
                    if (magicule != null)
                        magicule.m_22125_(reaper);
                    updateCurrentEP(entity, 0.5F);
                }
            }
        }
    }

    /**
     * Only active in mode 2 while held. The sum wraps within 1 to 10: 10 + 1 gives 1, an unset 0 -
     * 1 gives 10, and an unset 0 + 1 gives 1.
     */
    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
        if (instance.getMode() != 2 || !isHeld(entity))
            return;
        CompoundTag tag = instance.getOrCreateTag();
        // The cast truncates delta, so scroll amounts below 1 in size leave the count unchanged.
        int newScale = tag.m_128451_("clones") + (int)delta;
        if (newScale > 10) {
            newScale = 1;
        } else if (newScale < 1) {
            newScale = 10;
        }
        // The instance is marked dirty only when the count really changes.
        if (tag.m_128451_("clones") != newScale) {
            tag.m_128405_("clones", newScale);
            instance.markDirty();
        }
    }

    /**
     * Splits half of the summoner's EP evenly among the clones; 10,000 EP and 4 clones gives 1,250
     * each. Callers pass 1 to 10, so the division never sees zero.
     */
    private void summonClones(LivingEntity entity, Level level, int number) {
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123765_, 1.0D);
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123765_, 2.0D);
        double EP = TensuraEPCapability.getEP(entity) * 0.5D / number;
        float baseSize;
        // More clones means smaller clones. 1 gives 0.5 and each step shrinks further; 10 and
        // above use 0.3.
        switch (number) {
            case 1:
                baseSize = 0.5F;
                break;
            case 2:
                baseSize = 0.48F;
                break;
            case 3:
                baseSize = 0.45F;
                break;
            case 4:
                baseSize = 0.42F;
                break;
            case 5:
                baseSize = 0.4F;
                break;
            case 6:
                baseSize = 0.38F;
                break;
            case 7:
                baseSize = 0.36F;
                break;
            case 8:
                baseSize = 0.34F;
                break;
            case 9:
                baseSize = 0.32F;
                break;
            default:
                baseSize = 0.3F;
                break;
        }
        float size = baseSize;
        float sizeMultiplier = RaceHelper.getSizeMultiplier(entity);
        // Uses the same minimum-size clamp as onRelease, so clones shrink no further than the
        // config allows.
        size = (float)(Math.max(size * sizeMultiplier,
                ((Double)TensuraConfig.INSTANCE.attributeConfig.minimumSize.get()).doubleValue()) / sizeMultiplier);
        // The slim clone type is chosen when m_6144_ returns true for the summoner.
        EntityType<CloneEntity> type = entity.m_6144_() ? (EntityType<CloneEntity>)TensuraEntityTypes.CLONE_SLIM.get() : (EntityType<CloneEntity>)TensuraEntityTypes.CLONE_DEFAULT.get();
        for (int i = 0; i < number; i++) {
            CloneEntity clone = new CloneEntity(type, level);
            if (entity instanceof Player)
                clone.m_21828_((Player)entity);
            clone.setSkill(this);
            // Stats and skills are copied first, then height and width are scaled and EP is set.
            // The clones spawn at the summoner's position.
            clone.copyStatsAndSkills(entity, true);
            clone.setHeight(clone.getHeight() * size);
            clone.setWidth(clone.getWidth() * size);
            TensuraEPCapability.setLivingEP((LivingEntity)clone, (long)Math.round(EP));
            clone.m_146884_(entity.m_20182_());
            level.m_7967_(clone);
        }
    }

    /**
     * Multiplies current magicule and aura by the factor and syncs to the client. Non-player
     * entities are left unchanged, even though their maximum attributes were modified.
     */
    private void updateCurrentEP(LivingEntity entity, float multiplier) {
        if (entity instanceof Player player)
            TensuraPlayerCapability.getFrom((Player)player).ifPresent(cap -> {
                ITensuraPlayerCapability tensuraCap = (ITensuraPlayerCapability)cap;
                tensuraCap.setMagicule(tensuraCap.getMagicule() * multiplier);
                tensuraCap.setAura(tensuraCap.getAura() * multiplier);
                TensuraPlayerCapability.sync((Player)player);
            });
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        switch (instance.getMode()) {
            case 1:
                // Mode 1 is blocked while Reaper is toggled. The message asks to toggle off when
                // recon is already on, and otherwise reports a failed activation.
                if (SkillUtils.isSkillToggled(entity, (ManasSkill) UniqueSkills.REAPER.get())) {
                    if (entity instanceof Player player) {
                        String message = (instance.getOrCreateTag().m_128471_("ReconMode") ? "tensura.skill.mode.need_toggle_off" : "tensura.ability.activation_failed");
                        player.m_5661_(Component.m_237110_(message, new Object[]{getModeName(1)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                } else if (tag.m_128471_("ReconMode")) {
                    var recon = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
                    if (recon != null && recon.m_22111_(REAPER) != null) {
                        recon.m_22127_(REAPER);
                        AttributeInstance aura = entity.m_21051_(TensuraAttributeRegistry.MAX_AURA.get());
                        if (aura != null)
                            aura.m_22120_(REAPER);
                        AttributeInstance magicule = entity.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                        if (magicule != null)
                            magicule.m_22120_(REAPER);
                        updateCurrentEP(entity, 2.0F);
                    }
                    entity.m_21195_(TensuraMobEffects.REAPER_RECON.get());
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123765_, 1.0D);
                    tag.m_128379_("ReconMode", false);
                } else {
                    // The tag flag, not the 240-tick REAPER_RECON effect, is what enables dodging,
                    // and the flag stays set until mode 1 is pressed again. Mastery raises the
                    // effect amplifier from 1 to 2.
                    tag.m_128379_("ReconMode", true);
                    int level = instance.isMastered((LivingEntity)entity) ? 2 : 1;
                    entity.m_7292_(new MobEffectInstance(TensuraMobEffects.REAPER_RECON.get(), 240, level, false, false, false));
                }
                break;
            // Modes 2 and 4 have no press action.
            case 3:
                Level level = entity.m_9236_();
                if (cannotUseAttack(instance,entity)) {
                    if (entity instanceof Player player) {
                        String message = (instance.getOrCreateTag().m_128471_("ReconMode") ? "tensura.skill.mode.need_toggle_off" : "tensura.ability.activation_failed");
                        player.m_5661_(Component.m_237110_(message, new Object[]{getModeName(1)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                    break;
                }
                // A missing or dead target within 6 blocks costs a short cooldown, 5 when mastered
                // or 10 otherwise.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 6.0D, false);
                if (target == null || !target.m_6084_()) {
                    if (entity instanceof Player player)
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    instance.setCoolDown(instance.isMastered(entity) ? 5 : 10);
                    break;
                }
                // Targeted players whose abilities flag f_35934_ is set end the press with no
                // cooldown or cost.
                if (target instanceof Player player) {
                    if (player.m_150110_().f_35934_)
                        return;
                }
                double targetEP = TensuraEPCapability.getEP(target);
                // Only targets whose EP does not exceed the user's can be eaten. Their EP is also
                // the magicule cost checked next.
                if (targetEP > TensuraEPCapability.getEP(entity)) {
                    if (entity instanceof Player player)
                        player.m_5661_(Component.m_237115_("tensura.targeting.ep_not_meet").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    break;
                }
                if (SkillHelper.outOfMagicule(entity, targetEP))
                    return;
                // Deals ten times the target's m_21233_ value. If the hit is not applied, the
                // press ends with no cooldown or mastery.
                if (!target.m_6469_(sourceWithMP(TensuraDamageSources.infiniteEater(entity), entity, instance), target.m_21233_() * 10.0F))
                    return;
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                addMasteryPoint(instance, entity);
                instance.setCoolDown(instance.isMastered(entity) ? 5 : 10);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123765_, 1.0D);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_, 2.0D);
                // "eatenList" records entity type IDs. Only the first eat of each type goes on to
                // steal EP, and later eats of that type stop here after the damage.
                if (tag.m_128441_("eatenList")) {
                    CompoundTag eatenList = (CompoundTag)tag.m_128423_("eatenList");
                    if (eatenList == null)
                        return;
                    String targetID = EntityType.m_20613_(target.m_6095_()).toString();
                    if (!eatenList.m_128441_(targetID)) {
                        eatenList.m_128379_(targetID, true);
                        instance.markDirty();
                    } else {
                        return;
                    }
                } else {
                    CompoundTag eatenList = new CompoundTag();
                    eatenList.m_128379_(EntityType.m_20613_(target.m_6095_()).toString(), true);
                    tag.m_128365_("eatenList", eatenList);
                    instance.markDirty();
                }
                // Types tagged NO_EP_PLUNDER still count as eaten but give no EP.
                if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_EP_PLUNDER))
                    return;
                // The stolen amount is capped at twice the configured maximum, and the user gains
                // half of it. With an EP gain of 8,000 and a config of 3,000, the cap makes it
                // 6,000 and the user's maximum MP rises by 3,000.
                double amountToMax = 0.5D;
                double EP = Math.min(SkillUtils.getEPGain(target, entity), ((Double)TensuraConfig.INSTANCE.skillsConfig.maximumEPSteal.get()).doubleValue() / amountToMax);
                // Players are only drained when the gamerule allows EP stealing. The minimum EP is
                // subtracted first: 6,000 - 1,000 leaves 5,000, the user gains 2,500, and the
                // target loses 2,500 base magicule and 2,500 base aura.
                if (target instanceof Player playerTarget) {
                    if (TensuraGameRules.canEpSteal(target.m_9236_())) {
                        int minEP = TensuraGameRules.getMinEp(target.m_9236_());
                        if (minEP > 0)
                            EP -= minEP;
                        if (EP <= 0.0D)
                            return;
                        SkillHelper.gainMaxMP(entity, EP * amountToMax);
                        // Setting skipping EP drop is done in both branches after EP is taken.
                        TensuraEPCapability.setSkippingEPDrop(target, true);
                        double finalEP = EP;
                        TensuraPlayerCapability.getFrom(playerTarget).ifPresent(cap -> {
                            ITensuraPlayerCapability tensuraCap = (ITensuraPlayerCapability)cap;
                            tensuraCap.setBaseMagicule(tensuraCap.getBaseMagicule() - finalEP / 2.0D, playerTarget);
                            tensuraCap.setBaseAura(tensuraCap.getBaseAura() - finalEP / 2.0D, playerTarget);
                        });
                        TensuraPlayerCapability.sync(playerTarget);
                    }
                    break;
                }
                // Non-player targets lose EP through SkillHelper.reduceEP, while the user gains
                // half of the capped amount.
                SkillHelper.gainMaxMP(entity, EP * amountToMax);
                SkillHelper.reduceEP(target, entity, 1.0D, true, true);
                TensuraEPCapability.setSkippingEPDrop(target, true);
                break;
        }
    }

}
