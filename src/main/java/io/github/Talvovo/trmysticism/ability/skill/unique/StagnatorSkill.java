/*
 * Implements a unique skill with three modes that stores barrier points as a single attribute
 * modifier and keeps its counters in the instance tag. Mode 1 applies or lifts the STAGNATE effect
 * on a target. Mode 2 builds barrier points while the skill is held, and a press when m_6144_ is
 * true clears them. Mode 3 first collects "StasisCoat" learn points up to 100 and afterwards
 * toggles SEVERANCE_BLADE on the user. Once mastered, the skill can be toggled, and onTick then
 * adds barrier points through the same incrementBarrierPoints path that holding uses.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.UUID;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class StagnatorSkill extends Skill {

    /**
     * A fixed UUID lets incrementBarrierPoints find and replace the same modifier each time, so
     * points accumulate in one modifier. It also lets removeBarrierPoints drop every accumulated
     * point in one call.
     */
    protected static final UUID BARRIER_UUID = UUID.fromString("74e58db3-6fd7-4fac-9dfd-cb6fc94bcc22");
    protected static final String BARRIER_NAME = "Multilayer Barrier";

    public StagnatorSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/stagnator.png");
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // canBeToggled also requires mastery, so an unmastered instance never reaches onTick.
        return instance.isMastered(entity) && instance.isToggled();
    }

    @Override
    public @NotNull String modeLearningId(int mode) {
        // The returned id matches the tag key that onPressed mode 3 uses to store learn points.
        return mode == 3 ? "StasisCoat" : "None";
    }

    @Override
    public double getObtainingEpCost() {
        return 50000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, @NotNull LivingEntity livingEntity) {
        return instance.isMastered(livingEntity);
    }

    @Override
    public double magiculeCost(@NotNull LivingEntity entity, ManasSkillInstance instance) {
        double d;
        // onTick checks this value every tick while the skill is toggled, so the current mode
        // decides the upkeep: 500 in mode 1, 50 in mode 2 and 0 in mode 3.
        switch (instance.getMode()){
            case 2 -> d=50;
            case 3 -> d=0;
            default -> d=500;
        }
        return d;
    }

    @Override
    public @NotNull Component getModeName(int mode) {
        MutableComponent component;
        switch (mode){
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.stagnator.stagnate");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.stagnator.inaction");
            case 3 -> component = Component.m_237115_("trmysticism.skill.mode.stagnator.stasis_coat");
            default -> component= Component.m_237119_();
        }
        return component;
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // This uses the same m_6144_ condition that onPressed mode 2 requires before clearing the
        // barrier, so that press is not held back by a cooldown.
        return instance.getMode() == 2 && entity.m_6144_();
    }

    @Override
    public int modes() {
        return 3;
    }

    @Override
    public int nextMode(@NotNull LivingEntity entity, @NotNull TensuraSkillInstance instance, boolean reverse) {
        // Modes cycle 1→2→3→1 and 3→2→1→3 in reverse. For example, mode 3 going forward gives 1,
        // and mode 1 in reverse gives 3.
        if (reverse) {
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        }

    }
    /**
     * Runs only while the skill is mastered and toggled, per canTick. The counter goes 0, 1, 0, 1,
     * so the barrier gains one point on every second tick. For example, 20 ticks give 10 points. A
     * low-magicule message is sent and the skill is toggled off before the barrier step.
     */
    @Override
    public void onTick(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // The cost passed is the current mode's magiculeCost, so switching modes changes what a
        // toggled skill must afford. On failure, TickCounter is left as it was.
        if (SkillHelper.outOfMagicule(entity, magiculeCost(entity, instance))) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", instance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            instance.setToggled(false);
            instance.markDirty();
            return;
        }
        CompoundTag tag = instance.getOrCreateTag();
        int counter = tag.m_128451_("TickCounter");

        if (counter == 1) {
            incrementBarrierPoints(entity, instance);
            tag.m_128405_("TickCounter", 0);
        } else {
            tag.m_128405_("TickCounter", counter + 1);
        }
        instance.markDirty();
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Resetting the counter means the first barrier point arrives on the second tick after
        // toggling on, not the first.
        instance.getOrCreateTag().m_128405_("TickCounter", 0);
        instance.markDirty();
    }
    @Override
    public void onPressed(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        switch (instance.getMode()){
            case 1 -> {
                // Looks for a living target up to 30 blocks away. Pressing on a target that
                // already has STAGNATE removes it and sets no cooldown or mastery.
                LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30, 0.2, false, true);
                if (target != null) {
                    if (target.m_21023_(MysticismMobEffects.STAGNATE.get())) {
                        target.m_21195_(MysticismMobEffects.STAGNATE.get());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1);
                    } else if ((!(target instanceof Player player)|| !player.m_150110_().f_35934_)&&!SkillHelper.outOfMagicule(entity, instance)) {
                        instance.addMasteryPoint(entity);
                        // Cooldown is 10 when mastered and 20 otherwise. The effect lasts 200
                        // ticks when mastered and 100 otherwise.
                        instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                        int i = isMastered(instance, entity) ? 200 : 100;
                        SkillHelper.checkThenAddEffectSource(target, entity, MysticismMobEffects.STAGNATE.get(), i, 0, false, false, false, true);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    }

                } else {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                    // A press with no target still starts the cooldown.
                    instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                }
            }
            case 2 -> {
                // Only a player with m_6144_ true clears the barrier. Any other press just marks
                // the instance dirty. onHeld refuses in that same state, so pressing this way
                // clears points instead of building them.
                if (!entity.m_6144_()||!(entity instanceof Player)) {
                    instance.markDirty();
                    break;
                }
                // The whole modifier is removed, so every point gained from ticking and holding is
                // lost at once.
                removeBarrierPoints(entity, instance);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0f, 1.0f);
                instance.markDirty();
            }
            case 3 ->{
                // Learn points add up until they reach 100. For example, 95 plus an earned 10
                // gives 105, which sends the acquired message and unlocks the effect branch on
                // later presses. Only players get the failure cooldown, the penalty and the
                // message. Other entities just gain points.
                int learnPoint= tag.m_128451_("StasisCoat");
                if (learnPoint<100) {
                    tag.m_128405_("StasisCoat", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                    if (entity instanceof Player player) {
                        if (tag.m_128451_("StasisCoat")>=100) {
                            player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", getModeName(3)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        } else {
                            instance.setCoolDown(10);
                            SkillUtils.learningFailPenalty(entity);
                            player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", getModeName(3)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                        }
                        player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1, 1);

                    }
                    instance.markDirty();
                } else {
                    // Once learned, each press toggles the effect: it removes the effect if
                    // present, otherwise it applies it for 1200 ticks at amplifier 2 when mastered
                    // and 0 otherwise.
                    if (entity.m_21023_(TensuraMobEffects.SEVERANCE_BLADE.get())){
                        entity.m_21195_(TensuraMobEffects.SEVERANCE_BLADE.get());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    }else {
                        int severance =instance.isMastered(entity)?2:0;
                        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.SEVERANCE_BLADE.get(),1200,severance,false,false,false));
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    }
                }
            }
            default -> {}
        }

    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 2) {
            // A mastered, toggled instance already gains points from onTick, so holding is
            // refused.
            if (instance.isToggled()&&instance.isMastered(entity)) {
                return false;
            }
            if (entity.m_6144_()) {
                return false;
            }
            // The 5-tick INACTION effect is reapplied on every held tick, so it lapses soon after
            // holding stops.
            entity.m_7292_(new MobEffectInstance(MysticismMobEffects.INACTION.get(), 5, 0, false, false, false));
            // One barrier point is added per 20 held ticks and one mastery point per 100. For
            // example, a 100-tick hold gives 5 barrier points and 1 mastery point. Running short
            // of magicule at a 20-tick step ends the hold.
            if (heldTicks % 20 == 0) {
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return false;
                }
                incrementBarrierPoints(entity, instance);
            }
            if (heldTicks % 100 == 0) {
                instance.addMasteryPoint(entity);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        // The cooldown is set only when the skill is released in mode 2 while isHeld still reports
        // true.
        if (instance.getMode() == 2&&isHeld(entity)) {
            instance.setCoolDown(10);
        }
    }

    /**
     * Reads the existing amount, removes the old modifier and adds a new one with one more point,
     * so a single ADDITION modifier stays under BARRIER_UUID. For example, 4 becomes 5. An entity
     * without the barrier attribute is left unchanged.
     */
    private void incrementBarrierPoints(LivingEntity entity,ManasSkillInstance instance) {
        AttributeInstance barrierAttribute = entity.m_21051_(TensuraAttributeRegistry.BARRIER.get());
        if (barrierAttribute == null) return;

        double currentBarrier = 0.0;
        AttributeModifier currentModifier = barrierAttribute.m_22111_(BARRIER_UUID);
        if (currentModifier != null) {
            currentBarrier = currentModifier.m_22218_();
        }
        double newBarrier = currentBarrier + 1;

        if (currentModifier != null) {
            barrierAttribute.m_22120_(BARRIER_UUID);
        }
        barrierAttribute.m_22125_(new AttributeModifier(BARRIER_UUID, BARRIER_NAME, newBarrier, AttributeModifier.Operation.ADDITION));
        instance.markDirty();
    }

    /**
     * Does nothing when the entity lacks the attribute or has no modifier under BARRIER_UUID. The
     * instance is only marked dirty when a modifier was actually removed.
     */
    private void removeBarrierPoints(LivingEntity entity,ManasSkillInstance instance) {
        AttributeInstance barrierAttribute = entity.m_21051_(TensuraAttributeRegistry.BARRIER.get());
        if (barrierAttribute == null) return;

        AttributeModifier currentModifier = barrierAttribute.m_22111_(BARRIER_UUID);
        if (currentModifier != null) {
            barrierAttribute.m_22120_(BARRIER_UUID);
            instance.markDirty();
        }
    }
}
