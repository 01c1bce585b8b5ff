// Stand-in for Minecraft's WrappedGoal: a goal with its priority in a GoalSelector.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    final int priority;
    final Goal goal;
    boolean running;

    WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** getGoal */
    public Goal m_26015_() {
        return goal;
    }
}
