/*
 * An ultimate skill that evolves from Shadow Striker. meetEPRequirement gates learning on game
 * rules, the soul quality limit, the obtainable list and owning Shadow Striker. onLearnSkill
 * updates the ultimate counter and can remove Shadow Striker. onPressed works as a toggle: the
 * first press halves the holder's size with a modifier and summons clones. The next press removes
 * that modifier. Whether the split is active is read only from the modifier's presence, so no
 * other state is kept between presses.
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
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Ultimate evolved from Shadow Striker. Toggled, its holder cannot be possessed (see the
 * possession mixins) and can always use skills. Pressing it splits the holder into moon shadows:
 * the TSUKUYOMI size modifier halves the holder and clones are summoned; pressing again ends the
 * split, and the clones vanish once the modifier is gone (see the CloneEntity mixin).
 */
public class TsukuyomiSkill extends Skill {
    /**
     * Fixed id of the size modifier. Using the same id on every press lets onPressed find the
     * modifier and remove it again.
     */
    public static final UUID TSUKUYOMI = UUID.fromString("0e7c3a56-1a4b-4c9e-9f43-58c1f2a9d7b3");

    public TsukuyomiSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/tsukuyomi.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting, and interaction below, are both limited to skill ids that the ultimate config
        // allows.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        // EP that must be paid to obtain this ultimate.
        return 600000.0D;
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        // The skill is gained with mastery 0 when it is acquired through EP.
        return 0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0D;
    }

    /**
     * Every check must pass: the soul quality limit (only when that game rule is on), the
     * acquisition game rule, the obtainable list, and owning Shadow Striker.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        // This block applies only while the soul quality game rule is on.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            // If the holder has no capability, both counters stay 0, so 0 >= 0 refuses the skill.
            MysticismPlayerCapability.getFrom(entity).ifPresent(cap -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // Example: soul quality 3 with 3 ultimates held is refused; with 2 ultimates the
            // remaining checks run.
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        }
        if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId())) {
            return false;
        }
        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.SHADOW_STRIKER.get());
        // Returns whether the holder meets the evolution rule for the listed skills, here only
        // Shadow Striker.
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.SHADOW_STRIKER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // If the holder already has the skill, the method returns before the counter or Shadow
        // Striker is touched.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }
        if (entity instanceof Player player) {
            // The ultimate counter goes up only for players, and only while the soul quality rule
            // is on. It rises even when the lose-unique rule below is off.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
                    IMysticismPlayerCapability mysticismCap = cap;
                    mysticismCap.setCurrentUltimates(mysticismCap.getCurrentUltimates() + 1);
                });
            }
            // With this rule off, Shadow Striker is kept and no message is sent.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                return;
            }
            // Creative players, instances with negative mastery and temporary instances keep
            // Shadow Striker. The message is sent even when Shadow Striker was no longer held.
            if (!player.m_7500_() && instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent())
                    storage.forgetSkill(previousSkill);
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance size = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
        // An entity without the size attribute gets neither a split nor a sound.
        if (size == null) return;
        Level level = entity.m_9236_();
        if (size.m_22111_(TSUKUYOMI) != null) {
            // Ends the split; the clones vanish on their next tick.
            size.m_22127_(TSUKUYOMI);
            instance.setCoolDown(10);
        } else {
            // Magicules are charged only when starting the split; ending it is free and sets only
            // a 10 cooldown.
            if (SkillHelper.outOfMagicule(entity, instance)) return;
            addMasteryPoint(instance, entity);
            // MULTIPLY_TOTAL with -0.5 scales the final size by 0.5: a size of 1.0 becomes 0.5.
            size.m_22125_(new AttributeModifier(TSUKUYOMI, "Tsukuyomi", -0.5F, AttributeModifier.Operation.MULTIPLY_TOTAL));
            // A mastered skill summons 4 clones, otherwise 2.
            this.summonClones(entity, level, instance.isMastered(entity) ? 4 : 2);
        }
        // The sound plays both when the split starts and when it ends.
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Each clone copies the holder's stats and skills, at half height and width, and shares half
     * of the holder's EP with the others.
     */
    private void summonClones(LivingEntity entity, Level level, int number) {
        // Half the holder's EP is shared across the clones. Example: 100000 EP with 2 clones gives
        // 25000 each; with 4 clones, 12500 each. The holder's own EP is not lowered here.
        double ep = TensuraEPCapability.getEP(entity) * 0.5D / number;
        EntityType<CloneEntity> type = (EntityType<CloneEntity>) TensuraEntityTypes.CLONE_DEFAULT.get();
        for (int i = 0; i < number; i++) {
            CloneEntity clone = new CloneEntity(type, level);
            if (entity instanceof Player player)
                clone.m_21828_(player);
            // Links each clone to this skill.
            clone.setSkill(this);
            clone.copyStatsAndSkills(entity, true);
            // Halving runs after copyStatsAndSkills, so it scales the size that was copied rather
            // than the default size.
            clone.setHeight(clone.getHeight() * 0.5F);
            clone.setWidth(clone.getWidth() * 0.5F);
            // Math.round turns the shared EP into a whole number before it is set.
            TensuraEPCapability.setLivingEP(clone, Math.round(ep));
            // Every clone spawns at the holder's exact position, so they start out stacked.
            clone.m_146884_(entity.m_20182_());
            level.m_7967_(clone);
        }
    }
}
