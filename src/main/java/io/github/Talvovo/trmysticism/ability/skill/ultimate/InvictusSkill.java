/*
 * Implements an ultimate skill that can only be earned by evolving from the VICTORIOUS_HARBINGER
 * unique skill, gated by gamerules and a per-player ultimate count. Five modes share one instance
 * tag: pressing runs a cleanse, a debuff pulse, a timed buff, a frontal cone strike or an EP
 * drain, while holding mode 1 spreads fear to enemies and healing to allies each tick. Separately,
 * onDeath cancels a lethal hit, restores the owner and records that damage type in the tag's
 * "deaths" list so the same type cannot be survived twice. onTick then counts 120 ticks from the
 * first revival, clears the list and the timer, and makes every type survivable again.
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
import com.github.manasmods.tensura.ability.skill.extra.HakiSkill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.google.common.collect.ImmutableList;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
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
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class InvictusSkill extends Skill {
    /**
     * Effects the owner is immune to while holding this skill; filled once in the static block at
     * the end of the class and returned by getImmuneEffects.
     */
    public static final ImmutableList<MobEffect> UNBREAKABLE_WILL;

    public InvictusSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/invictus.png");
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    @Override
    public double getObtainingEpCost() {
        return 750000.0;
    }


    /**
     * Learning through EP gives no starting mastery.
     */
    public int getMasteryOnEPAcquirement(@NotNull Player entity) {
        return 0;
    }


    /**
     * Checks run in order and any failure returns false: the soul-quality cap, the acquisition
     * gamerule, the config list of obtainable ultimates, then whether the entity can evolve from
     * the required unique skill.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicIntegers let the lambda below write the values back; if the capability is
            // absent both stay 0, so 0 >= 0 rejects the unlock.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent((capability) -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // Example: soul quality 2 with 2 ultimates already held returns false; with 1 held the
            // next checks run.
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

        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.VICTORIOUS_HARBINGER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }


    /**
     * Counts the new ultimate and, when the upgrade gamerule asks for it, removes the predecessor
     * unique skill and tells the player.
     */
    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.VICTORIOUS_HARBINGER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // An entity that already has this skill is left untouched, so relearning never counts an
        // ultimate twice.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }

        if (entity instanceof Player) {
            Player player = (Player) entity;
            // The count goes up before the upgrade checks below, so it rises even when the unique
            // skill is kept.
            if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE))
                MysticismPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    IMysticismPlayerCapability cap = capability;
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            if (!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                return;
            }

            if (player.m_7500_()) {
                return;
            }

            // Negative mastery or a temporary grant keeps the predecessor skill in place.
            if (instance.getMastery() < 0 || instance.isTemporarySkill()) {
                return;
            }

            if (storage.getSkill(previousSkill).isPresent()) {
                storage.forgetSkill(previousSkill);
            }

            player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }
    }


    /**
     * Magicule cost per mode; mode 0 or any unknown mode costs nothing. Mode 4's strike also sets
     * its own MP cost of 50000 on the damage source.
     */
    public double magiculeCost(@NotNull LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 1:
                cost = 50000.0;
                break;
            case 2:
                cost = 30000.0;
                break;
            case 3:
                cost = 75000.0;
                break;
            case 4:
                cost = 150000.0;
                break;
            case 5:
                cost = 500000.0;
                break;
            default:
                cost = 0.0;
        }

        return cost;
    }


    public int modes() {
        return 5;
    }


    /**
     * Modes cycle 1-2-3-4 and back to 1; mode 5 joins the cycle only once the skill is mastered.
     * Example: forward from 4 gives 5 when mastered, otherwise 1; reverse from 1 gives 5 or 4
     * likewise. An unknown mode goes forward to 1 but in reverse to 0.
     */
    public int nextMode(@NotNull LivingEntity entity, @NotNull TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            int mode;
            switch (instance.getMode()) {
                case 1:
                    mode = isMastered(instance, entity) ? 5 : 4;
                    break;
                case 2:
                    mode = 1;
                    break;
                case 3:
                    mode = 2;
                    break;
                case 4:
                    mode = 3;
                    break;
                case 5:
                    mode = 4;
                    break;
                default:
                    mode = 0;
            }

            return mode;
        } else {
            int mode;
            switch (instance.getMode()) {
                case 1:
                    mode = 2;
                    break;
                case 2:
                    mode = 3;
                    break;
                case 3:
                    mode = 4;
                    break;
                case 4:
                    mode = isMastered(instance, entity) ? 5 : 1;
                    break;
                // Forward from 5 also lands here and wraps to 1.
                default:
                    mode = 1;
            }

            return mode;
        }
    }

    @NotNull
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.invictus.kaisers_dominion");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.invictus.relentless_echo");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.invictus.invincible_victory");
                break;
            case 4:
                component = Component.m_237115_("trmysticism.skill.mode.invictus.conquest");
                break;
            case 5:
                component = Component.m_237115_("trmysticism.skill.mode.invictus.glorious_verdict");
                break;
            default:
                component = Component.m_237119_();
        }

        return component;
    }

    /**
     * Once mastered, every held modifier is scaled by a factor just below 1; otherwise its amount
     * is used unchanged.
     */
    public double getAttributeModifierAmplifier(ManasSkillInstance instance, @NotNull LivingEntity entity, AttributeModifier modifier) {
        return modifier.m_22218_() * (instance.isMastered(entity) ? 0.9473684210526315 : 1.0);
    }

    @Override
    public void addHeldAttributeModifiers(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Held attribute modifiers apply only in mode 1, the held Kaiser's Dominion mode.
        if (instance.getMode() == 1) {
            super.addHeldAttributeModifiers(instance, entity);
        }
    }

    /**
     * Empties the list of damage types already survived, so any of them can again trigger a
     * revival. It plays a sound only when a list existed, so a repeat call is silent.
     */
    public static void clearDeathTypes(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        if (tag.m_128441_("deaths")) {
            tag.m_128473_("deaths");
            instance.markDirty();
            entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2.0F, 1.0F);
        }
    }

    /**
     * Returns true when any entry in "deaths" has a key equal to the source's message id, meaning
     * that damage type was already survived in the current window.
     */
    private boolean checkDeathType(ManasSkillInstance instance, DamageSource source) {
        CompoundTag tag = instance.getOrCreateTag();
        if (tag.m_128441_("deaths")) {
            ListTag deaths = (ListTag) tag.m_128423_("deaths");
            if (deaths != null) {
                Iterator iterator = deaths.iterator();

                while (iterator.hasNext()) {
                    Tag value = (Tag) iterator.next();
                    if (value instanceof CompoundTag) {
                        CompoundTag target = (CompoundTag) value;
                        if (target.m_128441_(source.m_19385_())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Cancels a death and restores the entity, unless the event is already cancelled, the source
     * is one particular built-in source, the source bypasses barriers at level 3 or more, the
     * entity still passes its m_6084_ check, the killer is the entity itself or its subordinate
     * owner, or this damage type was already survived.
     */
    public void onDeath(@NotNull ManasSkillInstance instance, LivingDeathEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        if (!event.isCanceled()) {
            DamageSource source = event.getSource();
            if (source != DamageSource.f_19317_) {
                LivingEntity entity;
                if (source instanceof TensuraDamageSource) {
                    TensuraDamageSource damageSource = (TensuraDamageSource) source;
                    // Example: a TensuraDamageSource with ignore-barrier 3.0 kills normally, while
                    // one with 2.5 can still be survived.
                    if (damageSource.getIgnoreBarrier() >= 3.0F) {
                        return;
                    }
                }

                entity = event.getEntity();
                if (entity.m_6084_()) {
                    return;
                }

                // Only a non-null causing entity is compared, so damage with no causing entity
                // goes on to the checks below.
                if (source.m_7639_() != null) {
                    if (source.m_7639_() == entity) {
                        return;
                    }

                    if (source.m_7639_() == SkillHelper.getSubordinateOwner(entity)) {
                        return;
                    }
                }

                if (checkDeathType(instance, source)) {
                    return;
                }

                // Each survived death earns mastery before the restore steps.
                addMasteryPoint(instance, entity);
                // Health never goes down here; it is raised to at least the value of m_21233_.
                entity.m_21153_(Math.max(entity.m_21223_(), entity.m_21233_()));
                // Keeps any longer value already set, so the field ends at 80 or more.
                entity.f_19802_ = Math.max(80, entity.f_19802_);
                Predicate<MobEffect> predicate = (effect) -> {
                    return effect.m_19483_() == MobEffectCategory.HARMFUL;
                };
                SkillHelper.removePredicateEffect(entity, predicate);
                TensuraEffectsCapability.resetEverything(entity, false, false);
                TensuraEPCapability.getFrom(entity).ifPresent((capability) -> {
                    ITensuraEPCapability cap = (ITensuraEPCapability) capability;
                    // An entity with no EP at all gets a base of 100; otherwise only empty current
                    // EP is refilled, to half the total. Example: total 40000 and current 0 gives
                    // 20000.
                    if (cap.getEP() <= 0.0) {
                        cap.setEP(entity, 100.0, false);
                    } else if (cap.getCurrentEP() <= 0.0) {
                        cap.setCurrentEP(entity, cap.getEP() * 0.5);
                    }

                    double SHP = entity.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
                    // Spiritual health is raised to half of its maximum attribute, never lowered.
                    // Example: maximum 1000 and current 200 gives 500.
                    if (cap.getSpiritualHealth() < SHP * 0.5) {
                        cap.setSpiritualHealth(SHP * 0.5);
                    }

                });
                TensuraEPCapability.sync(entity);
                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                        ITensuraPlayerCapability cap = (ITensuraPlayerCapability) capability;
                        // Magicule and aura are raised to half of their maximum, or three quarters
                        // once mastered, and never lowered. Example: maximum magicule 200000 and
                        // current 30000 gives 100000, or 150000 when mastered.
                        float multiplier = instance.isMastered(entity) ? 0.75F : 0.5F;
                        cap.setMagicule(Math.max(cap.getMagicule(), player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()) * (double) multiplier));
                        cap.setAura(Math.max(cap.getAura(), player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get()) * (double) multiplier));
                        TensuraPlayerCapability.sync(player);
                    });
                }

                // The damage type is recorded before the event is cancelled, so checkDeathType
                // blocks a second revival from the same type until onTick clears the list.
                this.addDeathType(instance, source);
                event.setCanceled(true);
                // The timer starts only on the first revival in a window; later revivals from
                // other types neither reset it nor replay the sound and particles.
                if (!tag.m_128471_("DeathTimer")) {
                    tag.m_128379_("DeathTimer", true);
                    tag.m_128405_("DeathTimerTicks", 0);
                    entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123767_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123767_, 2.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123747_, 1.0);
                }
            }
        }
    }

    /**
     * Appends one single-key compound, keyed by the source's message id, to "deaths" and creates
     * the list on first use. If the key exists but m_128423_ gives null, nothing is added and the
     * instance is not marked dirty.
     */
    private void addDeathType(ManasSkillInstance instance, DamageSource source) {
        CompoundTag tag = instance.getOrCreateTag();
        ListTag deaths;
        CompoundTag death;
        if (!tag.m_128441_("deaths")) {
            deaths = new ListTag();
            death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        } else {
            deaths = (ListTag) tag.m_128423_("deaths");
            if (deaths == null) {
                return;
            }

            death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        }

        instance.markDirty();
    }

    /**
     * While the skill is slotted, hits on spiritual targets deal 30% more. Example: 20 damage
     * becomes 26.
     */
    public void onDamageEntity(@NotNull ManasSkillInstance instance, @NotNull LivingEntity attacker, @NotNull LivingHurtEvent e) {
        if (this.isInSlot(attacker)) {
            LivingEntity target = e.getEntity();
            if (RaceHelper.isSpiritual(target)) {
                float extraDamage = e.getAmount() * 0.3F;
                e.setAmount(e.getAmount() + extraDamage);
            }
        }
    }

    /**
     * Slotting and interaction both depend on the skill id passing UltimateUtils.insideConfig.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }


    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }


    /**
     * Ticking runs only while a revival window is open, so onTick never runs between windows.
     */
    @Override
    public boolean canTick(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        return instance.getOrCreateTag().m_128471_("DeathTimer");
    }


    /**
     * Counts ticks since the first revival. At 120 ticks it clears the survived damage types and
     * stops the timer, which also stops further ticking through canTick, and tells a player the
     * rebirth is ready again.
     */
    public void onTick(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int ticks = tag.m_128451_("DeathTimerTicks");
        ++ticks;
        tag.m_128405_("DeathTimerTicks", ticks);
        if (ticks >= 120) {
            clearDeathTypes(instance, entity);
            tag.m_128379_("DeathTimer", false);
            tag.m_128473_("DeathTimerTicks");
            if (entity instanceof Player) {
                Player player = (Player) entity;
                player.m_5661_(Component.m_237115_("trmysticism.invictus.rebirth_ready").m_130940_(ChatFormatting.GREEN), false);
            }
        }

        instance.markDirty();
    }


    /**
     * Instances with negative mastery cannot be toggled.
     */
    public boolean canBeToggled(ManasSkillInstance instance, @NotNull LivingEntity living) {
        return instance.getMastery() >= 0;
    }


    /**
     * Toggling on and off pass the same UUID, so ThoughtAccelerationSkill can match the effect
     * added on toggle-on with the one removed on toggle-off.
     */
    public void onToggleOn(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, UUID.fromString("77f0dd81-8ebe-45e2-a237-5eb13a956b3a"), true);
    }


    /**
     * Only mode 1 keeps the hold going. Returning false ends the hold, either in another mode or
     * when magicule runs out on a check.
     */
    public boolean onHeld(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 1) {
            return false;
        } else {
            // Magicule is checked every 20 held ticks, including tick 0.
            if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
                return false;
            }

            // Mastery rises every 100 held ticks; tick 0 is skipped so pressing alone earns
            // nothing.
            if (heldTicks % 100 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, entity);
            }

            // Fear and healing run on every held tick, not just on the 20-tick checks.
            this.applyKaisersDominionEffects(instance, entity, heldTicks);
            return true;
        }
    }


    public void onToggleOff(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, UUID.fromString("77f0dd81-8ebe-45e2-a237-5eb13a956b3a"), false);
    }


    /**
     * Mode 1 runs no magicule check here; modes 3, 4 and 5 return without cooldown when the
     * magicule check fails, and mode 2 always fires.
     */
    public void onPressed(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        Level level = entity.m_9236_();
        switch (instance.getMode()) {
            case 1:
                // Clears the user's effects that this predicate selects, the same filter
                // kaisersDominionHeal uses on allies.
                SkillHelper.removePredicateEffect(entity, (effect) -> {
                    return !effect.m_19486_() || effect.m_8093_();
                });
                break;
            case 2:
                // The cast on level assumes this runs on the server side.
                this.relentlessEcho(instance, entity);
                ((ServerLevel) level).m_8767_((SimpleParticleType) TensuraParticles.SOUND_GIANT.get(), entity.m_20185_(), entity.m_20186_() + (double) (entity.m_20206_() / 2.0F), entity.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
                ((ServerLevel) level).m_8767_(ParticleTypes.f_123747_, entity.m_20185_(), entity.m_20186_() + (double) (entity.m_20206_() / 2.0F), entity.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
                ((ServerLevel) level).m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + (double) (entity.m_20206_() / 2.0F), entity.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
                entity.f_19853_.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // Cooldown is shorter once mastered: 45 instead of 60.
                instance.setCoolDown(instance.isMastered(entity) ? 45 : 60);
                break;
            case 3:
                // Recasting while the effect is active does nothing and consumes no magicule.
                if (entity.m_21023_(MysticismMobEffects.INVINCIBLE_VICTORY.get())) {
                    return;
                }

                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                // The buff lasts 600 ticks, then the skill cools down for 45.
                entity.m_7292_(new MobEffectInstance(MysticismMobEffects.INVINCIBLE_VICTORY.get(), 600));
                level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12471_, SoundSource.PLAYERS, 1.0F, 0.0F);
                instance.setCoolDown(45);
                break;
            case 4:
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                // The look vector is flattened to the horizontal plane and normalised, so pitch
                // does not change the cone's direction.
                Vec3 lookVec = entity.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
                Vec3 origin = entity.m_20182_();
                double radius = 5.0;
                double radiusSq = radius * radius;
                // Only living enemies in the horizontal half-circle in front of the user
                List<LivingEntity> targets = entity.f_19853_.m_6443_(LivingEntity.class, entity.m_20191_().m_82377_(radius + 1.0, 2.0, radius + 1.0), (candidate) -> {
                    // Candidates must pass m_6084_, be someone other than the user and fail
                    // m_7307_ against the user.
                    if (candidate.m_6084_() && candidate != entity && !candidate.m_7307_(entity)) {
                        double yDiff = Math.abs(candidate.m_20186_() - entity.m_20186_());
                        if (yDiff > 1.5) {
                            return false;
                        } else {
                            Vec3 toTarget = candidate.m_20182_().m_82546_(origin).m_82542_(1.0, 0.0, 1.0);
                            if (toTarget.m_82556_() > radiusSq) {
                                return false;
                            } else {
                                // The difference between the bearing to the target and the facing
                                // direction is normalised to 0 to 360; values from 270 up or to 90
                                // lie within 90 degrees of the facing. Example: a target straight
                                // ahead gives 0, directly to one side gives 90, both accepted; one
                                // behind gives 180 and is skipped.
                                double angle = Math.toDegrees(Math.atan2(toTarget.f_82481_, toTarget.f_82479_) - Math.atan2(lookVec.f_82481_, lookVec.f_82479_));
                                angle = (angle + 360.0) % 360.0;
                                return angle >= 270.0 || angle <= 90.0;
                            }
                        }
                    } else {
                        return false;
                    }
                });
                Iterator targetIterator = targets.iterator();

                while (targetIterator.hasNext()) {
                    LivingEntity target = (LivingEntity) targetIterator.next();
                    // Damage is half of the target's m_21233_ value plus the user's
                    // Attributes.f_22281_ value. Example: 40 and 10 give 30.
                    float damage = (float) ((double) (target.m_21233_() / 2.0F) + entity.m_21133_(Attributes.f_22281_));
                    DamageSource damageSource = DamageSourceHelper.turnTensura(DamageSource.m_19370_(entity)).setIgnoreResistance(2.0F).setSkill(instance).setMpCost(50000.0);
                    // The barrier step is applied before the hit, and only when the target has the
                    // attribute.
                    AttributeInstance attribute = target.m_21051_(TensuraAttributeRegistry.BARRIER.get());
                    if (attribute != null) {
                        attribute.m_22132_();
                    }

                    target.m_6469_(damageSource, damage);
                }

                instance.setCoolDown(300);
                entity.f_19853_.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.75F);

                // Draws 19 particles, one every 10 degrees from -90 to 90, on a radius-5 arc one
                // block above the user. Each offset is rotated by the facing yaw so the arc traces
                // the front edge of the cone that was hit.
                for (int i = -90; i <= 90; i += 10) {
                    double radians = Math.toRadians((double) i);
                    double offsetX = Math.cos(radians) * radius;
                    double offsetZ = Math.sin(radians) * radius;
                    double yaw = Math.atan2(lookVec.f_82481_, lookVec.f_82479_);
                    double rotatedX = offsetX * Math.cos(yaw) - offsetZ * Math.sin(yaw);
                    double rotatedZ = offsetX * Math.sin(yaw) + offsetZ * Math.cos(yaw);
                    Vec3 particlePos = origin.m_82520_(rotatedX, 1.0, rotatedZ);
                    TensuraParticleHelper.spawnServerParticles(entity.f_19853_, ParticleTypes.f_123766_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0, false);
                }
                break;

            case 5:
                // Needs an entity targeted within 20 blocks; without one a player gets a message
                // and nothing is spent.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 20.0, true, true);
                if (target == null) {
                    if (entity instanceof Player) {
                        Player player = (Player) entity;
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_130940_(ChatFormatting.GOLD), false);
                    }

                    return;
                }

                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                double targetEP = getEP(target);
                double attackerEP = getEP(entity);
                // Drains 30% when the target's EP is at most a quarter of the user's, otherwise
                // 15%. Example: user 1000000 and target 200000 gives 30%, since 200000 is within
                // 250000.
                double drainPercent = targetEP <= 0.25 * attackerEP ? 0.3 : 0.15;
                SkillHelper.reduceEP(target, entity, drainPercent, true);
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 1.0F, 1.0F);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, (ParticleOptions) TensuraParticles.YELLOW_LIGHTNING_SPARK.get());
                instance.setCoolDown(20);
        }

    }

    /**
     * Plays a sound each held tick and sends the haki effect to tracking clients on even ticks. It
     * then gives fear to each enemy within 10 blocks whose EP is well below the user's, scaled EP.
     */
    private void kaisersDominionFear(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (heldTicks % 2 == 0) {
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                return entity;
            }), new RequestFxSpawningPacket(new ResourceLocation("tensura:demon_lord_haki"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
        }

        List<LivingEntity> enemy = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
        });
        if (!enemy.isEmpty()) {
            // A missing tag or a scale of 0 counts as full strength; any other scale is capped at
            // 1.
            double scale = instance.getTag() == null ? 0.0 : instance.getTag().m_128459_("scale");
            double multiplier = scale == 0.0 ? 1.0 : Math.min(scale, 1.0);
            double ownerEP = TensuraEPCapability.getEP(entity) * multiplier;
            Iterator enemyIterator = enemy.iterator();

            while (enemyIterator.hasNext()) {
                LivingEntity target = (LivingEntity) enemyIterator.next();
                if (target instanceof Player) {
                    Player player = (Player) target;
                    // Players whose abilities flag f_35934_ is set are skipped.
                    if (player.m_150110_().f_35934_) {
                        continue;
                    }
                }

                double targetEP = TensuraEPCapability.getEP(target);
                // If a target's EP is 0 the ratio becomes infinite, which passes the check below,
                // and the level is then bounded by the config cap.
                double difference = ownerEP / targetEP;
                // Only enemies with less than half of the user's scaled EP are affected.
                if (difference <= 2.0) {
                    continue;
                }

                // Example: a ratio of 10 gives level 4 and a ratio of 3 gives level 0. The value
                // is then capped by the maxFear config.
                int fearLevel = (int) (difference * 0.5 - 1.0);
                fearLevel = Math.min(fearLevel, (Integer) TensuraConfig.INSTANCE.mobEffectConfig.maxFear.get());
                SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.FEAR.get(), 200, fearLevel);
                HakiSkill.hakiPush(target, entity, fearLevel);
            }
        }
    }

    /**
     * Gives every ally within 10 blocks the healing effect for 200 ticks and removes their effects
     * that the predicate selects.
     */
    private void kaisersDominionHeal(@NotNull LivingEntity entity) {
        List<LivingEntity> ally = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
        });
        if (!ally.isEmpty()) {
            Iterator allyIterator = ally.iterator();

            while (allyIterator.hasNext()) {
                LivingEntity target = (LivingEntity) allyIterator.next();
                SkillHelper.checkThenAddEffectSource(target, entity, MysticismMobEffects.KAISERS_DOMINION_HEAL.get(), 200, 0);
                SkillHelper.removePredicateEffect(target, (effect) -> {
                    return !effect.m_19486_() || effect.m_8093_();
                });
            }
        }
    }

    /**
     * Gives nearby enemies four debuffs at amplifier 2. Mastery doubles both the duration, from 15
     * to 30 seconds counted at 20 ticks each, and the radius, from 10 to 20 blocks.
     */
    private void relentlessEcho(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        int duration = instance.isMastered(entity) ? 30 : 15;
        int strength = 2;
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(instance.isMastered(entity) ? 20.0 : 10.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
        });
        if (!list.isEmpty()) {
            Iterator listIterator = list.iterator();

            while (listIterator.hasNext()) {
                LivingEntity target = (LivingEntity) listIterator.next();
                SkillHelper.addEffectWithSource(target, entity, MobEffects.f_19597_, duration * 20, strength);
                SkillHelper.addEffectWithSource(target, entity, TensuraMobEffects.FRAGILITY.get(), duration * 20, strength);
                SkillHelper.addEffectWithSource(target, entity, MobEffects.f_19613_, duration * 20, strength);
                SkillHelper.addEffectWithSource(target, entity, TensuraMobEffects.BURDEN.get(), duration * 20, strength);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, (ParticleOptions) TensuraParticles.BOG_BUBBLE.get());
            }
        }

    }

    /**
     * Fear runs before healing on each held tick.
     */
    private void applyKaisersDominionEffects(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        this.kaisersDominionFear(instance, entity, heldTicks);
        this.kaisersDominionHeal(entity);
    }


    /**
     * In mode 1, scrolling changes the EP used through HakiSkill; other modes ignore the scroll.
     */
    public void onScroll(ManasSkillInstance instance, @NotNull LivingEntity entity, double delta) {
        if (instance.getMode() == 1) {
            HakiSkill.changeEPUsed(instance, entity, delta);
        }

    }


    @Override
    public void onRelease(ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        // Releasing mode 1 while still held starts a 30-tick cooldown.
        if (instance.getMode() == 1 && this.isHeld(entity)) {
            instance.setCoolDown(30);
        }

    }

    /**
     * Players are measured by base EP, all other entities by their EP capability; mode 5 uses this
     * to compare the two sides.
     */
    public static double getEP(LivingEntity entity) {
        if (entity instanceof Player) {
            Player player = (Player) entity;
            return TensuraPlayerCapability.getBaseEP(player);
        } else {
            return TensuraEPCapability.getEP(entity);
        }
    }


    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        return SkillUtils.hasSkill(entity, instance.getSkill()) ? UNBREAKABLE_WILL : new ArrayList<>();
    }

    static {
        // Registered effects are read here once, when the class is first loaded.
        UNBREAKABLE_WILL = ImmutableList.of(TensuraMobEffects.INSANITY.get(), TensuraMobEffects.MIND_CONTROL.get(), TensuraMobEffects.FEAR.get());
    }
}
