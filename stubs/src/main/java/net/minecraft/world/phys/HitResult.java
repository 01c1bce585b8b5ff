// Stand-in for Minecraft's HitResult: only what trmysticism calls.
package net.minecraft.world.phys;

/** Where a ray (a look, a projectile) stopped. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** getLocation */
    public Vec3 m_82450_() {
        return location;
    }

    /** getType */
    public abstract HitResult.Type m_6662_();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
