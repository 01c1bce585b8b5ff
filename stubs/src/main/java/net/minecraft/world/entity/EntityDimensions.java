// Stand-in for Minecraft's EntityDimensions: only what trmysticism calls.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
        this.f_20379_ = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height, false);
    }

    public EntityDimensions m_20388_(float factor) {
        return m_20390_(factor, factor);
    }

    /** Scaled copy; fixed dimensions do not scale. */
    public EntityDimensions m_20390_(float widthFactor, float heightFactor) {
        if (f_20379_ || widthFactor == 1.0F && heightFactor == 1.0F) {
            return this;
        }
        return m_20395_(f_20377_ * widthFactor, f_20378_ * heightFactor);
    }

    @Override
    public String toString() {
        return "EntityDimensions w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + f_20379_;
    }
}
