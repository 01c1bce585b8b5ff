// Stand-in for Tensura's RaceSelectionMenu: what happens when a player picks a race (the screen itself is not stood in).
package com.github.manasmods.tensura.menu;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class RaceSelectionMenu {
    /** Starts the player learning pain resistance, as a freshly reincarnated body does. */
    public static void grantLearningResistance(Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        if (storage.getSkill(ResistanceSkills.PAIN_RESISTANCE.get()).isPresent()) {
            return;
        }
        TensuraSkillInstance instance = new TensuraSkillInstance(ResistanceSkills.PAIN_RESISTANCE.get());
        instance.setMastery(-100);
        storage.learnSkill(instance);
    }

    /** Rolls, for each element, the race's chance of being blessed by a lesser spirit of it. */
    public static void applySpiritBlessingChance(Player player, ITensuraPlayerCapability cap) {
        Race race = cap.getRace();
        if (race == null) {
            return;
        }
        SpiritualMagic.SpiritLevel level = SpiritualMagic.SpiritLevel.LESSER;
        List<MagicElemental> blessed = new ArrayList<>(Arrays.stream(MagicElemental.values())
                .filter(element -> player.m_217043_().m_188500_() * 100.0 < race.getElementalSpiritsChance(element, level))
                .toList());
        if (blessed.isEmpty() && race.hasGuaranteeElemental()) {
            MagicElemental[] elements = MagicElemental.values();
            blessed.add(elements[player.m_217043_().m_188503_(elements.length)]);
        }
        for (MagicElemental element : blessed) {
            TensuraSkillCapability.getFrom(player).ifPresent(skillCap -> skillCap.setSpiritLevel(player, element.getId(), level.getId()));
        }
    }

    /**
     * Gives the player the race: with resetEP its magicule and aura are rolled anew, with grantUnique it
     * also gets a unique skill. Its intrinsic skills are learned and its spirit blessing rolled.
     */
    public static void setRace(Player player, Race race, boolean resetEP, boolean grantUnique) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, race, resetEP);
            if (grantUnique) {
                grantRandomUniqueSkill(player);
            }
            RaceHelper.learnIntrinsicSkills(player, race, cap);
            applySpiritBlessingChance(player, cap);
            RaceHelper.handleRespawnDimension(player, race);
        });
        TensuraPlayerCapability.sync(player);
        TensuraEPCapability.updateEP(player);
    }

    /** Teaches the player one unique skill it does not have yet, drawn at random from the skill registry. */
    public static void grantRandomUniqueSkill(Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        List<ManasSkill> candidates = new ArrayList<>();
        for (ManasSkill skill : SkillAPI.getSkillRegistry().getValues()) {
            if (skill instanceof Skill tensuraSkill && tensuraSkill.getType() == Skill.SkillType.UNIQUE
                    && storage.getSkill(skill).isEmpty()) {
                candidates.add(skill);
            }
        }
        if (!candidates.isEmpty()) {
            storage.learnSkill(candidates.get(player.m_217043_().m_188503_(candidates.size())));
        }
    }
}
