// Stand-in for Minecraft's Warden: only what trmysticism calls.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;

public class Warden extends Monster {
    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * The mixin point deciding whether a game event reaches the warden: a living warden in that
     * level listens to events not caused by another warden.
     */
    public boolean shouldListen(ServerLevel level, GameEventListener listener, BlockPos pos, GameEvent event, GameEvent.Context context) {
        return !m_21224_() && !m_213877_() && level == f_19853_ && !(context.f_223711_() instanceof Warden);
    }
}
