/*
 * Declares five boolean game rules in the MISC category and keeps their keys in static fields for
 * lookup elsewhere.
 */
package io.github.Talvovo.trmysticism.world;

import net.minecraft.world.level.GameRules;

@SuppressWarnings("unused")
public class MysticismGamerules {
    /**
     * Null until registryGameRules runs, so that method must run before any key is read; the
     * fields are non-final because it assigns them.
     */
    public static GameRules.Key<GameRules.BooleanValue> MILIM_MODE;
    public static GameRules.Key<GameRules.BooleanValue> ENABLE_ULTIMATE_SKILL_ACQUISITION;
    public static GameRules.Key<GameRules.BooleanValue> INSECT_EP_SPLIT;
    public static GameRules.Key<GameRules.BooleanValue> LOSE_UNIQUE_ON_UPGRADE;
    public static GameRules.Key<GameRules.BooleanValue> SOUL_QUALITY_MODE;

    /**
     * Registers the mod's gamerules.
     */
    public static void registryGameRules() {
        // milimMode, splitInsectEPRequirements and loseUniqueOnUpgrade default to false, while
        // enableUltAcquisition and soulQualityMode default to true. The quoted strings are the
        // names used with the /gamerule command.
        MysticismGamerules.MILIM_MODE = GameRules.m_46189_(
                "milimMode", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(false));

        MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION = GameRules.m_46189_(
                "enableUltAcquisition", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(true));

        MysticismGamerules.INSECT_EP_SPLIT = GameRules.m_46189_(
                "splitInsectEPRequirements", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(false));

        MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE = GameRules.m_46189_(
                "loseUniqueOnUpgrade", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(false));

        MysticismGamerules.SOUL_QUALITY_MODE = GameRules.m_46189_(
                "soulQualityMode", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(true));
    }
}
