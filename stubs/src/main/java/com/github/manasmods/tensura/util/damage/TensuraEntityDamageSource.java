// Stand-in for Tensura's TensuraEntityDamageSource: a Tensura damage source caused by an entity (directly or through another).
package com.github.manasmods.tensura.util.damage;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class TensuraEntityDamageSource extends TensuraDamageSource {
    @Nullable
    private final Entity direct;
    @Nullable
    private final Entity owner;

    public TensuraEntityDamageSource(String msgId, @Nullable Entity entity) {
        this(msgId, entity, entity);
    }

    /** A source whose damage is dealt by direct (a projectile, a summon) on behalf of owner. */
    public TensuraEntityDamageSource(String msgId, @Nullable Entity direct, @Nullable Entity owner) {
        super(msgId);
        this.direct = direct;
        this.owner = owner;
    }

    @Override
    @Nullable
    public Entity m_7639_() {
        return this.owner;
    }

    @Override
    @Nullable
    public Entity m_7640_() {
        return this.direct;
    }
}
