package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierPart;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;

import org.jetbrains.annotations.NotNull;

/**
 * Barrier face that lets a projectile pass when the projectile's owner stands inside the bubble's
 * affected area.
 */
public class BubbleShieldBarrierPartEntity extends BarrierPart {
    public BubbleShieldBarrierPartEntity(BarrierEntity barrier, String name, Direction direction) {
        super(barrier, name, direction);
    }

    @Override
    public boolean m_7337_(@NotNull Entity entity) {
        if (entity instanceof Projectile projectile) {
            Entity owner = projectile.m_37282_();
            // Projectiles without an owner, and parts of other barrier types, fall through to the
            // base check.
            if (owner != null && barrier instanceof BubbleShieldBarrierEntity bubbleShieldBarrier) {
                // Check if the projectile's owner is inside the Bubble Shield's area
                if (bubbleShieldBarrier.getAffectedArea().m_82390_(owner.m_20182_())) {
                    // Allow the projectile to pass through
                    return false;
                }
            }
        }

        // Use the default behavior for other entities
        return super.m_7337_(entity);
    }
}
