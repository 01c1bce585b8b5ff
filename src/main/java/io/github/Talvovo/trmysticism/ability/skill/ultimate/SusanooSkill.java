/*
 * Implements an ultimate skill that, while toggled on, raises the holder's crit stats, keeps three
 * sense effects refreshed, strips barriers from targets it hits and grants immunity to the
 * SPACE_TIME effects. It has two modes, and nextMode swaps between them. Mode 1 must first be
 * learned to 100 points; after that, pressing toggles a state in which hits permanently lower the
 * target's max health through one SUSANOO modifier, and sneaking while pressing clears that
 * modifier. Mode 2 opens a counter window, which onPressed sets and onBeingDamaged uses; both
 * share the instance tag's "CounterActive" flag and per-entity timers.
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
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.google.common.collect.ImmutableList;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.TimerUtils;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

public class SusanooSkill extends Skill {
    /**
     * Effects the holder ignores while the skill is toggled on; getImmuneEffects returns this list
     * only in that state.
     */
    public static final ImmutableList<MobEffect> SPACE_TIME = ImmutableList.of(TensuraMobEffects.INFINITE_IMPRISONMENT.get(), TensuraMobEffects.BURDEN.get(), MobEffects.f_19597_,
            MobEffects.f_19599_, TensuraMobEffects.OPPRESSION.get(), MysticismMobEffects.TIMESTOP.get());

    /**
     * One UUID keys both crit modifiers on the holder and the health-loss modifier on struck
     * targets; these live on different attributes, so they never collide.
     */
    public static final UUID SUSANOO = UUID.fromString("7c4a2f42-c3ba-4d5f-9bda-5c912b3b8abc");
    /**
     * Modifier id handed to ThoughtAccelerationSkill.onToggle on toggle on and off, so the same
     * modifier is added and later removed.
     */
    protected static final UUID ACCELERATION = UUID.fromString("9cc54e77-84f6-4323-8439-423a193cec1e");
    /**
     * Keys the holder's own attack speed and damage penalty during a counter window; both
     * onPressed and onBeingDamaged remove it by this id.
     */
    protected static final UUID COUNTERING = UUID.fromString("7439ab52-812e-4f4b-8e0f-79d0f3de4b4c");

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/susanoo.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting is allowed only when UltimateUtils.insideConfig accepts this skill's id;
        // canInteractSkill applies the same check.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public int getMaxMastery() {
        return 2000;
    }
    public SusanooSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public int getMasteryOnEPAcquirement(@NotNull Player entity) {
        return 0;
    }


    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        // Acquisition is decided only on the server side; the client always gets false.
        if(player.m_9236_().f_46443_) return false;
        if(SkillUtils.hasSkill(player,this)) return false;
        // In soul quality mode, a player whose ultimate count has reached their soul quality can't
        // gain another. With quality 2 and 2 ultimates held, 2 >= 2 rejects; if the capability is
        // absent, both stay 0 and the check rejects too.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the ifPresent lambda pass the capability's values back out.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if(currentUltimates.get() >= soulQuality.get()) return false;
        }

        if(!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;
        if(!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) return false;
        // Holding COOK is the one prerequisite passed to UltimateUtils.ultimateEvolution.
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.COOK.get());
        return UltimateUtils.ultimateEvolution(player,requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        if(entity.m_9236_().f_46443_) return;
        // Returns if the entity already owns the skill, so the counter and the unique removal
        // below run once, not on a repeated unlock.
        if(SkillUtils.hasSkill(entity,(Skill) instance.getSkill())) return;
        Skill previousSkill = UniqueSkills.COOK.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if(entity instanceof Player player) {
            if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                    IMysticismPlayerCapability cap = capability;
                    // Counts this ultimate against the soul quality cap that meetEPRequirement
                    // checks.
                    cap.setCurrentUltimates(cap.getCurrentUltimates() + 1);
                });
            }
            // The COOK skill is forgotten only if the gamerule is on, the player isn't in creative
            // mode, mastery isn't negative and the instance isn't temporary.
            if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE) && !player.m_7500_() && instance.getMastery() >= 0 && !instance.isTemporarySkill() )
            {
                storage.getSkill(previousSkill).ifPresent((skill) -> {storage.forgetSkill(previousSkill);});
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade",previousSkill.getName(),currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),false);
            }
        }
    }


    public int modes() {
        return 2;
    }

    @Override
    public double getObtainingEpCost() {
        return 750000.0;
    }

    public boolean canBeToggled(@NotNull ManasSkillInstance instance, @NotNull LivingEntity living) {
        return true;
    }

    @Override
    public @NotNull String modeLearningId(int mode) {
        // Only mode 1 has a learning id; its key matches the tag key "TrueChaoticFate" that
        // onPressed fills with learn points.
        return mode == 1 ? "TrueChaoticFate" : "None";
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Ticking runs only while toggled on, so onTick's magicule drain and effect refresh stop
        // as soon as the skill is toggled off.
        return instance.isToggled();
    }

    @Override
    public @NotNull Component getModeName(int mode) {
        MutableComponent component;
        switch(mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.susanoo.true_chaotic_fate");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.susanoo.counter");
                break;
            default:
                component = Component.m_237119_();
                break;
        }
        return component;
    }
    @Override
    public int nextMode(@NotNull LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // The reverse flag is ignored: mode 1 goes to 2 and any other mode goes to 1, so the cycle
        // always has these two steps.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance,@NotNull LivingAttackEvent event) {
        // Reacts only while a counter window opened by mode 2 of onPressed is still open.
        if(instance.getOrCreateTag().m_128471_("CounterActive"))
        {
            // Cancelling the attack event means the holder takes no damage from this hit at all.
            event.setCanceled(true);
            // The source's entity is cast to LivingEntity without a type check; a null source
            // entity stays null and skips the punishment below.
            LivingEntity attacker = (LivingEntity) event.getSource().m_7639_();

            if (attacker instanceof Player attackerPlayer)
                attackerPlayer.m_5661_(Component.m_237115_("trmysticism.skill.mode.susanoo.counter.countered").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

            if(attacker != null) {
                attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 0.5F, 0.5F);
                // The holder's own COUNTERING penalties are lifted at once, so they can strike
                // back before the onPressed timer runs out.
                AttributeInstance counteringAttackSpeed = event.getEntity().m_21051_(Attributes.f_22283_);
                AttributeInstance counteringAttackDamage = event.getEntity().m_21051_(Attributes.f_22281_);
                if (counteringAttackSpeed != null && counteringAttackDamage != null) {
                    counteringAttackSpeed.m_22127_(COUNTERING);
                    counteringAttackDamage.m_22127_(COUNTERING);
                }

                AttributeInstance attackSpeedAttribute = attacker.m_21051_(Attributes.f_22283_);
                if (attackSpeedAttribute != null) {
                    // This fixed id lets a new counter replace an earlier debuff on the same
                    // attacker, since it is removed before it is added again.
                    UUID counteringModifier = UUID.fromString("64eebda2-96d2-4f89-92d1-37b3d6bbf48e");
                    attackSpeedAttribute.m_22120_(counteringModifier);

                    // MULTIPLY_TOTAL with -1000 scales the attacker's attack speed by 1 + (-1000),
                    // so it falls to the attribute's lower limit.
                    attackSpeedAttribute.m_22125_(new AttributeModifier(counteringModifier, "Being Countered Atk Speed", -1000, AttributeModifier.Operation.MULTIPLY_TOTAL));
                    // The timer is keyed by the attacker's UUID, so each attacker has its own
                    // debuff countdown, separate from the holder's "Susano'o" timer.
                    TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("SusanooCounter" + attacker.m_20149_());
                    // An unmastered skill lifts the debuff when a 100 timer runs out; a mastered
                    // one waits for 200.
                    if(!instance.isMastered(event.getEntity()))
                        timer.start(100,()->{
                        attackSpeedAttribute.m_22120_(counteringModifier);
                        timer.stop();
                        timer.reset();
                    });
                    else
                    timer.start(200,()->{
                        attackSpeedAttribute.m_22120_(counteringModifier);
                        timer.stop();
                        timer.reset();
                    });
                    // Closing the window here makes one window counter only one attack. This
                    // happens only when the attacker has an attack speed attribute; otherwise the
                    // flag stays set until the onPressed timer clears it.
                    instance.getOrCreateTag().m_128379_("CounterActive",false);
                }
            }
        }

    }

    public void onToggleOn(@NotNull ManasSkillInstance skillInstance, @NotNull LivingEntity entity) {
        onToggle(skillInstance,entity,true);
        // Crit modifiers go on first, then thought acceleration; onToggleOff removes them in
        // reverse order.
        ThoughtAccelerationSkill.onToggle(skillInstance, entity, ACCELERATION, true);
    }

    /**
     * Adds or removes the SUSANOO crit modifiers. Each add checks that the modifier is absent
     * first, because adding a second permanent modifier with the same UUID throws.
     */
    private void onToggle(ManasSkillInstance instance, LivingEntity entity, boolean on) {
        if (on) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
            AttributeInstance critChance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
            if (critChance != null) {
                // Adds a flat 100 to crit chance.
                AttributeModifier critChanceModifier = new AttributeModifier(SUSANOO, "Susano'o", 100, AttributeModifier.Operation.ADDITION);
                if (!critChance.m_22109_(critChanceModifier)) {
                    critChance.m_22125_(critChanceModifier);
                }
            }
            AttributeInstance critMultiplier = entity.m_21051_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
            if (critMultiplier != null) {
                // The multiplier bonus is 1 when mastered and 0.5 otherwise, fixed when the skill
                // is toggled on; mastering it while on doesn't change the bonus until it is
                // toggled off and on again.
                AttributeModifier critMultiplierModifier = new AttributeModifier(SUSANOO, "Susano'o", instance.isMastered(entity) ? 1 : 0.5, AttributeModifier.Operation.ADDITION);
                if (!critMultiplier.m_22109_(critMultiplierModifier)) {
                    critMultiplier.m_22125_(critMultiplierModifier);
                }
            }
        } else
        {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.5F, 0.5F);

            AttributeInstance critChance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
            if (critChance != null) {
                critChance.m_22127_(SUSANOO);
            }
            AttributeInstance critMultiplier = entity.m_21051_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
            if (critMultiplier != null) {
                critMultiplier.m_22127_(SUSANOO);
            }
        }
    }


    @Override
    public void onTick(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Running out of magicules turns the skill off; toggling off then calls onToggleOff, which
        // removes the effects and modifiers.
        if (SkillHelper.outOfMagicule(entity, instance)) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", instance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            instance.setToggled(false);
        } else {
            CompoundTag tag = instance.getOrCreateTag();
            // The counter starts at 0, so mastery is added on calls 0, 6, 12 and so on, once in
            // every six ticks handled.
            int time = tag.m_128451_("activatedTimes");
            if (time % 6 == 0) {
               addMasteryPoint(instance,entity);
            }
            tag.m_128405_("activatedTimes", time + 1);
            // Each effect lasts 200 and is renewed on each tick, so it stays up while the skill is
            // on and runs out shortly after ticking stops. Presence sense uses amplifier 1, which
            // onToggleOff relies on.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }
    }

    public void onToggleOff(@NotNull ManasSkillInstance skillInstance, LivingEntity entity) {
        if (entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {
            int level = ((MobEffectInstance)Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()))).m_19564_();
            // Only presence sense with amplifier 1, the level onTick applies, is removed, so one
            // from another source at another level survives.
            if (level == 1) {
                entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
            }
        }

        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
        ThoughtAccelerationSkill.onToggle(skillInstance, entity, ACCELERATION, false);
        onToggle(skillInstance,entity,false);
    }

    public void onDamageEntity(ManasSkillInstance instance,@NotNull LivingEntity entity, @NotNull LivingHurtEvent event) {
        if (instance.isToggled()) {
            LivingEntity target = (LivingEntity) event.getEntity();
            // Barriers are kept only when the target has more than twice the attacker's EP. With
            // 1000 EP, a 2000 EP target loses its barrier modifiers, since 2000 > 2000 is false,
            // but a 2001 EP target keeps them.
            if (TensuraEPCapability.getEP(target) > TensuraEPCapability.getEP(entity) * 2.0) {
            } else {
                AttributeInstance attribute = target.m_21051_(TensuraAttributeRegistry.BARRIER.get());
                if (attribute != null) {
                    // Removes every modifier on the target's barrier attribute, not only ones this
                    // skill added.
                    attribute.m_22132_();
                }
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11983_, SoundSource.AMBIENT, 1.0F, 1.0F);
            }
        }
    }

    public void onTouchEntity(ManasSkillInstance instance,@NotNull LivingEntity entity, @NotNull LivingHurtEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        // Needs mode 1 learned and switched on (see activatedChaoticFate) and no cooldown, so the
        // one-step cooldown set below limits it to one hit at a time.
        if(activatedChaoticFate(instance) && !instance.onCoolDown()) {
            LivingEntity target = (LivingEntity) event.getEntity();
            AttributeInstance health = target.m_21051_(Attributes.f_22276_);
            if (health != null) {
                double amount = event.getAmount();
                // Damage adds up in one modifier: the old negative amount is subtracted, so it
                // makes the total larger. If the target already has -10 and takes 5, the amount is
                // 5 - (-10) = 15 and the new modifier is -15.
                AttributeModifier chefModifier = health.m_22111_(SUSANOO);
                if (chefModifier != null) {
                    amount -= chefModifier.m_22218_();
                }
                AttributeModifier attributemodifier = new AttributeModifier(SUSANOO, "Susanoo", amount * -1.0D, AttributeModifier.Operation.ADDITION);
                // The old modifier is removed before the new one is added, because two permanent
                // modifiers can't share the same UUID.
                health.m_22130_(attributemodifier);
                health.m_22125_(attributemodifier);
                // An unmastered skill switches itself off after one hit; a mastered one stays on
                // for later hits.
                if (!instance.isMastered(entity)) {
                    tag.m_128379_("TrueChaoticFateActivated", false);
                }
                addMasteryPoint(instance,entity);
                instance.setCoolDown(1);
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12052_, SoundSource.AMBIENT, 1.0F, 1.0F);

            }
        }
    }


    @Override
    public void onPressed(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        if (instance.getMode() == 1) {
            CompoundTag tag = instance.getOrCreateTag();
            int learnPoint = tag.m_128451_("TrueChaoticFate");
            // Until 100 learn points, each press adds points. A press that doesn't reach 100 also
            // sets a 10 cooldown and applies the learning fail penalty; the press that reaches 100
            // announces that the mode is learned.
            if (learnPoint < 100) {
                tag.m_128405_("TrueChaoticFate", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                if (entity instanceof Player player) {
                    if (tag.m_128451_("TrueChaoticFate") >= 100) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", new Object[]{this.getModeName(1)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    } else {
                        instance.setCoolDown(10);
                        SkillUtils.learningFailPenalty(entity);
                        player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", new Object[]{this.getModeName(1)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                    }

                    player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            } else if(entity.m_6144_()) {

                // Looks for a living target within 6 blocks; if none is found, the holder is the
                // target, so they can clear their own health loss.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 6.0, false);
                if (target == null || !target.m_6084_()) {
                    target = entity;
                }

                AttributeInstance health = target.m_21051_(Attributes.f_22276_);
                if(health == null)
                    return;

                if(health.m_22111_(SUSANOO) != null)
                {
                    // Removes the SUSANOO health modifier, so the full max health comes back at
                    // once. If there is no modifier, nothing happens and no cooldown is set.
                    health.m_22127_(SUSANOO);
                    instance.setCoolDown(1);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_);
                }
            } else
             {
                // A plain press flips the on/off flag that activatedChaoticFate and onTouchEntity
                // read; the sound used depends on the previous state.
                boolean activated = tag.m_128471_("TrueChaoticFateActivated");
                tag.m_128379_("TrueChaoticFateActivated", !activated);

                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), activated ? SoundEvents.f_11824_ : SoundEvents.f_11767_, SoundSource.PLAYERS, 1, 1);
            }
        }
        else
        {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 0.5F, 0.5F);
            // The stance timer is keyed by the holder's UUID; onBeingDamaged uses another key for
            // each attacker.
            TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("Susano'o" + entity.m_20149_());

            CompoundTag tag = instance.getOrCreateTag();
            boolean active = true;
            // Opens the counter window that onBeingDamaged checks.
            tag.m_128379_("CounterActive",active);

            AttributeInstance counteringAtkSpeed = entity.m_21051_(Attributes.f_22283_);
            // Flat -1000 penalties on the holder's own attack speed and damage keep them from
            // attacking while the window is open.
            AttributeModifier counteringAtkSpeedModifier =  new AttributeModifier(COUNTERING, "Countering",-1000, AttributeModifier.Operation.ADDITION);
            if(counteringAtkSpeed != null && !counteringAtkSpeed.m_22109_(counteringAtkSpeedModifier))
                counteringAtkSpeed.m_22125_(counteringAtkSpeedModifier);

            AttributeInstance counteringAtkDamage = entity.m_21051_(Attributes.f_22281_);
            AttributeModifier counteringAtkDamageModifier =  new AttributeModifier(COUNTERING, "Countering",-1000, AttributeModifier.Operation.ADDITION);
            if(counteringAtkDamage != null && !counteringAtkDamage.m_22109_(counteringAtkDamageModifier))
                counteringAtkDamage.m_22125_(counteringAtkDamageModifier);

                // After 60, the lambda closes the window and removes both penalties, even if
                // onBeingDamaged already has; removal by UUID does nothing when the modifier is
                // gone.
                timer.start(60,()->{
                    // Since active is always true, this writes false.
                    tag.m_128379_("CounterActive",!active);

                        if(counteringAtkSpeed != null)
                            counteringAtkSpeed.m_22127_(COUNTERING);
                        if(counteringAtkDamage != null)
                            counteringAtkDamage.m_22127_(COUNTERING);

                    timer.stop();
                    timer.reset();
                });

            // The 20 cooldown starts with the window, so the next window can't open until it has
            // ended.
            instance.setCoolDown(20);

            instance.addMasteryPoint(entity);
        }
    }

    /**
     * True only when mode 1 has 100 or more learn points and the player has switched it on with
     * onPressed.
     */
    private boolean activatedChaoticFate(ManasSkillInstance instance)
    {
        CompoundTag tag = instance.getOrCreateTag();
        if(tag.m_128451_("TrueChaoticFate") < 100)
            return false;
        else
            return tag.m_128471_("TrueChaoticFateActivated");
    }

    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Outside the toggled state an empty new list is returned, so the holder ignores no
        // effects.
        return !instance.isToggled() ? new ArrayList<>() : SPACE_TIME;
    }
}
