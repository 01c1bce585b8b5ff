/*
 * Defines an ultimate skill that a player can evolve from the Observer unique skill, gated by
 * gamerules, a configured list and a per-player count of ultimates held against soul quality.
 * While the skill is toggled, it adds thought-acceleration modifiers, refreshes presence sense
 * every tick and refreshes whichever detection effects the instance tag has switched on. While it
 * is slotted, it may dodge attacks from living sources, cancels throwable and arrow impacts and
 * makes the VISION effects ineffective. Four cycled modes drive the press, hold and scroll input.
 * Mode 1 toggles a barrier attribute modifier that onTakenDamage reads to absorb damage at 50
 * magicules per point. Mode 2, while held, applies a scroll-selected debuff that strengthens over
 * time, and modes 3 and 4 flip the tag flags that onTick reads.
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
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.google.common.collect.ImmutableList;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Skill callbacks read and write per-skill state in the instance's CompoundTag (effect,
 * effectIndex, effectLevel, currentTarget, DangerDetection, TreasureDetection), so state persists
 * with the instance rather than in Java fields.
 */
public class GalileoSkill extends Skill{

    /**
     * Effects returned by getImmuneEffects only while the skill sits in a slot; filled by the
     * static initializer at the bottom of the class.
     */
    public static final ImmutableList<MobEffect> VISION;
    /**
     * Static, so these two flags are shared by every instance and entity and only hold the last
     * value onPressed wrote; the per-instance tag is what onTick actually reads.
     */
    private static boolean dangerDetection;
    private static boolean treasureDetection;
    /**
     * Modifier keys handed to ThoughtAccelerationSkill.onToggle; the second is only added and
     * removed when the instance is mastered.
     */
    protected static final UUID ACCELERATION = UUID.fromString("9cc54e77-84f6-4323-8439-423a193cec1e");
    protected static final UUID ACCELERATION2 = UUID.fromString("9cc54e73-84f6-4323-8439-423a193cec1e");
    /**
     * Key of the barrier modifier added by activateMultidimensionalBarrier; hasFaultField looks up
     * the same UUID value by parsing the identical string.
     */
    protected static final UUID DIMENSIONAL = UUID.fromString("505423cb-f5a3-4283-ad6a-562553ee14a6");

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/galileo.png");
    }

    public GalileoSkill(){
        super(SkillType.ULTIMATE);
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity){
        // Acquiring the skill through EP grants no starting mastery.
        return 0;
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Checks run in order and any failure stops evolution. First, with soul quality mode on,
        // the player must hold fewer ultimates than their soul quality. If the capability is
        // absent, both counters stay 0, and 0 >= 0 rejects the upgrade.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(cap -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });

            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)){
            return false;
        }
        // Skills missing from the obtainable list can never be gained this way, even when the
        // other rules pass.
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        }
        // Observer is the single prerequisite that UltimateUtils.ultimateEvolution checks against
        // the player.
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.OBSERVER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {

        Skill previousSkill = UniqueSkills.OBSERVER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // Re-learning a skill already held does nothing, so the ultimate counter is not bumped
        // twice.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }
        if (entity instanceof Player player) {
            // The counter rises before the lose-unique rule is checked, so it counts the new
            // ultimate even when Observer is kept.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(cap -> {
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                return;
            }
            if (player.m_7500_()) {
                return;
            }
            // Temporary copies and negative-mastery instances never consume Observer. The red
            // upgrade message is sent even when Observer was not present to forget.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent()) {
                    storage.forgetSkill(previousSkill);
                }
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting and interaction are both restricted to skill IDs the UltimateUtils config
        // accepts.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Negative mastery blocks toggling; the same threshold guards Observer removal in
        // onLearnSkill.
        return instance.getMastery() >= 0;
    }


    @Override
    public double getObtainingEpCost() {
        // EP cost charged to obtain the skill.
        return 200000;
    }

    @Override
    public int modes(){
        return 4;
    }
    @Override
    public int nextMode(@NotNull LivingEntity entity, @NotNull TensuraSkillInstance instance, boolean reverse) {
        // Modes wrap around both ways: forward 4 goes to 1, reverse 1 goes to 4, and otherwise the
        // mode shifts by one.
        if (reverse) {
            return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
        }
        return instance.getMode() == 4 ? 1 : instance.getMode() + 1;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.galileo.multidimensional_barrier");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.galileo.eye_of_the_allfather");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.galileo.enhanced_danger_detection");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.galileo.enhanced_treasure_detection");
            // Modes outside 1 to 4 get an empty name.
            default -> Component.m_237119_();
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Only the held Eye of the Allfather mode carries a magicule cost; the other modes cost
        // zero here.
        if (instance.getMode() == 2) {
            return 50000.0;
        }
        return 0;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // onTick runs only while the skill is toggled on.
        return instance.isToggled();
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
        // Mastery is checked again on toggle-off. If mastery changes between on and off, the
        // second modifier may be added without removal or the reverse.
        if (instance.isMastered(entity)) {
            ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION2, true);
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
        if (instance.isMastered(entity)) {
            ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION2, false);
        }
        // Presence sense is removed only when its level is 4, the level onTick applies, so
        // presence sense at another level from other sources is left in place.
        if (entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {
            int level = Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get())).m_19564_();
            if (level == 4) {
                entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
            }
        }

    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Already-cancelled attacks and entities without the skill slotted are ignored.
        if (event.isCanceled()) return;
        if (!isInSlot(event.getEntity())) return;

        DamageSource damageSource = event.getSource();
        // Sources flagged by either of these checks, or whose direct entity is not living, always
        // go through undodged.
        if (damageSource.m_19378_() || damageSource.m_19387_()) return;
        if (!(damageSource.m_7640_() instanceof LivingEntity)) return;
        LivingEntity entity = event.getEntity();

        // Base dodge is 80 percent and mastery raises it to 100 percent, but attacks that
        // SkillUtils says can negate dodging drop it to 25 percent. Example: unmastered, a roll of
        // 0.85 is not below 0.8, so the hit lands; a roll of 0.3 plays the sound and cancels the
        // attack.
        double dodgeChance = 0.8;
        if (instance.isMastered(entity)) dodgeChance = 1.0;

        if (SkillUtils.canNegateDodge(entity, damageSource)) dodgeChance = 0.25;
        if (entity.m_217043_().m_188500_() >= dodgeChance) return;
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_,
                SoundSource.PLAYERS, 2.0F, 1.0F);
        event.setCanceled(true);
    }

    @Override
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        if (!isInSlot(entity)) return;
        // Projectiles flagged as always-hit pass through; of the rest, only throwables and arrows
        // are cancelled, and other projectile types still hit.
        if (SkillUtils.isProjectileAlwaysHit(event.getProjectile())) return;

        if (event.getProjectile() instanceof ThrowableProjectile || event.getProjectile() instanceof AbstractArrow) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_,
                    SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        // Only entities carrying the barrier modifier absorb damage, regardless of whether this
        // instance is toggled or slotted.
        if (!hasFaultField(entity)){
            return;
        }
        DamageSource damageSource = event.getSource();
        // Damage matching any of the four checks passes the barrier untouched; all other damage is
        // paid for with magicules.
        if (!damageSource.m_19390_() && !DamageSourceHelper.isSpiritual(damageSource) && !DamageSourceHelper.isSpatialDamage(damageSource) && !SkillUtils.haveSeveranceAttack(damageSource, entity)) {
            // The amount is truncated to whole points and priced at 50 magicules each. Example:
            // 7.6 damage becomes 7 points costing 350. A positive return from the helper is
            // treated as the shortfall, so a shortfall of 100 covers only 5 points and the entity
            // takes 7.6 - 5 = 2.6. With no shortfall, the whole event is cancelled, fractional
            // part included.
            float damageCanceled = (int)event.getAmount();
            double lackedMagicule = SkillHelper.outOfMagiculeStillConsume(entity, damageCanceled * 50.0F);
            if (lackedMagicule > 0.0) {
                damageCanceled = (float)((double)damageCanceled - lackedMagicule / 50.0);
                event.setAmount(event.getAmount() - damageCanceled);
            } else {
                event.setCanceled(true);
            }
        }
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {

        // Detection effects last 200 ticks and are reapplied each tick while their tag flag is
        // set, so they never run out while the skill stays toggled.
        if (instance.getOrCreateTag().m_128471_("DangerDetection")) {
            entity.m_7292_(new MobEffectInstance(MysticismMobEffects.ENHANCED_DANGER_DETECTION.get(), 200, 0, false, false, false));
        }

        if (instance.getOrCreateTag().m_128471_("TreasureDetection")) {
            entity.m_7292_(new MobEffectInstance(MysticismMobEffects.TREASURE_DETECTION.get(), 200, 0, false, false, false));
        }
        //Presence Sense is refreshed every tick while the skill is toggled
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 4, false, false, false));
    }

    @Override
    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // Immunity applies only while the skill is in a slot; otherwise a fresh empty list is
        // returned.
        return !TensuraSkillCapability.isSkillInSlot(entity, instance.getSkill()) ? new ArrayList<>() : VISION;
    }

    @Override
    public void onBeingTargeted(ManasSkillInstance instance, LivingEntity target, LivingChangeTargetEvent event) {
        // The cue only fires for toggled instances, server players and mob attackers in
        // interactive mode. Mobs whose current target already matches the user are skipped, so a
        // retarget onto the same player stays silent.
        if (SkillUtils.noInteractiveMode(target)) return;
        if (!instance.isToggled()) return;
        if (!(target instanceof ServerPlayer user)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;

        if (mob.m_5448_() != null && target.m_7306_(mob.m_5448_())) return;

        sendSound(user, mob);
    }

    /**
     * Sends the sound packet only to the user, so nearby players do not hear it.
     */
    private void sendSound(ServerPlayer user, LivingEntity target) {
        Vec3 eyeVec = user.m_146892_();
        // soundPos is derived from the user's and the target's eye positions with a factor of 5.
        // The packet takes x and z from soundPos but the height from the user's eye, so the sound
        // plays at the user's eye level.
        Vec3 soundPos = eyeVec.m_82549_(target.m_146892_().m_82546_(eyeVec).m_82541_().m_82490_(5));

        user.f_8906_.m_9829_(new ClientboundSoundPacket(SoundEvents.f_11699_, SoundSource.HOSTILE, soundPos.m_7096_(), eyeVec.m_7098_(),
                soundPos.m_7094_(), 1, 1, user.m_217043_().m_188505_()));
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Every 20 ticks, the magicule check can end the hold by returning false; a mastery point
        // is added every 60 ticks, skipping tick 0.
        if ((heldTicks % 20 == 0) && SkillHelper.outOfMagicule(entity, instance))
            return false;
        if ((heldTicks % 60 == 0) && heldTicks > 0){
            addMasteryPoint(instance, entity);
        }
        //Mode 2 - Eye Of The Allfather
        if (instance.getMode() == 2) {

            CompoundTag tag = instance.getTag();
            // A missing tag reads as no effect, so the tag is only dereferenced further once an
            // effect name is known, which guarantees it is non-null there.
            String currentEffect = (tag != null) ? tag.m_128461_("effect") : "";
            if (entity instanceof Player player) {
                // The action bar shows the selected effect every tick, even when it is empty.
                player.m_5661_(Component.m_237110_("trmysticism.skill.mode.galileo.eye_of_the_allfather.current_effect", currentEffect).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            }
            if (!currentEffect.isEmpty()) {
                // Effects are applied once per second. Every 100 ticks the stored level rises
                // before the instance is built. Example: a hold reaching tick 100 raises level 0
                // to 1, and tick 200 raises it to 2.
                if (heldTicks % 20 == 0) {
                    int effectLevel = tag.m_128451_("effectLevel");

                    if (heldTicks % 100 == 0){
                        //Effect Level Increase
                        effectLevel++;
                        tag.m_128405_("effectLevel", effectLevel);
                    }

                    MobEffectInstance effectInstance = getEffectInstance(currentEffect, effectLevel);
                    if (effectInstance != null) {
                        // Mastery doubles the targeting reach from 15 to 30 blocks.
                        LivingEntity target = instance.isMastered(entity)
                                ? (LivingEntity)SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.0, true)
                                : (LivingEntity)SkillHelper.getTargetingEntity(LivingEntity.class, entity, 15.0, 0.0, true);

                        if (target != null) {
                            // Any of the four listed resistance or nullification skills that the
                            // target has toggled on is switched off and given its toggle-off
                            // callback before the effect lands.
                            for (ManasSkillInstance skillInstance : SkillAPI.getSkillsFrom(target).getLearnedSkills()) {
                                if ((skillInstance.getSkill().equals(ResistanceSkills.PARALYSIS_RESISTANCE.get()) ||
                                        skillInstance.getSkill().equals(ResistanceSkills.ABNORMAL_CONDITION_RESISTANCE.get()) ||
                                        skillInstance.getSkill().equals(ResistanceSkills.PARALYSIS_NULLIFICATION.get()) ||
                                        skillInstance.getSkill().equals(ResistanceSkills.ABNORMAL_CONDITION_NULLIFICATION.get()))) {
                                    if (skillInstance.isToggled()) {
                                        skillInstance.setToggled(false);
                                        skillInstance.onToggleOff(target);
                                    }
                                }
                            }
                            //Same Target Check
                            String currentTargetUUID = tag.m_128461_("currentTarget");
                            String newTargetUUID = target.m_20148_().toString();

                            // Switching to a different target resets the stored level to 0 and
                            // records the new UUID; losing the target clears it, so reacquiring
                            // anyone restarts at 0.
                            if (!currentTargetUUID.equals(newTargetUUID)) {
                                tag.m_128405_("effectLevel", 0);
                                tag.m_128359_("currentTarget", newTargetUUID);
                            }
                            target.m_7292_(effectInstance);
                        }else{
                            tag.m_128359_("currentTarget", "");
                        }
                    }
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void onScroll(ManasSkillInstance instance, LivingEntity living, double delta) {
        // Scrolling only selects an effect in mode 2, and any scroll resets the effect level.
        if (!(instance.getMode() == 2)) return;
        CompoundTag tag = instance.getOrCreateTag();
        tag.m_128405_("effectLevel", 0);
        List<String> effects = Arrays.asList("Blindness", "Paralysis", "Petrification", "Burden", "Darkness");

        int currentIndex = tag.m_128451_("effectIndex");
        // The delta is cast to int, so fractional scroll deltas below 1 in magnitude change
        // nothing. Out-of-range results wrap to an end rather than by modulo. Example: index 4
        // plus 1 gives 0, index 0 minus 1 gives 4, and index 3 plus 3 also lands on 0.
        int newIndex = currentIndex + (int) delta; // Add the scroll delta to the current index

        if (newIndex >= effects.size()) {
            newIndex = 0;
        } else if (newIndex < 0) {
            newIndex = effects.size() - 1;
        }

        // The effect name is stored only when the index actually changes. A fresh tag starts at
        // index 0 with no effect, so reaching Blindness needs a scroll away from index 0 and back.
        if (currentIndex != newIndex) {
            tag.m_128405_("effectIndex", newIndex);
            tag.m_128359_("effect", effects.get(newIndex));
            instance.markDirty(); // Mark the instance as dirty to synchronize changes
        }
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        //Mode 2 - Eye Of The Allfather
        if (instance.getMode() == 2) {
            // Releasing mode 2 resets the level, so the next hold starts from the base strength.
            CompoundTag tag = instance.getTag();
            if (tag != null) {
                tag.m_128405_("effectLevel", 0);
            }
        }
    }

    /**
     * Each effect lasts 600 ticks, with the amplifier offset from the stored level: Paralysis adds
     * 2, Blindness uses it as is, and the other three subtract 1. Example: level 1 gives Paralysis
     * amplifier 3 or Burden amplifier 0. Unknown names return null, which onHeld skips.
     */
    private MobEffectInstance getEffectInstance(String effectName, int effectLevel) {
        MobEffectInstance instance = switch (effectName) {
            case "Blindness" -> new MobEffectInstance(MobEffects.f_19610_, 600, effectLevel, false, true, true);
            case "Paralysis" -> new MobEffectInstance(TensuraMobEffects.PARALYSIS.get(), 600, effectLevel + 2, false, true, true);
            case "Petrification" -> new MobEffectInstance(TensuraMobEffects.PETRIFICATION.get(), 600, effectLevel - 1, false, true, true);
            case "Burden" -> new MobEffectInstance(TensuraMobEffects.BURDEN.get(), 600, effectLevel - 1, false, true, true);
            case "Darkness" -> new MobEffectInstance(MobEffects.f_216964_, 600, effectLevel - 1, false, true, true);
            default -> null;
        };
        return instance;
    }




    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        //Index Left Mode (1) - Barrier
        if (instance.getMode() == 1){
            activateMultidimensionalBarrier(instance, entity);
        }
        //Index Left Mode (3) - Enhanced Danger Detection
        else if (instance.getMode() == 3){
            // The new flag is the inverse of the tag value and is written back to the tag. Turning
            // it off removes the effect at once instead of waiting for the 200-tick duration to
            // lapse; turning it on applies it immediately rather than on the next tick.
            dangerDetection = !instance.getOrCreateTag().m_128471_("DangerDetection");
            instance.getOrCreateTag().m_128379_("DangerDetection", dangerDetection);
            if (!dangerDetection) {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.galileo.enhanced_danger_detection.toggle", "Off").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }
                entity.m_21195_(MysticismMobEffects.ENHANCED_DANGER_DETECTION.get());
            } else {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.galileo.enhanced_danger_detection.toggle", "On").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                }
                entity.m_7292_(new MobEffectInstance(MysticismMobEffects.ENHANCED_DANGER_DETECTION.get(), 200, 0, false, false, false));
            }
        }
        //Index Left Mode (4) - Treasure Detection
        else if (instance.getMode() == 4) {
            // Same toggle pattern as danger detection, using the TreasureDetection tag key and
            // effect.
            treasureDetection = !instance.getOrCreateTag().m_128471_("TreasureDetection");
            instance.getOrCreateTag().m_128379_("TreasureDetection", treasureDetection);
            if (!treasureDetection) {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.galileo.enhanced_treasure_detection.toggle", "Off").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }
                entity.m_21195_(MysticismMobEffects.TREASURE_DETECTION.get());
            } else {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.galileo.enhanced_treasure_detection.toggle", "On").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                }
                entity.m_7292_(new MobEffectInstance(MysticismMobEffects.TREASURE_DETECTION.get(), 200, 0, false, false, false));
            }
        }
    }
    /**
     * True only when the barrier attribute exists and carries the DIMENSIONAL modifier; entities
     * lacking the attribute simply report false.
     */
    public static boolean hasFaultField(LivingEntity entity){
        AttributeInstance attributeInstance = entity.m_21051_(TensuraAttributeRegistry.BARRIER.get());
        if (attributeInstance == null){
            return false;
        }
        return attributeInstance.m_22111_(UUID.fromString("505423cb-f5a3-4283-ad6a-562553ee14a6")) != null;
    }

    private void activateMultidimensionalBarrier(ManasSkillInstance instance, LivingEntity entity) {
        // Both activating and deactivating require the magicule check to pass. Unlike
        // hasFaultField, a missing barrier attribute throws here.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            AttributeInstance attributeInstance = Objects.requireNonNull(entity.m_21051_(TensuraAttributeRegistry.BARRIER.get()));
            // An existing barrier is removed with a 10-tick cooldown; otherwise a new one is added
            // and earns a mastery point.
            if (attributeInstance.m_22111_(GalileoSkill.DIMENSIONAL) != null) {
                attributeInstance.m_22127_(GalileoSkill.DIMENSIONAL);
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12347_, SoundSource.PLAYERS, 1.0F, 1.0F);
                instance.setCoolDown(10);
            } else {
                this.addMasteryPoint(instance, entity);
                // Barrier size is a value read from the entity times 3.0, or 4.5 when mastered;
                // for example, 20 gives 60 or 90 points.
                double barrierPoints = instance.isMastered(entity) ? (entity.m_21223_() * 4.5) : (entity.m_21223_() * 3.0);
                attributeInstance.m_22125_(new AttributeModifier(GalileoSkill.DIMENSIONAL, "Multidimensional Barrier", barrierPoints, AttributeModifier.Operation.ADDITION));
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.0F);

            }
        }
    }
    static
    {
        // Three vanilla effects make up the immunity list shared by all instances.
        VISION = ImmutableList.of(MobEffects.f_19610_, MobEffects.f_19604_, MobEffects.f_216964_);
    }
}
