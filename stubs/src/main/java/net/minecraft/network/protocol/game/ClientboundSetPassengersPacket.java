// Stand-in for Minecraft's ClientboundSetPassengersPacket: an entity's passengers changed.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetPassengersPacket implements Packet<Object> {
    /**
     * Keeps the vehicle, not the ids Minecraft copies.
     */
    private final Entity vehicle;

    public ClientboundSetPassengersPacket(Entity vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public String toString() {
        return "ClientboundSetPassengersPacket{" + "vehicle=" + this.vehicle + "}";
    }
}
