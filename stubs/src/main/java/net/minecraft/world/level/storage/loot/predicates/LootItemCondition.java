// Stand-in for Minecraft's LootItemCondition: only what trmysticism calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A condition a loot roll must meet. */
public interface LootItemCondition extends Predicate<LootContext> {
    /** Builds a condition. */
    interface Builder {
        /** build */
        LootItemCondition m_6409_();
    }
}
