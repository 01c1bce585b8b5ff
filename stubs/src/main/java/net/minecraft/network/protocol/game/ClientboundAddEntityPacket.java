// Stand-in for Minecraft's ClientboundAddEntityPacket: spawns an entity on the client, with one int of extra data.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<Object> {
    private final Entity entity;
    private final int data;

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this.entity = entity;
        this.data = data;
    }

    public Entity entity() {
        return this.entity;
    }

    /** getData */
    public int m_131509_() {
        return this.data;
    }

    @Override
    public String toString() {
        return "ClientboundAddEntityPacket{entity=" + this.entity + ", data=" + this.data + "}";
    }
}
