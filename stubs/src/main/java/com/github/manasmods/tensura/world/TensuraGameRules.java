// Stand-in for Tensura's TensuraGameRules: the host's game rules that trmysticism reads.
package com.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class TensuraGameRules {
    /** Percentage of the normal EP gain that kills give. */
    public static final GameRules.Key<GameRules.IntegerValue> EP_GAIN = GameRules.m_46189_("epGain",
            GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(100));
    /** Percentage of a skill's magicule cost that is charged. */
    public static final GameRules.Key<GameRules.IntegerValue> MP_SKILL_COST = GameRules.m_46189_("mpSkillCost",
            GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(100));
    /** Least EP that stealing EP leaves a target with. */
    public static final GameRules.Key<GameRules.IntegerValue> MIN_EP = GameRules.m_46189_("minEp",
            GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(100));
    public static final GameRules.Key<GameRules.BooleanValue> SKILL_GRIEF = GameRules.m_46189_("skillGrief",
            GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> EP_STEAL = GameRules.m_46189_("epSteal",
            GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> NO_PLAYER_MIND_CONTROL = GameRules.m_46189_("noPlayerMindControl",
            GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));

    /** Loads the class so that the rules are known before any world's game rules are made. */
    public static void init() {
    }

    public static boolean canSkillGrief(Level level) {
        return level.m_46469_().m_46207_(SKILL_GRIEF);
    }

    public static boolean canEpSteal(Level level) {
        return level.m_46469_().m_46207_(EP_STEAL);
    }

    public static int getMinEp(Level level) {
        return level.m_46469_().m_46215_(MIN_EP);
    }

    public static boolean noPlayerMindControl(Level level) {
        return level.m_46469_().m_46207_(NO_PLAYER_MIND_CONTROL);
    }
}
