/*
 * Defines an ultimate skill and gates how it is obtained. Acquisition is decided by
 * meetEPRequirement, which checks world gamerules, a soul-quality capacity stored in the player
 * capability, a config list, and ownership of Reflector and Multilayer Barrier. When the skill is
 * learned, onLearnSkill raises the player's ultimate count and may remove Reflector. While the
 * skill is toggled, each tick applies Castle Guard to the user and to their shadow subordinates
 * nearby. Mode names cover modes 1 to 5, matching the count returned by modes().
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class MichaelSkill extends Skill {

    public MichaelSkill() {
        super(SkillType.ULTIMATE);
    }

    @Nullable
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/michael.png");
    }

    @Override
    public double getObtainingEpCost()
    {
        // The skill costs one million EP to obtain.
        return 1000000d;
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    /**
     * Checks run in a fixed order and return false at the first that fails: the soul-quality cap,
     * then the acquisition gamerule, then the config list, then the required skills.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        // In soul quality mode, the number of ultimates held must stay below the soul quality
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the lambda write values back. If the capability is absent, both
            // stay 0, and 0 >= 0 blocks acquisition. With a soul quality of 3 and 3 ultimates
            // held, the check also fails.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                soulQuality.set(capability.getSoulQuality());
                currentUltimates.set(capability.getCurrentUltimates());
            });
            if (currentUltimates.get() >= soulQuality.get())
                return false;
        }
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
            return false;
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId()))
            return false;
        // Both Reflector and Multilayer Barrier are passed as the evolution requirement checked by
        // UltimateUtils.ultimateEvolution.
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.REFLECTOR.get(), ExtraSkills.MULTILAYER_BARRIER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.REFLECTOR.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Returning when the skill is already held keeps the ultimate counter from being raised
        // twice for the same skill.
        if (SkillUtils.hasSkill(entity, currentSkill))
            return;
        if (entity instanceof Player player) {
            // The increment here is what later meetEPRequirement calls compare against soul
            // quality.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                    int currentUltimates = capability.getCurrentUltimates();
                    capability.setCurrentUltimates(currentUltimates+1);
                });
            }
            // Reflector is only taken away when this gamerule is on. The counter above is raised
            // either way.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE))
                return;
            if (player.m_7500_())
                return;
            // A negative mastery or a temporary instance leaves Reflector in place and sends no
            // message.
            if (instance.getMastery() < 0 || instance.isTemporarySkill())
                return;
            // Reflector is forgotten only if stored, but the upgrade message is still sent when it
            // was absent.
            if (storage.getSkill(previousSkill).isPresent())
                storage.forgetSkill(previousSkill);
            player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }
    }

    public Component getModeName(int mode) {
        // Modes 1 to 5 map to translation keys. Any other value yields an empty component.
        MutableComponent component = switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.michael.true_echo_counter");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.michael.true_echo_reflection");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.michael.regalia.dominion");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.michael.ultimate.dominion");
            case 5 -> Component.m_237115_("trmysticism.skill.mode.michael.armageddon");
            default -> Component.m_237119_();
        };
        return component;
    }

    public int modes() {
        return 5;
    }
    @Override
    public int getMaxMastery() {
        // Mastery is capped at 3000.
        return 3000;
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Interaction needs the skill to be inside the config and to pass the superclass check.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // A negative mastery blocks toggling.
        return instance.getMastery() >= 0;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // onTick runs only while the instance is toggled.
        return instance.isToggled();
    }

    // Applies Castle Guard to the user and to nearby shadow subordinates
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // The effect lasts 200 ticks with amplifier 0 and is reapplied every tick, so it stays
        // active for as long as the skill remains toggled.
        entity.m_147207_(new MobEffectInstance(MysticismMobEffects.CASTLE_GUARD.get(), 200, 0, false, true, true), entity);
        // The search box is the user's bounding box grown by 50 blocks on each side. The predicate
        // drops the user itself.
        List<ShadowSubordinateEntity> list = entity.m_9236_().m_6443_(ShadowSubordinateEntity.class, entity.m_20191_().m_82400_(50.0), (living) -> !living.m_7306_(entity) && living.m_6084_());
        if (list.isEmpty())
            return;
        for (ShadowSubordinateEntity target : list) {
            // Only shadow entities that count as this user's subordinates get the effect. Theirs
            // is applied with its particles and icon hidden.
            if (!SkillHelper.isSubordinate(entity, target))
                continue;
            target.m_147207_(new MobEffectInstance(MysticismMobEffects.CASTLE_GUARD.get(), 200, 0, false, false, false), entity);
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            default -> {
            }
        }
    }

    public static void regaliaDominion() {
    }
}
