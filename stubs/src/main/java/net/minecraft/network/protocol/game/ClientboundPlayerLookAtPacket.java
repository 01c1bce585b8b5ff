// Stand-in for Minecraft's ClientboundPlayerLookAtPacket: turn the player to look at a point.
package net.minecraft.network.protocol.game;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.protocol.Packet;

/**
 * Only the point form exists; Minecraft's packet can also aim at an entity, and exposes its
 * values.
 */
public class ClientboundPlayerLookAtPacket implements Packet<Object> {
    private final EntityAnchorArgument.Anchor fromAnchor;
    private final double x;
    private final double y;
    private final double z;

    public ClientboundPlayerLookAtPacket(EntityAnchorArgument.Anchor fromAnchor, double x, double y, double z) {
        this.fromAnchor = fromAnchor;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "ClientboundPlayerLookAtPacket{" + "fromAnchor=" + this.fromAnchor + ", " + "x=" + this.x + ", " + "y=" + this.y + ", " + "z=" + this.z + "}";
    }
}
