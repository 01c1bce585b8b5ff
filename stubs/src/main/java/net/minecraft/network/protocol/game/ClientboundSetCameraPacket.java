// Stand-in for Minecraft's ClientboundSetCameraPacket: the entity a client's camera follows.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetCameraPacket implements Packet<Object> {
    private final Entity camera;

    public ClientboundSetCameraPacket(Entity camera) {
        this.camera = camera;
    }

    @Override
    public String toString() {
        return "ClientboundSetCameraPacket{" + "camera=" + this.camera + "}";
    }
}
