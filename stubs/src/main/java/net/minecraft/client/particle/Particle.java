// Stand-in for Minecraft's Particle: a client particle that moves by its velocity until its lifetime ends.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Adds velocity to position each tick; unlike Minecraft's Particle, there is no gravity, friction
 * or collision.
 */
public abstract class Particle {
    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int age;
    protected int lifetime = 20;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        if (age++ >= lifetime) {
            removed = true;
            return;
        }
        x += xd;
        y += yd;
        z += zd;
    }
}
