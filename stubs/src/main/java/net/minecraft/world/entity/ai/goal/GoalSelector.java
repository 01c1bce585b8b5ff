// Stand-in for Minecraft's GoalSelector: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final List<WrappedGoal> entries = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        entries.add(new WrappedGoal(priority, goal));
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        // Gives a new copy on each call, so removing goals from it has no effect here; the game
        // returns its live set of goals.
        return new LinkedHashSet<>(entries);
    }

    /**
     * Stops goals that may not continue, then starts usable goals whose flags are free or held by
     * an interruptable goal of a lower priority (higher number), then ticks the running ones.
     */
    public void m_25373_() {
        for (WrappedGoal entry : entries) {
            if (entry.running && !entry.goal.m_8045_()) {
                stop(entry);
            }
        }
        List<WrappedGoal> byPriority = new ArrayList<>(entries);
        // Sorting by priority is this stub's own; the game goes through its goals in the order
        // they were added.
        byPriority.sort((a, b) -> Integer.compare(a.priority, b.priority));
        for (WrappedGoal entry : byPriority) {
            if (entry.running || !canTakeFlags(entry) || !entry.goal.m_8036_()) {
                continue;
            }
            for (Goal.Flag flag : entry.goal.m_7684_()) {
                WrappedGoal holder = locks.get(flag);
                if (holder != null) {
                    stop(holder);
                }
                locks.put(flag, entry);
            }
            entry.running = true;
            entry.goal.m_8056_();
        }
        for (WrappedGoal entry : entries) {
            if (entry.running) {
                entry.goal.m_8037_();
            }
        }
    }

    private boolean canTakeFlags(WrappedGoal entry) {
        for (Goal.Flag flag : entry.goal.m_7684_()) {
            WrappedGoal holder = locks.get(flag);
            if (holder != null && (holder.priority <= entry.priority || !holder.goal.m_6767_())) {
                return false;
            }
        }
        return true;
    }

    private void stop(WrappedGoal entry) {
        entry.running = false;
        entry.goal.m_8041_();
        locks.values().removeIf(holder -> holder == entry);
    }
}
