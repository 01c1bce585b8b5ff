/*
 * Defines four skill settings in two config sections and exposes their current values through
 * static getters. Everything is built during static initialization in text order: the default id
 * list, then the builder, then the static block that defines the entries, then SPEC. That order is
 * what lets SPEC contain all four entries. Both ultimate lists share one default list.
 */
package io.github.Talvovo.trmysticism.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Skill settings: which ultimates may be used and obtained (full "namespace:path" ids), whether
 * unique skills drop from the compatibility kills, and whether Spotlight drives players to attack.
 * The start registers SPEC.
 */
public class MysticismSkillsConfig {
    /**
     * Each short name gets the mod namespace, so "viciel" becomes "trmysticism:viciel". The result
     * is an unmodifiable list that serves as the default for both lists below.
     */
    private static final List<String> ULTIMATES = List.of("adephaga", "amaterasu", "antaeus", "antevorta", "apollo",
            "satanael", "dionysus", "galileo", "takemikazuchi", "susanoo", "sephirot", "tsukuyomi", "ignis", "mephisto",
            "sariel", "hades", "laverna", "oizys", "beelzebub", "bushyasta", "uriel", "sandalphon", "xezbeth", "viciel",
            "antithesis", "asmodeus", "pernida", "heracles", "belphegor", "invictus", "ame_no_uzume_no_mikoto",
            "gilgamesh").stream().map(path -> "trmysticism:" + path).toList();

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_ULTIMATES;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> OBTAINABLE_ULTIMATES;
    private static final ForgeConfigSpec.BooleanValue SKILL_ULTIMATE_COMPATIBILITY;
    private static final ForgeConfigSpec.BooleanValue AME_NO_UZUME_PLAYER_ATTACK;

    static {
        // Each push is paired with a pop, so keys land under "ultimates" or "skills". Without the
        // pop below, "skills" would nest inside "ultimates".
        BUILDER.push("ultimates");
        ALLOWED_ULTIMATES = BUILDER.comment("Ultimate skills that can be used")
                .defineList("allowedUltimates", ULTIMATES, entry -> entry instanceof String);
        OBTAINABLE_ULTIMATES = BUILDER.comment("Ultimate skills that can be obtained")
                .defineList("obtainableUltimates", ULTIMATES, entry -> entry instanceof String);
        BUILDER.pop();
        BUILDER.push("skills");
        SKILL_ULTIMATE_COMPATIBILITY = BUILDER.comment("Whether killing certain entities can drop unique skills")
                .define("skillUltimateCompatibility", true);
        AME_NO_UZUME_PLAYER_ATTACK = BUILDER.comment("Whether Spotlight makes players attack the afflicted entity")
                .define("ameNoUzumePlayerAttack", true);
        BUILDER.pop();
    }

    /**
     * Must stay below the static block. Moved above it, build would run before any define, and the
     * spec would hold no entries.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static List<? extends String> getAllowedUltimates() {
        return ALLOWED_ULTIMATES.get();
    }

    public static List<? extends String> getObtainableUltimates() {
        return OBTAINABLE_ULTIMATES.get();
    }

    public static boolean getSkillUltimateCompatibility() {
        return SKILL_ULTIMATE_COMPATIBILITY.get();
    }

    public static boolean getAmeNoUzumePlayerAttack() {
        return AME_NO_UZUME_PLAYER_ATTACK.get();
    }
}
