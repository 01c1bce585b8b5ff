// Stand-in for Minecraft's PortalInfo: only what trmysticism calls.
package net.minecraft.world.level.portal;

import net.minecraft.world.phys.Vec3;

/** Where an entity arrives after a dimension change, with its motion and rotation. */
public class PortalInfo {
    public final Vec3 pos;
    public final Vec3 speed;
    public final float yRot;
    public final float xRot;

    public PortalInfo(Vec3 pos, Vec3 speed, float yRot, float xRot) {
        this.pos = pos;
        this.speed = speed;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
