// Stand-in for Minecraft's ClientboundAnimatePacket: an entity's animation (action id) to show.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;
import net.minecraft.network.protocol.Packet;

public class ClientboundAnimatePacket implements Packet<Object> {
    /**
     * Keeps the entity, not its id as Minecraft does, and has no getters.
     */
    private final Entity entity;
    private final int action;

    public ClientboundAnimatePacket(Entity entity, int action) {
        this.entity = entity;
        this.action = action;
    }

    @Override
    public String toString() {
        return "ClientboundAnimatePacket{" + "entity=" + this.entity + ", " + "action=" + this.action + "}";
    }
}
