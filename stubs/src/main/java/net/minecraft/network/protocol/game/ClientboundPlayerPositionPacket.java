// Stand-in for Minecraft's ClientboundPlayerPositionPacket: only its RelativeArgument flags, which trmysticism names.
package net.minecraft.network.protocol.game;

public class ClientboundPlayerPositionPacket {
    private ClientboundPlayerPositionPacket() {
    }

    public enum RelativeArgument {
        X,
        Y,
        Z,
        Y_ROT,
        X_ROT
    }
}
