// Stand-in for Tensura's NamingEvent: posted when an entity is named; the cost follows the named entity's EP.
package com.github.manasmods.tensura.event;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.network.play2server.RequestNamingGUIPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class NamingEvent extends Event {
    private final LivingEntity entity;
    private final ServerPlayer namer;
    private final RequestNamingGUIPacket.NamingType type;
    private double originalCost;
    private double calculatedCost;
    private String name;

    /** A cost of 0 or less is worked out from the named entity's EP (a tenth of it). */
    public NamingEvent(LivingEntity entity, ServerPlayer namer, double originalCost, RequestNamingGUIPacket.NamingType type, String name) {
        this.entity = entity;
        this.namer = namer;
        this.type = type;
        this.name = name;
        double ep = entity instanceof Player player ? TensuraPlayerCapability.getBaseEP(player) : TensuraEPCapability.getEP(entity);
        this.originalCost = originalCost > 0.0 ? originalCost : ep / 10.0;
        this.calculatedCost = this.originalCost;
    }

    public double getOriginalCost() {
        return originalCost;
    }

    public double getCalculatedCost() {
        return calculatedCost;
    }

    public String getName() {
        return name;
    }
}
