/*
 * Defines an ultimate skill that becomes obtainable through EP once game rules, config and the
 * Stagnator and Multilayer Barrier prerequisites allow it, and that can replace Stagnator when
 * learned. While toggled it runs each tick: it slows or paralyzes non-subordinate entities within
 * 10 and 20 blocks, grows a barrier attribute modifier by one point every second tick, and toggles
 * itself off when the per-mode magicule cost is not met. Four modes are cycled by nextMode and
 * used through onPressed, onHeld and onRelease: Inaction, Stagnate, Stillness of One's Heart and
 * Stasis Coat. Stasis Coat state lives in the instance tag flag StasisCoatActivated, which
 * onPressed and onTouchEntity flip. The coat itself is a growing negative max-health and
 * max-spiritual-health modifier on struck targets, which removeStasisCoatedHP clears.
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
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.handlers.InactionHandler;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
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
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BushyastaSkill extends Skill {



    /**
     * UUID for the modifier that ThoughtAccelerationSkill.onToggle adds on toggle-on and removes
     * on toggle-off.
     */
    protected static final UUID ACCELERATION = UUID.fromString("ee3e4b44-3cea-4c2a-b102-a9c94c613219");

    /**
     * One UUID is shared by the max-health and max-spiritual-health coat modifiers, so each
     * attribute carries at most one coat modifier and removeStasisCoatedHP can find it.
     */
    protected static final UUID STASIS_COAT = UUID.fromString("f47ac10b-58cc-4372-a567-0e02b2c3d479");

    /**
     * UUID and name of the barrier modifier that onTick grows and onToggleOff removes.
     */
    protected static final UUID BARRIER_UUID = UUID.fromString("74e58db3-6fd7-4fac-9dfd-cb6fc94bcc22");
    protected static final String BARRIER_NAME = "Multilayer Barrier";

    public @NotNull ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/bushyasta.png");
    }

    @Override
    public int getMaxMastery(){
        return 2000;
    }

    public BushyastaSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    @Override
    public double getObtainingEpCost() {
        return 500000.0;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    public boolean meetEPRequirement(Player entity, double newEP) {
        // In soul quality mode the number of held ultimates must stay below the soul quality. When
        // the capability is absent both counters stay 0, and 0 >= 0 rejects.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent((capability) -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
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

        // Stagnator and Multilayer Barrier are the prior skills handed to
        // UltimateUtils.ultimateEvolution, which decides the final result once every game rule and
        // config check has passed.
        List<TensuraSkill> requiredSkills = List.of(
                UniqueSkills.STAGNATOR.get(),
                ExtraSkills.MULTILAYER_BARRIER.get()
        );
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        Skill previousSkill = UniqueSkills.STAGNATOR.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // Already holding the skill means this is not a fresh unlock, so neither the ultimate
        // counter nor the Stagnator removal runs again.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }


        if (entity instanceof Player player) {



            // The counter rises before the loss game rule is checked. It therefore counts every
            // fresh unlock by a player in soul quality mode, whether or not Stagnator is later
            // removed.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent((capability) -> {
                    IMysticismPlayerCapability cap = capability;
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
            // Temporary instances never strip Stagnator. Only a permanent instance does, followed
            // by a red chat notice naming both skills.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent()) {
                    storage.forgetSkill(previousSkill);
                }
                player.m_5661_(Component.m_237110_(
                        "trmysticism.skill.ultimate_upgrade",
                        previousSkill.getName(),
                        currentSkill.getName()
                ).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }

    /**
     * canBeSlotted and canInteractSkill both gate on UltimateUtils.insideConfig for this skill id.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    @Override
    public boolean canTick(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // onTick runs only while toggled, so the aura, barrier growth and magicule check all stop
        // once toggled off.
        return instance.isToggled();
    }

    public boolean canBeToggled(ManasSkillInstance instance, @NotNull LivingEntity living) {
        return instance.getMastery() >= 0;
    }

    /**
     * Resetting the counter makes barrier growth start on the second tick after toggling on.
     */
    public void onToggleOn(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
        instance.getOrCreateTag().m_128405_("TickCounter", 0);
        instance.markDirty();

    }

    /**
     * Undoes the acceleration modifier, drops all accumulated barrier points at once and sets a
     * cooldown of 5. onTick also calls this when magicules run out.
     */
    public void onToggleOff(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
        removeBarrierPoints(entity,instance);
        instance.getOrCreateTag().m_128473_("TickCounter");
        instance.markDirty();
        instance.setCoolDown(5);
    }

    /**
     * In Inaction mode, all damage is cancelled while the holder carries the INACTION effect that
     * onHeld keeps refreshing.
     */
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event){
        LivingEntity entity = event.getEntity();
        if (instance.getMode() == 1 && hasInaction(entity)) {
            event.setCanceled(true);
        }
    }

    /**
     * Projectile impacts are cancelled whenever the skill sits in a slot, toggled or not, and a
     * sound plays at the holder.
     */
    public void onProjectileHit(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull ProjectileImpactEvent event) {
        if (this.isInSlot(entity)) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, @NotNull LivingEntity attacker, @NotNull LivingHurtEvent e) {
        // Adds a flat 50 only when the attacker is the direct source of the damage, so hits
        // delivered through another entity get no bonus. For example, a 12-point melee hit becomes
        // 62.
        if (instance.isToggled()) {
            DamageSource source = e.getSource();
            if (source.m_7640_() == attacker) {
                float damage = 50;
                e.setAmount(e.getAmount() + damage);
            }
        }
    }
    /**
     * The coat is active either permanently, when mastered and toggled, or for a single hit when
     * the StasisCoatActivated flag is set.
     */
    private boolean activatedStasisCoat(ManasSkillInstance instance, LivingEntity entity){
        CompoundTag tag = instance.getOrCreateTag();
        return (instance.isMastered(entity) && instance.isToggled()) || tag.m_128471_("StasisCoatActivated");
    }

    /**
     * Applies the coat to the struck target at most once per cooldown of 1.
     */
    public void onTouchEntity(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull LivingHurtEvent event) {
        CompoundTag tag = instance.getOrCreateTag();

        if (activatedStasisCoat(instance,entity)) {
            if (!instance.onCoolDown()) {
                LivingEntity target = event.getEntity();
                AttributeInstance health = target.m_21051_(Attributes.f_22276_);
                AttributeInstance shp = target.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
                // Each hit lowers max health by half its damage on top of any earlier coat; the
                // old modifier amount is negative, so subtracting it adds its size. Example: a
                // 20-damage hit on a target already at -10 gives 10 - (-10) = 20, so the new
                // modifier is -20.
                double amount = event.getAmount() / 2.0D;
                if (health != null) {
                    AttributeModifier stasisModifier = health.m_22111_(STASIS_COAT);
                    if (stasisModifier != null) {
                        amount -= stasisModifier.m_22218_();
                    }
                    AttributeModifier healthModifier = new AttributeModifier(STASIS_COAT, "Stasis Coat HP", amount * -1.0D, AttributeModifier.Operation.ADDITION);
                    // The old modifier is removed before the new one with the same UUID is added,
                    // so it is replaced rather than duplicated.
                    health.m_22130_(healthModifier);
                    health.m_22125_(healthModifier);
                }
                if (shp != null) {
                    AttributeModifier stasisModifier = shp.m_22111_(STASIS_COAT);
                    // Spiritual health is computed from its own existing coat amount, so the two
                    // attributes can differ if only one already had a coat.
                    double shpAmount = event.getAmount() / 2.0D;
                    if (stasisModifier != null) {
                        shpAmount -= stasisModifier.m_22218_();
                    }
                    AttributeModifier shpModifier = new AttributeModifier(STASIS_COAT, "Stasis Coat SHP", shpAmount * -1.0D, AttributeModifier.Operation.ADDITION);
                    shp.m_22130_(shpModifier);
                    shp.m_22125_(shpModifier);
                }
                this.addMasteryPoint(instance, entity);
                instance.setCoolDown(1);
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12052_, SoundSource.AMBIENT, 1.0F, 1.0F);
                 // Outside the mastered-and-toggled case, the coat was reached only through the
                 // flag, which is true here. Flipping it turns the flag off, so the charge is
                 // spent on this one hit.
                 if(!(instance.isMastered(entity)&&instance.isToggled())){
                boolean activated = tag.m_128471_("StasisCoatActivated");
                tag.m_128379_("StasisCoatActivated", !activated);
            }
        }
        }
    }



    @Override
    public void onTick(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // The aura is applied before the magicule check, so it still lands on the tick that
        // toggles the skill off.
        this.roadToStagnation(instance, entity);


        // The cost comes from magiculeCost for the current mode, whatever is actually in use.
        if (SkillHelper.outOfMagicule(entity, this.magiculeCost(entity, instance)) && entity instanceof Player) {
            ((Player) entity).m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", instance.getSkill().getName())
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            instance.setToggled(false);
            this.onToggleOff(instance, entity);
            return;
        }


        CompoundTag tag = instance.getOrCreateTag();
        // The counter alternates between 0 and 1. A tick that reads 0 stores 1, and the next tick
        // reads 1, adds a barrier point and stores 0, giving one point every two ticks, for
        // example 10 points after 20 ticks.
        int tickCounter = tag.m_128451_("TickCounter");

        if (tickCounter == 1) {
            incrementBarrierPoints(entity, instance);
            tag.m_128405_("TickCounter", 0); // Reset tick counter
        } else {
            tag.m_128405_("TickCounter", tickCounter + 1); // Increment tick counter
        }
        instance.markDirty();


    }

    /**
     * Non-subordinate living entities within 10 blocks get amplifier 3 and those within 20 get
     * amplifier 1. Mastery swaps the vanilla effect for Tensura paralysis.
     */
    private void roadToStagnation(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        boolean isMastered = instance.isMastered(entity);

        List<LivingEntity> closeEntities = level.m_6443_(
                LivingEntity.class,
                entity.m_20191_().m_82400_(10),
                target -> target != entity &&
                        target.m_6084_() &&
                        !SkillHelper.isSubordinate(entity, target)
        );

        // The 20-block box also contains everyone within 10 blocks. The close pass runs first and
        // refreshes them to 100, and the far pass skips effects with 50 or more left, so it does
        // not lower their amplifier.
        List<LivingEntity> farEntities = level.m_6443_(
                LivingEntity.class,
                entity.m_20191_().m_82400_(20),
                target -> target != entity &&
                        target.m_6084_() &&
                        !SkillHelper.isSubordinate(entity, target)
        );

        applyStagnationEffects(closeEntities, isMastered, true);
        applyStagnationEffects(farEntities, isMastered, false);
    }

    private void applyStagnationEffects(List<LivingEntity> entities, boolean isMastered, boolean isCloseRange) {
        for (LivingEntity target : entities) {
            if (isMastered) {
                applyEffect(target, TensuraMobEffects.PARALYSIS.get(), isCloseRange ? 3 : 1);
            } else {
                applyEffect(target, MobEffects.f_19597_, isCloseRange ? 3 : 1);
            }
        }
    }

    /**
     * Reapplies only when the effect is absent or below half of its 100 duration, so targets are
     * not refreshed every tick. Example: with 60 left it skips; with 40 left it reapplies at 100.
     */
    private void applyEffect(LivingEntity target, MobEffect effect, int amplifier) {
        int duration = 100;
        if (!target.m_21023_(effect) ||
                Objects.requireNonNull(target.m_21124_(effect)).m_19557_() < duration / 2) {
            target.m_7292_(new MobEffectInstance(
                    effect,
                    duration,
                    amplifier,
                    false,
                    false,
                    true
            ));
        }
    }

    private boolean hasInaction(LivingEntity entity) {
        return entity.m_21023_(MysticismMobEffects.INACTION.get());
    }

    @Override
    public double magiculeCost(@NotNull LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 50000.0D;
            case 2 -> 250000.0D;
            case 3 -> 500000.0D;
            case 4 -> 75000.0D;
            default -> 500.0D;
        };
    }

    @Override
    public int modes() {
        return 4;
    }

    /**
     * Cycles modes 1 to 4 with wrap-around: forward from 4 gives 1, and reverse from 1 gives 4.
     */
    @Override
    public int nextMode(@NotNull LivingEntity entity, @NotNull TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? modes() : instance.getMode() - 1;
        } else {
            return instance.getMode() == modes() ? 1 : instance.getMode() + 1;
        }
    }

    @NotNull
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 ->Component.m_237115_("trmysticism.skill.mode.bushyasta.inaction");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.bushyasta.stagnate");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.bushyasta.stillness_of_ones_heart");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.bushyasta.stasis_coat");
            // Any mode outside 1 to 4 yields an empty name.
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 1) {
                // The magicule check runs only on multiples of 20 held ticks, so a shortage ends
                // the hold at most once per second. The 5-tick INACTION effect is reapplied on
                // every held tick, so it lapses shortly after release.
                if (heldTicks % 20 == 0) {
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return false;
                }
            }
                entity.m_7292_(new MobEffectInstance(MysticismMobEffects.INACTION.get(), 5, 0, false, false, false));
                return true;

        }

        return false;
    }
    @Override
    public void onRelease(ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 1) {
                // Pairs with storeAndTakeFlight, which onPressed calls in the same mode.
                InactionHandler.giveFlight((Player) entity);
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        switch (instance.getMode()) {
            case 1 -> InactionHandler.storeAndTakeFlight((Player) entity);
            case 2 -> this.stagnate(instance, entity);
            case 3 -> this.stillHeart(instance, entity);
            case 4 -> {
                CompoundTag tag = instance.getOrCreateTag();

                // Sneaking in Stasis Coat mode strips the coat from the entity looked at within 6
                // blocks, or from the user when nothing alive is targeted.
                if (entity.m_6144_()) {

                    LivingEntity target = SkillHelper.getTargetingEntity(entity, 6.0, false);

                    if (target == null || !target.m_6084_()) {
                        target = entity;
                    }
                    BushyastaSkill.removeStasisCoatedHP(target, instance);
                }else {
                    // A plain press flips the one-hit coat flag, and the sound is chosen from the
                    // state before the flip.
                    boolean activated =tag.m_128471_("StasisCoatActivated");
                    tag.m_128379_("StasisCoatActivated",!activated);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), activated?SoundEvents.f_11824_:SoundEvents.f_11767_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }

            }

        }

    }




    /**
     * Gives the STAGNATE effect at amplifier 0 for the given duration, replacing nothing else.
     */
    public void applyStagnateEffect(LivingEntity entity, int duration) {
        MobEffectInstance effect = new MobEffectInstance(MysticismMobEffects.STAGNATE.get(), duration, 0, false, false);
        entity.m_7292_(effect);
    }

    /**
     * Sneaking lifts STAGNATE from nearby targets that have it. Otherwise STAGNATE is given for 20
     * * 60 = 1200 ticks to targets without it, and existing effects are left untouched.
     */
    private void stagnate(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();

        boolean isSneaking = entity.m_6144_();
        List<LivingEntity> list = level.m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(10), nearby ->
                        nearby != entity && nearby.m_6084_() && !SkillHelper.isSubordinate(entity, nearby));
        // Mastery is gained once per press when anyone is within range, even if no target's effect
        // changes.
        if (!list.isEmpty()) {
            this.addMasteryPoint(instance, entity);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
            for (LivingEntity target : list) {

                if (isSneaking) {
                    if (target.m_21023_(MysticismMobEffects.STAGNATE.get())) {
                        target.m_21195_(MysticismMobEffects.STAGNATE.get());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_175829_);
                    }
                } else {
                    if (!target.m_21023_(MysticismMobEffects.STAGNATE.get())) {
                        applyStagnateEffect(target, 20 * 60);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_175821_);

                    }
                }
            }
        }
    }


    /**
     * Each non-subordinate target within 25 blocks takes spiritual damage equal to its own max
     * spiritual health value. Spiritual life forms are spared until the skill is mastered.
     */
    private void stillHeart(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                entity.m_20191_().m_82400_(25),
                nearby -> nearby != entity &&
                        nearby.m_6084_() &&
                        !SkillHelper.isSubordinate(entity, nearby)
        );
        if (!targets.isEmpty()) {
            this.addMasteryPoint(instance, entity);
            for (LivingEntity target : targets) {
                boolean isSpiritual = RaceHelper.isSpiritualLifeForm(target);
                AttributeInstance spiritualHealth = target.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
                assert spiritualHealth != null;
                double damage = spiritualHealth.m_22135_();
                boolean hasNull = SkillUtils.isSkillToggled(target, ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get());
                // Spiritual life forms are only affected once the skill is mastered
                if (!isSpiritual || instance.isMastered(entity)) {
                    // Targets with spiritual attack nullification toggled are hit through the
                    // overload with the extra 0.9F argument.
                    if (hasNull) {
                        DamageSourceHelper.directSpiritualHurt(target, entity, (float) damage, .9F);
                    } else {
                        DamageSourceHelper.directSpiritualHurt(target, entity, (float) damage);
                    }
                    // The cooldown is set inside the loop, only when some target is actually hit:
                    // 30 once mastered, 60 before.
                    instance.setCoolDown(instance.isMastered(entity) ? 30 : 60);
                }

            }
        }
    }
    /**
     * Static, so the coat can be cleared from any entity. It removes only modifiers present under
     * STASIS_COAT and sets a cooldown of 1 when an instance is given. The sound and particles play
     * even when nothing was removed.
     */
    public static void removeStasisCoatedHP(LivingEntity entity, @Nullable ManasSkillInstance instance) {
        AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
        AttributeInstance shp = entity.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
        if (health != null && health.m_22111_(STASIS_COAT) != null) {
            health.m_22127_(STASIS_COAT);
        }
        if (shp != null && shp.m_22111_(STASIS_COAT) != null) {
            shp.m_22127_(STASIS_COAT);
        }
        if (instance != null) {
            instance.setCoolDown(1);
        }
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);

    }


    /**
     * Rebuilds the barrier modifier one point larger on each call, so 4 becomes 5. Entities
     * without the barrier attribute are skipped.
     */
    private void incrementBarrierPoints(LivingEntity entity,ManasSkillInstance instance) {

        AttributeInstance barrierAttribute = entity.m_21051_(TensuraAttributeRegistry.BARRIER.get());
        if (barrierAttribute == null) {
            return;
        }
        double currentBarrier = 0;
        AttributeModifier currentModifier = barrierAttribute.m_22111_(BARRIER_UUID);
        if (currentModifier != null) {
            currentBarrier = currentModifier.m_22218_();
        }

        double newBarrier = currentBarrier + 1;

        // The old modifier is removed first so the larger one can be added under the same UUID.
        if (currentModifier != null) {
            barrierAttribute.m_22120_(BARRIER_UUID);
        }
        barrierAttribute.m_22125_(new AttributeModifier(
                BARRIER_UUID,
                BARRIER_NAME,
                newBarrier,
                AttributeModifier.Operation.ADDITION
        ));
        instance.markDirty();
    }

    /**
     * Removes the whole accumulated barrier modifier, and marks the instance dirty only if a
     * modifier existed.
     */
    private void removeBarrierPoints(LivingEntity entity ,ManasSkillInstance instance) {
        AttributeInstance barrierAttribute = entity.m_21051_(TensuraAttributeRegistry.BARRIER.get());

        if (barrierAttribute == null) {
            return;
        }

        AttributeModifier currentModifier = barrierAttribute.m_22111_(BARRIER_UUID);
        if (currentModifier != null) {
            barrierAttribute.m_22120_(BARRIER_UUID);
            instance.markDirty();
        }
    }
}
