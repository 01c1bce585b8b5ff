/*
 * Maps each MagicElemental to cumulative tier lists of spiritual magic skills, and grants or
 * removes those skills on a server player through the player's SkillStorage. grant and revoke pick
 * one tier list by a 1-based tier. When the tier is 5 or more they switch to the flat ALL_SKILLS
 * list and ignore the element. revokeMax clears every tier of one element. revokeAll clears all
 * magics and the element manipulation skills, then resets the mastery of elemental attack
 * resistances. Both tables are filled once during static initialization, and no later code here
 * writes to them; each removal path that changes anything ends with a single syncAll.
 */
package io.github.Talvovo.trmysticism.util;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.skill.resist.DarknessAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.EarthAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.FireAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.LightAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.ability.skill.resist.SpatialAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.WaterAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.WindAttackResistance;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import io.github.Talvovo.trmysticism.registry.magic.MysticismSpiritualMagics;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class ContractMagicTable {
    private ContractMagicTable() {}            // utility class

    /* all magics, used for tier ≥5 */
    private static final List<Supplier<?>> ALL_SKILLS = List.of(

            /* Flame */
            SpiritualMagics.FIRE, SpiritualMagics.FIRE_BOLT, SpiritualMagics.FIRE_BREATH,
            SpiritualMagics.FLARE_CIRCLE, SpiritualMagics.HELLFIRE,

            /* Wind */
            SpiritualMagics.WIND, SpiritualMagics.WIND_BLADE, SpiritualMagics.LIGHTNING_LANCE,
            SpiritualMagics.AERIAL_BLADE, SpiritualMagics.ELECTRO_BLAST,

            /* Earth */
            SpiritualMagics.EARTH, SpiritualMagics.EARTH_SPIKES, SpiritualMagics.EARTH_STORM,
            SpiritualMagics.EARTH_JAIL, SpiritualMagics.MAGMA_SURGE,

            /* Light */
            SpiritualMagics.LIGHT, SpiritualMagics.SOLAR_BEAM, SpiritualMagics.SOLAR_WAVE,
            SpiritualMagics.SOLAR_FLARE, SpiritualMagics.SOLAR_RAIN,

            /* Space */
            SpiritualMagics.SPACE, SpiritualMagics.SHRINK, SpiritualMagics.TELEPORT,
            SpiritualMagics.GATE, SpiritualMagics.SWIPE, MysticismSpiritualMagics.SPATIAL_VOID,

            /* Water */
            SpiritualMagics.WATER, SpiritualMagics.WATER_CUTTER, SpiritualMagics.ACID_RAIN,
            SpiritualMagics.BLIZZARD, SpiritualMagics.MEGIDDO,

            /* Darkness */
            SpiritualMagics.DARKNESS, SpiritualMagics.DARK_CUBE, SpiritualMagics.SHADOW_BIND,
            SpiritualMagics.TRUE_DARKNESS, SpiritualMagics.DARKNESS_CANNON
    );

    /**
     * For each element, index i holds the skills for tier i+1. Each tier repeats the previous
     * tier's entries and adds more, so one tier's list is everything up to that tier. SPACE has
     * four tiers and every other element has three. Every entry here also appears in ALL_SKILLS,
     * which holds the 36 suppliers in the same element order.
     */
    private static final Map<MagicElemental, List<List<Supplier<?>>>> TABLE =
            new EnumMap<>(MagicElemental.class);

    static {
        /* Flame ---------------------------------------------------------- */
        List<Supplier<?>> FLAME_1 = List.of(SpiritualMagics.FIRE);
        List<Supplier<?>> FLAME_2 = List.of(SpiritualMagics.FIRE,
                SpiritualMagics.FIRE_BOLT,
                SpiritualMagics.FIRE_BREATH);
        List<Supplier<?>> FLAME_3 = List.of(SpiritualMagics.FIRE,
                SpiritualMagics.FIRE_BOLT,
                SpiritualMagics.FIRE_BREATH,
                SpiritualMagics.FLARE_CIRCLE,
                SpiritualMagics.HELLFIRE);

        /* Wind ----------------------------------------------------------- */
        List<Supplier<?>> WIND_1 = List.of(SpiritualMagics.WIND);
        List<Supplier<?>> WIND_2 = List.of(SpiritualMagics.WIND,
                SpiritualMagics.WIND_BLADE,
                SpiritualMagics.LIGHTNING_LANCE);
        List<Supplier<?>> WIND_3 = List.of(SpiritualMagics.WIND,
                SpiritualMagics.WIND_BLADE,
                SpiritualMagics.LIGHTNING_LANCE,
                SpiritualMagics.AERIAL_BLADE,
                SpiritualMagics.ELECTRO_BLAST);

        /* Earth ---------------------------------------------------------- */
        List<Supplier<?>> EARTH_1 = List.of(SpiritualMagics.EARTH);
        List<Supplier<?>> EARTH_2 = List.of(SpiritualMagics.EARTH,
                SpiritualMagics.EARTH_SPIKES,
                SpiritualMagics.EARTH_STORM);
        List<Supplier<?>> EARTH_3 = List.of(SpiritualMagics.EARTH,
                SpiritualMagics.EARTH_SPIKES,
                SpiritualMagics.EARTH_STORM,
                SpiritualMagics.EARTH_JAIL,
                SpiritualMagics.MAGMA_SURGE);

        /* Light ---------------------------------------------------------- */
        List<Supplier<?>> LIGHT_1 = List.of(SpiritualMagics.LIGHT);
        List<Supplier<?>> LIGHT_2 = List.of(SpiritualMagics.LIGHT,
                SpiritualMagics.SOLAR_BEAM,
                SpiritualMagics.SOLAR_WAVE);
        List<Supplier<?>> LIGHT_3 = List.of(SpiritualMagics.LIGHT,
                SpiritualMagics.SOLAR_BEAM,
                SpiritualMagics.SOLAR_WAVE,
                SpiritualMagics.SOLAR_FLARE,
                SpiritualMagics.SOLAR_RAIN);

        /* Space ---------------------------------------------------------- */
        List<Supplier<?>> SPACE_1 = List.of(SpiritualMagics.SPACE);
        List<Supplier<?>> SPACE_2 = List.of(SpiritualMagics.SPACE,
                SpiritualMagics.SHRINK,
                SpiritualMagics.TELEPORT,
                SpiritualMagics.GATE);
        List<Supplier<?>> SPACE_3 = List.of(SpiritualMagics.SPACE,
                SpiritualMagics.SHRINK,
                SpiritualMagics.TELEPORT,
                SpiritualMagics.GATE,
                SpiritualMagics.SWIPE);
        // Only SPACE reaches a fourth tier, adding SPATIAL_VOID from this mod's own magic
        // registry. Its second tier also adds three skills rather than two.
        List<Supplier<?>> SPACE_4 = List.of(SpiritualMagics.SPACE,
                SpiritualMagics.SHRINK,
                SpiritualMagics.TELEPORT,
                SpiritualMagics.GATE,
                SpiritualMagics.SWIPE,
                MysticismSpiritualMagics.SPATIAL_VOID);

        /* Water ---------------------------------------------------------- */
        List<Supplier<?>> WATER_1 = List.of(SpiritualMagics.WATER);
        List<Supplier<?>> WATER_2 = List.of(SpiritualMagics.WATER,
                SpiritualMagics.WATER_CUTTER,
                SpiritualMagics.ACID_RAIN);
        List<Supplier<?>> WATER_3 = List.of(SpiritualMagics.WATER,
                SpiritualMagics.WATER_CUTTER,
                SpiritualMagics.ACID_RAIN,
                SpiritualMagics.BLIZZARD,
                SpiritualMagics.MEGIDDO);

        /* Darkness ------------------------------------------------------- */
        List<Supplier<?>> DARK_1 = List.of(SpiritualMagics.DARKNESS);
        List<Supplier<?>> DARK_2 = List.of(SpiritualMagics.DARKNESS,
                SpiritualMagics.DARK_CUBE,
                SpiritualMagics.SHADOW_BIND);
        List<Supplier<?>> DARK_3 = List.of(SpiritualMagics.DARKNESS,
                SpiritualMagics.DARK_CUBE,
                SpiritualMagics.SHADOW_BIND,
                SpiritualMagics.TRUE_DARKNESS,
                SpiritualMagics.DARKNESS_CANNON);

        /* ---------- register into TABLE -------------------------------- */
        TABLE.put(MagicElemental.FLAME ,  List.of(FLAME_1, FLAME_2, FLAME_3));
        TABLE.put(MagicElemental.WIND  ,  List.of(WIND_1,  WIND_2,  WIND_3));
        TABLE.put(MagicElemental.EARTH ,  List.of(EARTH_1, EARTH_2, EARTH_3));
        TABLE.put(MagicElemental.LIGHT ,  List.of(LIGHT_1, LIGHT_2, LIGHT_3));
        TABLE.put(MagicElemental.SPACE ,  List.of(SPACE_1, SPACE_2, SPACE_3, SPACE_4));
        TABLE.put(MagicElemental.WATER ,  List.of(WATER_1, WATER_2, WATER_3));
        TABLE.put(MagicElemental.DARKNESS,List.of(DARK_1,  DARK_2,  DARK_3));
    }

    /** Grant skills for one element + tier (1-based).  Tier ≥5 = “all magics”. */
    public static void grant(ServerPlayer contractee, MagicElemental element, int tier) {
        // At tier 5 or above the element is never read and all 36 ALL_SKILLS entries are learned.
        // For example, grant(p, FLAME, 7) also teaches every water and darkness spell. Because
        // this check comes before the table lookup, a null element is harmless on this path.
        if (tier >= 5) {
            // Each supplier must yield a ManasSkill; otherwise the cast throws ClassCastException
            // partway through, leaving the earlier skills already learned.
            ALL_SKILLS.forEach(s -> SkillUtils.learnSkill(contractee, (ManasSkill) s.get(), 0));
            return;
        }
        List<List<Supplier<?>>> tiers = TABLE.get(element);
        // Out-of-range requests return silently: a tier of 0 or below, an element with no table
        // entry or a null element, or a tier above that element's list count. FLAME has 3 lists,
        // so tier 4 gives 4 > 3 and returns, while SPACE tier 4 passes.
        if (tiers == null || tier < 1 || tier > tiers.size()) return;
        // tier - 1 turns the 1-based tier into a list index, so SPACE tier 4 gives index 3, which
        // is SPACE_4. Since the lists are cumulative, this grants every skill up to that tier.
        tiers.get(tier - 1).forEach(s -> SkillUtils.learnSkill(contractee, (ManasSkill) s.get(), 0));
    }

    /** Revoke skills for one element + tier (or all if ≥5). */
    public static void revoke(ServerPlayer contractee, MagicElemental element, int tier) {
        SkillStorage storage = SkillAPI.getSkillsFrom(contractee);

        if (tier >= 5) {
            // forgetSkill runs for all 36 entries whether or not the player knows them, whereas
            // revokeAll checks getSkill first.
            ALL_SKILLS.forEach(s -> storage.forgetSkill((ManasSkill) s.get()));
            storage.syncAll();
            return;
        }

        List<List<Supplier<?>>> tiers = TABLE.get(element);
        // Uses the same bounds as grant. These early returns also skip syncAll, since nothing has
        // been removed at that point.
        if (tiers == null || tier < 1 || tier > tiers.size()) return;
        // Only the chosen tier's list is forgotten. Revoking WATER tier 2 removes WATER,
        // WATER_CUTTER and ACID_RAIN, because tier 2 repeats tier 1, but it leaves BLIZZARD and
        // MEGIDDO, which first appear in tier 3.
        tiers.get(tier - 1).forEach(s -> storage.forgetSkill((ManasSkill) s.get()));
        storage.syncAll();
    }

    /** Revoke the skills of every tier for the given element. */
    public static void revokeMax(ServerPlayer contractee, MagicElemental element) {
        SkillStorage storage = SkillAPI.getSkillsFrom(contractee);
        // A null or unmapped element returns before any sync, because EnumMap.containsKey(null) is
        // false.
        if (!TABLE.containsKey(element)) return;

        // Walks every tier list of the element. A skill that appears in several tiers is forgotten
        // once per list, so for FLAME, FIRE is forgotten three times and HELLFIRE once.
        TABLE.get(element).forEach(list ->
                list.forEach(s -> storage.forgetSkill((ManasSkill) s.get())));
        storage.syncAll();
    }

    /** Maps a spirit level to a tier; currently the level itself. */
    public static int spiritTier(int spiritLevel) { return spiritLevel; }

    /**
     * Strips all magics and seven manipulation skills, then lowers the mastery of seven elemental
     * resistances, and syncs once at the end. It needs no element or tier, so it clears whatever
     * grant gave. The set skips duplicates, and each skill is forgotten only if storage.getSkill
     * finds it.
     */
    public static void revokeAll(ServerPlayer contractee) {
        SkillStorage storage = SkillAPI.getSkillsFrom(contractee);

        // Collect every magic plus every element manipulation skill
        Set<ManasSkill> toForget = new LinkedHashSet<>();

        // A) every offensive entry
        ALL_SKILLS.forEach(s -> toForget.add((ManasSkill) s.get()));

        // B) element manipulation skills
        toForget.add(ExtraSkills.WATER_MANIPULATION.get());
        toForget.add(ExtraSkills.FLAME_MANIPULATION.get());
        toForget.add(ExtraSkills.WIND_MANIPULATION.get());
        toForget.add(ExtraSkills.SPATIAL_MANIPULATION.get());
        toForget.add(ExtraSkills.EARTH_MANIPULATION.get());
        // These two come from this mod's ExtraSkills registry. They are written fully qualified
        // because the imported name ExtraSkills refers to the other library's class.
        toForget.add(io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.LIGHT_MANIPULATION.get());
        toForget.add(io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.DARKNESS_MANIPULATION.get());

        // C) every spell inside the TIER table
        for (List<List<Supplier<?>>> tiers : TABLE.values())
            for (List<Supplier<?>> tierList : tiers)
                for (Supplier<?> s : tierList)
                    toForget.add((ManasSkill) s.get());

        // forget them all
        for (ManasSkill skill : toForget)
            if (storage.getSkill(skill).isPresent()) storage.forgetSkill(skill);

        // reset the mastery of elemental attack resistances
        for (ManasSkillInstance skillInstance : storage.getLearnedSkills()) {
            // Runs over the instances left after forgetting. Resistances are never put in
            // toForget, so they stay learned and only their mastery changes.
            if (skillInstance.getSkill() instanceof ResistSkill resistance) {
                if (resistance instanceof DarknessAttackResistance ||
                        resistance instanceof WaterAttackResistance ||
                        resistance instanceof FireAttackResistance ||
                        resistance instanceof WindAttackResistance ||
                        resistance instanceof SpatialAttackResistance ||
                        resistance instanceof EarthAttackResistance ||
                        resistance instanceof LightAttackResistance) {
                    // Mastery becomes the negative of the resistance's point requirement, so a
                    // requirement of 100 sets mastery to -100.
                    skillInstance.setMastery(-resistance.pointRequirement());
                }
            }
        }

        // A single sync covers both the forgotten skills and the mastery changes made above.
        storage.syncAll();
    }
}
