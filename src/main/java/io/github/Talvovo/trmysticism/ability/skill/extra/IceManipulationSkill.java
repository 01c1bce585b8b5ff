/*
 * Defines an extra skill that, while toggled, doubles cold damage the holder deals and gains
 * mastery on every hit. Both effects stop while ICE_DOMINATION is toggled. It becomes learnable
 * once one listed ice skill is mastered. Mastering it calls learnMolecular and, at 400000 EP or
 * more, grants ICE_DOMINATION with mastery -100, showing a chat notice to players when learnSkill
 * succeeds.
 */
package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.MolecularManipulationSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class IceManipulationSkill extends Skill{
    public IceManipulationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/ice_manipulation.png");
    }

    @Override
    public void onSkillMastered(ManasSkillInstance instance, LivingEntity entity) {
        // Runs on every mastery, before the EP gate below.
        MolecularManipulationSkill.learnMolecular(entity);
        // Entities under 400000 EP, e.g. 399999, stop here and get no ICE_DOMINATION.
        if (TensuraEPCapability.getEP(entity) < 400000)
            return;

        SkillStorage skillStorage = SkillAPI.getSkillsFrom(entity);
        ManasSkill skill = ExtraSkills.ICE_DOMINATION.get();
        ManasSkillInstance manipulation = new TensuraSkillInstance(skill);
        manipulation.setMastery(-100);
        if (skillStorage.learnSkill(manipulation))
            if (entity instanceof Player player) // Shows available skill message to player.
                player.m_5661_(Component.m_237110_("tensura.skill.learn_available", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), false); // Change false to true for actionbar messages.

    }

    @Override
    public double learningCost() {
        return 100;
    }

    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        return learnIceManipulation(player);
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 200.0D;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled()) {
            // This early return skips both the cold bonus and the mastery gain below while
            // ICE_DOMINATION is toggled.
            if (SkillUtils.isSkillToggled(entity, ExtraSkills.ICE_DOMINATION.get())) return;

            if (DamageSourceHelper.isCold(event.getSource()))
                event.setAmount(event.getAmount() * 2);

            // Sits outside the cold check, so any hit dealt while toggled adds mastery, not only
            // cold ones.
            addMasteryPoint(instance, entity);
        }

    }

    /**
     * Counts learned instances that isIceSkill accepts, and a single one is enough. For example, a
     * mastered BLIZZARD alone returns true.
     */
    public static boolean learnIceManipulation(LivingEntity entity) {
        int skills = 0;
        for (ManasSkillInstance skill : SkillAPI.getSkillsFrom(entity).getLearnedSkills())
            if (isIceSkill(skill, entity))
                skills++;

        return skills >= 1;
    }

    private static boolean isIceSkill(ManasSkillInstance instance, LivingEntity entity) {
        if (!instance.isMastered(entity)) {
            return false;
        }

        // Only two skills qualify: the spiritual BLIZZARD and this mod's CRYOGENIC_CESSATION, each
        // counting only when mastered.
        return instance.getSkill().equals(SpiritualMagics.BLIZZARD.get()) ? true :
               instance.getSkill().equals(ExtraSkills.CRYOGENIC_CESSATION.get());
    }
}
