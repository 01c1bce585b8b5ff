// Stand-in for Minecraft's SculkSensorBlockEntity: only what trmysticism calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;

/** Hears game events around it (a mixin of the mod may veto hearing). */
public class SculkSensorBlockEntity extends BlockEntity implements GameEventListener {
    public SculkSensorBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /**
     * shouldListen: whether the event is heard. Every event that reaches it is (vibration
     * distances and occlusion are not modelled); the mod's mixin injects at the head of this method.
     */
    public boolean shouldListen(ServerLevel level, GameEventListener listener, BlockPos pos, GameEvent event, GameEvent.Context context) {
        return !level.f_46443_;
    }
}
