/*
 * An ultimate skill with four pressable modes that evolves from the INVERSE unique skill. It
 * cancels or reflects incoming attacks, stores and re-applies effects, swaps places with a target,
 * and can raise the user's health to a target's. onPressed picks a mode action from the instance
 * mode, and onBeingDamaged chooses between full reflection and a chance-based doubled reflection.
 * The choice depends on the per-entity timer that absoluteAntithesis starts and stops and that
 * hasAbsoluteAntithesis reads. Effects taken by Malice Exchange persist in the instance tag under
 * "SavedEffects" between presses.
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
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.particles.MysticismParticles;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.TimerUtils;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class AntithesisSkill extends Skill {

    public AntithesisSkill() { super(SkillType.ULTIMATE); }

    /**
     * Held on the skill object rather than the instance, and true only while a full reflection is
     * being applied. A nested onBeingDamaged during that call sees true and does not reflect
     * again, so two protected entities cannot bounce one hit back and forth.
     */
    private boolean reflecting = false;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/antithesis.png");
    }

    @Override
    public int modes() {
        return 4;
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent component;
        // Modes 1 to 4 map to translation keys, with modes 1 and 2 reusing the inverse keys; mode
        // 0 or any other value falls to the default branch and gets an empty component.
        switch (mode) {
            default:
                component = Component.m_237119_();
                break;
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.inverse.malice_exchange");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.inverse.redirect");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.antithesis.absolute_antithesis");
                break;
            case 4:
                component = Component.m_237115_("trmysticism.skill.mode.antithesis.vital_shift");
                break;
        }

        return component;
    }

    @Override
    public double getObtainingEpCost() {
        return 600000;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Cycles within 1..4 with wrap-around: backward from 1 gives 4 and forward from 4
            // gives 1, so mode 3 becomes 2 backward and 4 forward.
            return (instance.getMode() == 1) ? 4 : instance.getMode() - 1;
        } else {
            return (instance.getMode() == 4) ? 1 : instance.getMode() + 1;
        }
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // With the soul-quality rule on, the player must hold fewer ultimates than their soul
        // quality. For example, quality 3 with 3 ultimates is refused. If the capability is
        // absent, both counters stay 0, and 0 >= 0 also refuses.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Check if player has enough soul quality for more ultimates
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

        // Check if Skill acquisitions is disabled
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;

        // Checks if Skill is inside of the ConfigFile
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) return false;

        // INVERSE is the only prerequisite passed in; UltimateUtils.ultimateEvolution gives the
        // final answer once the gamerule and config gates above have passed.
        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.INVERSE.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.INVERSE.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // Nothing to do if the entity already has this skill
        if (SkillUtils.hasSkill(entity, currentSkill)) return;

        if (entity instanceof Player player) {
            // The counter rises before the LOSE_UNIQUE_ON_UPGRADE check, so the ultimate is
            // counted even when INVERSE is kept.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(cap -> {
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }

            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;

            if (player.m_7500_()) return;

            // Only a non-temporary instance with mastery of zero or more removes INVERSE. The
            // upgrade message is sent whether or not INVERSE was present to forget.
            if(instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                //Remove the inferior skill
                if (storage.getSkill(previousSkill).isPresent()) storage.forgetSkill(previousSkill);
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();

        // While the absolute timer is active, any attack with a non-null m_7640_ is canceled. Its
        // full amount (times 1.0) goes back to the m_7639_ entity unless a reflection is already
        // in progress. The hit is still canceled when the reflection is skipped.
        if(hasAbsoluteAntithesis(entity)) {
            DamageSource damageSource = event.getSource();
            if (damageSource.m_7640_() != null) {
                Entity sourceEntity = event.getSource().m_7639_();
                if (sourceEntity != null && !reflecting) {
                    reflecting = true;
                    try {
                        // f_19802_ is zeroed on the attacker right before the reflected damage
                        // call, in both reflection paths.
                        sourceEntity.f_19802_ = 0;
                        sourceEntity.m_6469_(DamageSourceHelper.turnTensura(event.getSource(), entity), event.getAmount() * 1.0F);
                    } finally {
                        reflecting = false;
                    }
                }
                event.setCanceled(true);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, (ParticleOptions) MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get());
                TensuraParticleHelper.spawnServerParticles(entity.f_19853_, (ParticleOptions) MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);

            }
        } else {
            // Without the timer, the reflection chance is 0.5 when mastered and 0.25 otherwise,
            // and it applies only while the skill is in a slot. A random draw of 0.3 reflects only
            // for a mastered instance.
            if (entity.m_217043_().m_188501_() <= (instance.isMastered(entity) ? 0.5F : 0.25F) && isInSlot(entity)) {
                DamageSource damageSource = event.getSource();
                // Sources where m_19378_ is true, or where m_7640_ is null, leave the attack
                // untouched, and so do Tensura sources with an ignore-barrier value of 1.0 or
                // more.
                if (!damageSource.m_19378_() && damageSource.m_7640_() != null) {
                    if ((damageSource instanceof TensuraDamageSource) && (((TensuraDamageSource) damageSource).getIgnoreBarrier() >= 1.0F)) {
                        return;
                    }
                    Entity attacker = damageSource.m_7639_();
                    if (!(attacker instanceof LivingEntity attackerLiving)) return;
                    // The attacker must have less than half the user's EP. With 10000 EP on the
                    // user, an attacker at 4999 is reflected and one at 5000 is not.
                    if (TensuraEPCapability.getEP(attackerLiving) >= TensuraEPCapability.getEP(entity) * 0.5) {
                        return;
                    }
                    Entity sourceEntity = event.getSource().m_7639_();
                    if (sourceEntity != null) {
                        sourceEntity.f_19802_ = 0;
                        // This path returns double the damage: a 6-point hit sends 12 back. It
                        // does not use the reflecting guard, so only the chance roll and the EP
                        // check limit a return trip.
                        sourceEntity.m_6469_(DamageSourceHelper.turnTensura(event.getSource(), entity), event.getAmount() * 2.0F);
                    }
                    event.setCanceled(true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, (ParticleOptions) MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get());
                    TensuraParticleHelper.spawnServerParticles(entity.f_19853_, (ParticleOptions) MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }
    }

    private boolean hasAbsoluteAntithesis(LivingEntity entity) {
        // Uses the same key as absoluteAntithesis, so the state belongs to each entity's m_20149_
        // value rather than to this instance.
        return TimerUtils.getOrCreateTimer("absoluteAntithesisTimer" + entity.m_20149_()).isActive();
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The magicule check comes before the mode switch, so a mode outside 1..4 passes it and
        // then does nothing.
        if(SkillHelper.outOfMagicule(entity, instance)) return;
        switch (instance.getMode()) {
            case 1:
                maliceExchange(instance, entity);
                break;
            case 2:
                redirect(instance, entity);
                break;
            case 3:
                absoluteAntithesis(instance,entity);
                break;
            case 4:
                vitalShift(instance, entity);
                break;
        }
    }

    public void maliceExchange(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag skillTag = instance.getOrCreateTag();

        List<MobEffectInstance> savedEffects = new ArrayList<>();

        // Saved effects are read back from the tag as a list (NBT type 9) of compounds (type 10).
        // Entries that m_19560_ cannot rebuild come back null and are skipped.
        if (skillTag.m_128425_("SavedEffects", 9)) {
            ListTag savedEffectsTag = skillTag.m_128437_("SavedEffects", 10);
            for (int i = 0; i < savedEffectsTag.size(); i++) {
                CompoundTag effectTag = savedEffectsTag.m_128728_(i);
                MobEffectInstance effectInstance = MobEffectInstance.m_19560_(effectTag);
                if (effectInstance != null) {
                    savedEffects.add(effectInstance);
                }
            }
        }

        // m_6144_ decides whom the exchange acts on: true works on the user's own effects, false
        // on a target found by ray within 30 blocks.
        if (entity.m_6144_()) {
            // A press with a stored list releases every saved effect back onto the user and
            // deletes the tag, without setting a cooldown. Only capture presses set one.
            if (!savedEffects.isEmpty()) {
                for (MobEffectInstance effect : savedEffects) {
                    entity.m_7292_(new MobEffectInstance(effect));
                }
                savedEffects.clear();
                skillTag.m_128473_("SavedEffects");
                entity.f_19853_.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                // With nothing stored, every active effect whose type fails m_19486_ is taken from
                // the user.
                List<MobEffectInstance> playerHarmfulEffects = entity.m_21220_().stream()
                        .filter(mobEffect -> !mobEffect.m_19544_().m_19486_())
                        .collect(Collectors.toList());

                if (!playerHarmfulEffects.isEmpty()) {
                    for (MobEffectInstance effect : playerHarmfulEffects) {
                        // Each taken effect is removed from the user and copied into the list. The
                        // whole list is then written back as the new "SavedEffects" tag, replacing
                        // the empty one.
                        entity.m_21195_(effect.m_19544_());
                        savedEffects.add(new MobEffectInstance(effect));
                    }
                    ListTag effectsToSave = new ListTag();
                    for (MobEffectInstance effect : savedEffects) {
                        CompoundTag effectTag = new CompoundTag();
                        effect.m_19555_(effectTag);
                        effectsToSave.add(effectTag);
                    }
                    skillTag.m_128365_("SavedEffects", effectsToSave);
                    entity.f_19853_.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    if (entity instanceof Player) {
                        ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.target_harmful_effects_saved").m_130940_(ChatFormatting.RED), true);
                    }
                    // The capture cooldown is 2 when mastered and 5 otherwise.
                    instance.setCoolDown(instance.isMastered(entity) ? 2 : 5);
                } else if (entity instanceof Player) {
                    ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.no_harmful_effects").m_130940_(ChatFormatting.RED), true);
                }
            }
        } else {
            // Without a target the press ends with a message and changes nothing, so stored
            // effects stay saved.
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.5, true, true);
            if (target == null) {
                if (entity instanceof Player) {
                    ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.no_target").m_130940_(ChatFormatting.RED), true);
                }
                return;
            }

            // A stored list is applied to the target and then cleared, so effects taken from one
            // entity can be moved onto another across two presses.
            if (!savedEffects.isEmpty()) {
                for (MobEffectInstance effect : savedEffects) {
                    target.m_7292_(new MobEffectInstance(effect));
                }
                savedEffects.clear();
                skillTag.m_128473_("SavedEffects");
                entity.f_19853_.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                if (entity instanceof Player) {
                    ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.saved_effects_applied").m_130940_(ChatFormatting.GREEN), true);
                }
            } else {
                // The same capture as the user branch, but it strips the target's effects that
                // fail m_19486_ and stores them on this instance.
                List<MobEffectInstance> harmfulEffects = target.m_21220_().stream()
                        .filter(mobEffect -> !mobEffect.m_19544_().m_19486_())
                        .collect(Collectors.toList());

                if (!harmfulEffects.isEmpty()) {
                    for (MobEffectInstance effect : harmfulEffects) {
                        target.m_21195_(effect.m_19544_());
                        savedEffects.add(new MobEffectInstance(effect));
                    }
                    ListTag effectsToSave = new ListTag();
                    for (MobEffectInstance effect : savedEffects) {
                        CompoundTag effectTag = new CompoundTag();
                        effect.m_19555_(effectTag);
                        effectsToSave.add(effectTag);
                    }
                    skillTag.m_128365_("SavedEffects", effectsToSave);
                    entity.f_19853_.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    if (entity instanceof Player) {
                        ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.target_harmful_effects_saved").m_130940_(ChatFormatting.RED), true);
                    }
                    instance.setCoolDown(instance.isMastered(entity) ? 2 : 5);
                } else if (entity instanceof Player) {
                    ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.no_harmful_effects").m_130940_(ChatFormatting.RED), true);
                }
            }
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking runs only while current health is below max divided by 6.6667, roughly 15
        // percent. With a max of 20 the limit is 3.0, so it runs at 2.9 but not at 3.0.
        return entity.m_21223_() < entity.m_21233_() / 6.6667F;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Radius around the user in which non-allied entities are affected
        double radius = 10.0;
        // Living entities inside the user's box grown by 10 that pass m_6084_ and are not m_7307_
        // to the user are affected each tick.
        Collection<LivingEntity> hostiles = getHostileMobsExcludingAllies(entity, radius);

        Collection<MobEffectInstance> playerEffects = entity.m_21220_();
        // Every effect on the user is copied with the same duration, amplifier and flags onto each
        // affected entity. m_21219_ is then called on the user only after all copies are made.
        for (MobEffectInstance effect : playerEffects) {
            for (LivingEntity hostile : hostiles) {
                hostile.m_7292_(new MobEffectInstance(effect.m_19544_(),
                        effect.m_19557_(),
                        effect.m_19564_(),
                        effect.m_19571_(),
                        effect.m_19572_()));
            }
        }

        entity.m_21219_();
        //Damage every nearby non-allied entity and heal the user by the total damage
        float totalHealing = 0.0f;
        for (LivingEntity hostile : hostiles) {
            // Each affected entity takes 30 percent of its current health: 40 health gives 12
            // damage. The requested amounts, not the damage actually dealt, are summed and given
            // to the user through m_5634_.
            float damageAmount = hostile.m_21223_() * 0.3f;
            hostile.m_6469_(DamageSource.m_19367_(entity, entity), damageAmount);
            totalHealing += damageAmount;
        }
        entity.m_5634_(totalHealing);
    }

    private Collection<LivingEntity> getHostileMobsExcludingAllies(LivingEntity entity, double radius) {
        // The query result is copied into a new ArrayList before it is returned to onTick.
        return new ArrayList<>(entity.m_9236_().m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(radius),
                target -> target.m_6084_() && !entity.m_7307_(target)));
    }


    public void redirect(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();

        // When noTeleportation holds, the swap is refused with a message and no mastery is gained.
        if (MobEffectHelper.noTeleportation(entity)) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("tensura.skill.spatial_blockade").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
            }
            return;
        }

        // Any entity within 30 blocks can be swapped with, not only living ones. No target means
        // no mastery and no swap.
        Entity target = SkillHelper.getTargetingEntity(entity, 30.0, 0.2, false, false);
        if (target == null) return;

        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        addMasteryPoint(instance ,entity);
        // Both positions are captured before either entity moves, so the second move uses the
        // target's original spot rather than the user's new one.
        Vec3 targetPos = new Vec3(target.m_20182_().m_7096_(), target.m_20182_().m_7098_(), target.m_20182_().m_7094_());
        Vec3 userPos = new Vec3(entity.m_20182_().m_7096_(), entity.m_20182_().m_7098_(), entity.m_20182_().m_7094_());

        // Swap the positions of the target and the user
        target.m_183634_();
        target.m_19877_();
        // The target is moved with m_146884_ and the user with m_20219_. Both get m_183634_ and
        // m_19877_ first and have f_19812_ and f_19864_ set afterwards.
        target.m_146884_(userPos);
        target.f_19812_ = true;
        target.f_19864_ = true;

        entity.m_183634_();
        entity.m_19877_();
        entity.m_20219_(targetPos);
        entity.f_19812_ = true;
        entity.f_19864_ = true;


        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123760_, 1.0);
        // Each sound plays at the position the entity holds after the swap, so the sounds mark
        // both new locations.
        level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);

        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123760_, 1.0);
        level.m_6263_((Player)null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    public void vitalShift(ManasSkillInstance instance, LivingEntity entity) {
        LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.5, true, true);
        if (target == null) return;
        // With the same 0.5 or 0.25 chance, and only if the user has less health than the target,
        // the user's health becomes the target's, capped at the user's max. For example, a user at
        // 5 of 20 facing a target at 50 goes to 20.
        if (entity.m_217043_().m_188501_() <= (instance.isMastered(entity) ? 0.5F : 0.25F) && entity.m_21223_() < target.m_21223_()) {
            entity.m_21153_(Math.min(target.m_21223_(),  entity.m_21233_()));
        }
        // The 30 cooldown is set whether or not the roll succeeds, but not when no target was
        // found.
        instance.setCoolDown(30);
    }

    public void absoluteAntithesis(ManasSkillInstance instance, LivingEntity entity) {
        TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("absoluteAntithesisTimer" + entity.m_20149_());

        // The ANAESTHESIA effect acts as the on/off marker. Without it, the timer starts with 2400
        // and a hidden 2400-tick effect is applied, and the timer's callback stops it and sets
        // cooldown 300.
        if (!entity.m_21023_(MysticismMobEffects.ANAESTHESIA.get())) {

            timer.start(2400, () -> {
                timer.stop();
                instance.setCoolDown(300);
            });
            // Marks the active state on the user
            entity.m_7292_(new MobEffectInstance(MysticismMobEffects.ANAESTHESIA.get(), 2400, 0, false, false, false));

        } else {
            // Stop the countdown
            timer.stop();
            entity.m_21195_(MysticismMobEffects.ANAESTHESIA.get());

            instance.setCoolDown(300);
        }

    }


    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // The skill can be slotted only while its id is inside the ultimate config.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Interaction needs both the config check and the parent class's own conditions.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

}
