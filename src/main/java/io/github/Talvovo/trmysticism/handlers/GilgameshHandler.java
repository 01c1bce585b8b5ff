/*
 * Makes any TerritoryEntity immune to spiritual damage, energy drain, attacks and hurt events.
 * Each of these four events is cancelled whenever its entity is a TerritoryEntity.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.event.EnergyDrainEvent;
import com.github.manasmods.tensura.event.SpiritualHurtEvent;

import io.github.Talvovo.trmysticism.entity.skill.TerritoryEntity;

import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No modid is given, so this class is registered on the default event bus for the mod that
 * contains it.
 */
@Mod.EventBusSubscriber
public class GilgameshHandler {
    @SubscribeEvent
    public static void onSpiritualDamage(SpiritualHurtEvent event) {
        if (event.getEntity() instanceof TerritoryEntity) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEnergyDrain(EnergyDrainEvent event) {
        if (event.getEntity() instanceof TerritoryEntity) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onAttackEvent(LivingAttackEvent event) {
        if (event.getEntity() instanceof TerritoryEntity) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onHurtEvent(LivingHurtEvent event) {
        if (event.getEntity() instanceof TerritoryEntity) event.setCanceled(true);
    }

}
