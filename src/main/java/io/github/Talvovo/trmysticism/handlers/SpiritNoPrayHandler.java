/*
 * Stops players of the spirit races from praying at praying-path blocks in the Labyrinth
 * dimension. Each tick, for a spirit player who is crouching in the Labyrinth, it resets the
 * praying progress of every praying-path block entity within one block. On the first such contact
 * of each crouch, it sends a red warning and sets a spirit cooldown. The static map remembers, per
 * player UUID, whether that one-time penalty has already fired during the current crouch.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.block.entity.PrayingPathBlockEntity;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class SpiritNoPrayHandler {

    /**
     * The value is true once the warning and cooldown have been applied in the current crouch. It
     * goes back to false on any tick where the player is not crouching.
     */
    private static final Map<UUID, Boolean> crouchedPlayers = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;

        Race race = TensuraPlayerCapability.getRace(player);
        // The allowed set is the nine spirit and plant races looked up from the race registry.
        // Players with no race, or with any other race, return early and never touch the map. The
        // second condition also returns on one side of the game, so the logic runs once.
        if ((race == null || !(
                (race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_SPIRIT)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PIXIE)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRYAD)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.VERDANT_LORD)) ||
                        race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FOLIARIS)))))
                || player.f_19853_.m_5776_()) {
            return;
        }

        Level level = player.f_19853_;
        UUID playerUUID = player.m_20148_();

        // The branch test is the crouch test. Crouching outside the Labyrinth leaves the stored
        // flag as it was; only not crouching clears it.
        if (player.m_6047_()) {
            if (level.m_46472_() == TensuraDimensions.LABYRINTH) {

                BlockPos playerPos = player.m_20183_();

                // Check every block in a 3x3x3 area around the player
                for (BlockPos pos : BlockPos.m_121940_(playerPos.m_7918_(-1, -1, -1), playerPos.m_7918_(1, 1, 1))) {

                    // The box spans from -1 to +1 on each axis, so 27 positions are checked, the
                    // player's own block among them.
                    BlockEntity blockEntity = level.m_7702_(pos);
                    if (blockEntity instanceof PrayingPathBlockEntity prayingEntity) {
                        // Praying progress is reset on every tick and for every matching block in
                        // range, not only on the first contact, so it cannot build up while the
                        // spirit player crouches nearby.
                        prayingEntity.setPrayingTick(player, 0);

                        // Only warn and apply the cooldown once per crouch
                        if (!crouchedPlayers.getOrDefault(playerUUID, false)) {

                            player.m_5661_(Component.m_237115_("trmysticism.prayingpath.spirit_detected")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);


                            // The cooldown is set to a fixed 1000 each time the penalty fires, not
                            // added to any existing value.
                            TensuraSkillCapability.setSpiritCooldown(player, 1000);


                            crouchedPlayers.put(playerUUID, true);
                        }
                    }
                }
            }
        } else {

            crouchedPlayers.put(playerUUID, false);
        }
    }
}
