/*
 * Moves a player from the Labyrinth dimension into the Elemental Realm once their height lies
 * between 193 and 250. The check runs at the end of each player tick, and each transfer is logged
 * with the player's name.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;

import io.github.Talvovo.trmysticism.TensuraMysticism;
import io.github.Talvovo.trmysticism.registry.dimensions.ElementalRealmTeleporter;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ElementalTeleportHandler {

    // Labyrinth Entry
    @SubscribeEvent
    public static void labyrinthPortalTick(TickEvent.PlayerTickEvent event) {
        if(event.phase != TickEvent.Phase.END) return;
        Player p = event.player;
        if (p.f_19853_.m_5776_()) return;
        if(!(p.f_19853_.m_46472_().equals(TensuraDimensions.LABYRINTH))) return;

        // Skips the tick while m_20092_() is true.
        if(p.m_20092_()) return;
        double y = p.m_20186_();
        // The band is inclusive, so y = 193.0 and y = 250.0 both pass, while 192.9 and 250.1
        // return.
        if(y<193|| y>250 ) return;

        // TP player to the Elemental Realm.
        if (p instanceof ServerPlayer) {
            ServerPlayer sp = (ServerPlayer) p;
            MinecraftServer server = sp.m_20194_();
            if(server == null) return;
            // If the realm level is not available, the player stays where they are and nothing is
            // logged.
            ServerLevel level = server.m_129880_(MysticismDimensions.ELEMENTAL_REALM);
            if (level != null) {
                ElementalRealmTeleporter teleporter = new ElementalRealmTeleporter(false);
                // After a move, the LABYRINTH check above returns early on later ticks.
                sp.changeDimension(level, teleporter);
                sp.m_20091_();
                TensuraMysticism.LOGGER.info("Player sent to Elemental Realm: {}", sp.m_7755_().getString());
            }
        }
    }
}
