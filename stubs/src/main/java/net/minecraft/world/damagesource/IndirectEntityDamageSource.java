// Stand-in for Minecraft's IndirectEntityDamageSource (for the host's damage sources): a hit by one entity on behalf of another.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class IndirectEntityDamageSource extends EntityDamageSource {
    private final Entity owner;

    public IndirectEntityDamageSource(String msgId, Entity direct, Entity owner) {
        super(msgId, direct);
        this.owner = owner;
    }

    @Override
    public Entity m_7639_() {
        return owner;
    }
}
