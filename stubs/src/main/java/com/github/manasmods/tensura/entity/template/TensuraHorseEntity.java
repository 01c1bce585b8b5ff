// Stand-in for the host mod's TensuraHorseEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.template;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;

/**
 * The host's rideable horse-like mob.
 */
public class TensuraHorseEntity extends AbstractHorse {

    public TensuraHorseEntity(EntityType<? extends TensuraHorseEntity> type, Level level) {
        super(type, level);
    }

    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    /**
     * Gives the horse back to the owner (tamed), or leaves it wild when the owner is null.
     */
    public void resetOwner(UUID owner) {
        this.m_30586_(owner);
        this.m_30651_(owner != null);
    }
}
