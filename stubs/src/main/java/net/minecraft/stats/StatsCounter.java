// Stand-in for Minecraft's StatsCounter: a player's statistic values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /** getValue: 0 when never set. */
    public int m_13015_(Stat<?> stat) {
        return this.values.getOrDefault(stat, 0);
    }

    /** Adds to the value of a stat (what a player's awardStat does). */
    public void increment(Stat<?> stat, int amount) {
        this.values.merge(stat, amount, Integer::sum);
    }
}
