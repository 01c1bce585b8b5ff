package io.github.Talvovo.trmysticism.api;

import net.minecraft.world.entity.LivingEntity;

/**
 * A capability that knows the entity it is attached to.
 */
public interface ICapabilityHasOwner {
    LivingEntity getOwner();

    void setOwner(LivingEntity owner);
}
