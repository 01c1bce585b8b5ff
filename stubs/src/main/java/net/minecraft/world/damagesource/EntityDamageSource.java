// Stand-in for Minecraft's EntityDamageSource (for the host's damage sources): damage dealt by an entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class EntityDamageSource extends DamageSource {
    protected final Entity f_19391_;

    public EntityDamageSource(String msgId, Entity entity) {
        super(msgId);
        this.f_19391_ = entity;
    }

    @Override
    public Entity m_7639_() {
        return f_19391_;
    }

    @Override
    public Entity m_7640_() {
        return f_19391_;
    }
}
