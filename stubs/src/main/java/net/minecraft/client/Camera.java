// Stand-in for Minecraft's Camera: the entity the view follows and the eye position.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    /** Places the camera at the entity's eyes. */
    public void setup(Entity entity) {
        this.entity = entity;
        this.position = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    /** The entity the camera follows. */
    public Entity m_90592_() {
        return entity;
    }

    /** The camera position. */
    public Vec3 m_90583_() {
        return position;
    }
}
