// Stand-in for Tensura's SpiritLevelUpdateEvent: posted before a player's spirit level of an element rises; canceling keeps it.
package com.github.manasmods.tensura.event;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SpiritLevelUpdateEvent extends Event {
    private final Player entity;
    private final MagicElemental elemental;
    private final SpiritualMagic.SpiritLevel spiritLevel;

    public SpiritLevelUpdateEvent(Player entity, MagicElemental elemental, SpiritualMagic.SpiritLevel spiritLevel) {
        this.entity = entity;
        this.elemental = elemental;
        this.spiritLevel = spiritLevel;
    }

    public Player getEntity() {
        return entity;
    }

    public MagicElemental getElemental() {
        return elemental;
    }

    public SpiritualMagic.SpiritLevel getSpiritLevel() {
        return spiritLevel;
    }
}
