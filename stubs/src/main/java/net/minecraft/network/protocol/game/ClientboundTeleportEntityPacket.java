// Stand-in for Minecraft's ClientboundTeleportEntityPacket: an entity's new position.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;
import net.minecraft.network.protocol.Packet;

public class ClientboundTeleportEntityPacket implements Packet<Object> {
    /**
     * Keeps the entity; Minecraft copies its position when built.
     */
    private final Entity entity;

    public ClientboundTeleportEntityPacket(Entity entity) {
        this.entity = entity;
    }

    @Override
    public String toString() {
        return "ClientboundTeleportEntityPacket{" + "entity=" + this.entity + "}";
    }
}
