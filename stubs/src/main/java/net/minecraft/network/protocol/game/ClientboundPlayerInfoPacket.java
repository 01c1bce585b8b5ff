// Stand-in for Minecraft's ClientboundPlayerInfoPacket: adds or removes players from the client's tab list.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoPacket implements Packet<Object> {
    private final Action action;
    private final List<ServerPlayer> players;

    public ClientboundPlayerInfoPacket(Action action, ServerPlayer... players) {
        this.action = action;
        this.players = List.of(players);
    }

    @Override
    public String toString() {
        return "ClientboundPlayerInfoPacket{" + this.action + ", " + this.players + "}";
    }

    /**
     * Minecraft's packet also has game-mode, latency and display-name update actions.
     */
    public enum Action {
        ADD_PLAYER,
        REMOVE_PLAYER
    }
}
