/*
 * Builds, on the client only, the skills tied to the local player's element for three spirit
 * tiers. Each method reads the element from MysticismPlayerCapability and maps it through a string
 * switch to registry entries. Every call returns a new mutable list, which is empty when there is
 * no local player or the element matches none of the seven cases. Only the lesser tier has a side
 * effect: it also calls SkillUtils.learnSkill for the element's attack resistance on the
 * client-side player, and it does so on every call.
 */
package io.github.Talvovo.trmysticism.util;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SkillClientUtils {

    /**
     * Returns up to three skills in order: manipulation skill, attack resistance, then the
     * matching spiritual magic. For example "fire" yields three entries, while "darkness" and
     * "light" yield two because no manipulation skill is added for them.
     */
    public static List<TensuraSkill> getLesserSpiritSkills() {
        // The local player is null before a world is joined, and an empty list is returned in that
        // case.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return new ArrayList<>();

        List<TensuraSkill> skills = new ArrayList<>();
        // The element must be non-null, since switching on a null String throws
        // NullPointerException. Matching is case-sensitive, so "Fire" falls through to default and
        // gives an empty list.
        switch (MysticismPlayerCapability.getElement(player)) {
            case "fire":
                skills.add(ExtraSkills.FLAME_MANIPULATION.get());
                skills.add(ResistanceSkills.FLAME_ATTACK_RESISTANCE.get());
                // Learning happens while the list is built, so merely requesting this list grants
                // the resistance to the local player object.
                SkillUtils.learnSkill(player, ResistanceSkills.FLAME_ATTACK_RESISTANCE.get());
                skills.add(SpiritualMagics.FIRE.get());
                break;
            case "water":
                skills.add(ExtraSkills.WATER_MANIPULATION.get());
                skills.add(ResistanceSkills.WATER_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player, ResistanceSkills.WATER_ATTACK_RESISTANCE.get());
                skills.add(SpiritualMagics.WATER.get());
                break;
            case "darkness":
                skills.add(ResistanceSkills.DARKNESS_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player, ResistanceSkills.DARKNESS_ATTACK_RESISTANCE.get());
                skills.add(SpiritualMagics.DARKNESS.get());
                break;
            case "space":
                skills.add(ExtraSkills.SPATIAL_MANIPULATION.get());
                skills.add(ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player, ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get());
                skills.add(SpiritualMagics.SPACE.get());
                break;
            case "wind":
                skills.add(ExtraSkills.WIND_MANIPULATION.get());
                skills.add(ResistanceSkills.WIND_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player, ResistanceSkills.WIND_ATTACK_RESISTANCE.get());
                skills.add(SpiritualMagics.WIND.get());
                break;
            case "earth":
                skills.add(ExtraSkills.EARTH_MANIPULATION.get());
                skills.add(ResistanceSkills.EARTH_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player, ResistanceSkills.EARTH_ATTACK_RESISTANCE.get());
                skills.add(SpiritualMagics.EARTH.get());
                break;
            case "light":
                skills.add(ResistanceSkills.LIGHT_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player, ResistanceSkills.LIGHT_ATTACK_RESISTANCE.get());
                skills.add(SpiritualMagics.LIGHT.get());
                break;
            default:
                break;
        }

        // Callers own the returned list; changing it has no effect on later calls, which build a
        // fresh one.
        return skills;
    }

    /**
     * Returns exactly one intrinsic transform skill for a recognised element, or an empty list
     * otherwise. Nothing is learned here, unlike the lesser tier.
     */
    public static List<TensuraSkill> getMediumSpiritSkills() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return new ArrayList<>();

        List<TensuraSkill> skills = new ArrayList<>();
        // Uses the same seven element strings as the lesser tier, so a new element must be added
        // to all three switches to be recognised everywhere.
        switch (MysticismPlayerCapability.getElement(player)) {
            case "fire":
                skills.add(IntrinsicSkills.FLAME_TRANSFORM.get());
                break;
            case "water":
                skills.add(IntrinsicSkills.WATER_TRANSFORM.get());
                break;
            case "darkness":
                skills.add(IntrinsicSkills.DARKNESS_TRANSFORM.get());
                break;
            case "space":
                skills.add(IntrinsicSkills.SPACE_TRANSFORM.get());
                break;
            case "wind":
                skills.add(IntrinsicSkills.WIND_TRANSFORM.get());
                break;
            case "earth":
                skills.add(IntrinsicSkills.EARTH_TRANSFORM.get());
                break;
            case "light":
                skills.add(IntrinsicSkills.LIGHT_TRANSFORM.get());
                break;
            default:
                break;
        }
        return skills;
    }

    /**
     * Uses the same mapping as the medium tier but picks the extra-skill magic transform variants.
     * The result holds at most one entry.
     */
    public static List<TensuraSkill> getGreaterSpiritSkills() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return new ArrayList<>();

        List<TensuraSkill> skills = new ArrayList<>();
        switch (MysticismPlayerCapability.getElement(player)) {
            case "fire":
                skills.add(ExtraSkills.MAGIC_FLAME_TRANSFORM.get());
                break;
            case "water":
                skills.add(ExtraSkills.MAGIC_WATER_TRANSFORM.get());
                break;
            case "darkness":
                skills.add(ExtraSkills.MAGIC_DARKNESS_TRANSFORM.get());
                break;
            case "space":
                skills.add(ExtraSkills.MAGIC_SPACE_TRANSFORM.get());
                break;
            case "wind":
                skills.add(ExtraSkills.MAGIC_WIND_TRANSFORM.get());
                break;
            case "earth":
                skills.add(ExtraSkills.MAGIC_EARTH_TRANSFORM.get());
                break;
            case "light":
                skills.add(ExtraSkills.MAGIC_LIGHT_TRANSFORM.get());
                break;
            default:
                break;
        }
        return skills;
    }
}
