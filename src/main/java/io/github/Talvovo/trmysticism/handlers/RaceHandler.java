/*
 * Cancels a player setting their spawn in ELEMENTAL_REALM when their race's respawn dimension is a
 * different one. Players with no race, and spawn changes in any other dimension, pass through
 * unchanged.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RaceHandler {

    @SubscribeEvent
    public static void onSetSpawn(PlayerSetSpawnEvent e){
        Player player = e.getEntity();
        Race race = TensuraPlayerCapability.getRace(player);
        if(race != null){
            // Both comparisons use ==, so the dimension keys must be the same object to match.
            if(e.getSpawnLevel() == MysticismDimensions.ELEMENTAL_REALM && race.getRespawnDimension() != e.getSpawnLevel()){
                e.setCanceled(true);
            }
        }
    }
}
