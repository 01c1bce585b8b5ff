// Stand-in for Minecraft's GameEvent: only what trmysticism calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A vibration-making happening (a step, a hit, a block placed ...). */
public class GameEvent {
    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GameEvent{" + name + "}";
    }

    /** Who caused the event and which block state it touched. */
    public record Context(Entity f_223711_, BlockState f_223712_) {
    }
}
