/*
 * Makes players of the five angel races majin once they have eaten enough demon essence. When any
 * item use finishes, onItemConsumed keeps only demon essence, stops when the level's f_46443_ flag
 * is set, reads the player's stat count for that item, and passes it to shouldBecomeMajin, which
 * compares it with a per-tier threshold. A pass calls makePlayerMajin to set the majin flag, and
 * the player's race is not changed here.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;

import io.github.Talvovo.trmysticism.race.angel.ArchAngelRace;
import io.github.Talvovo.trmysticism.race.angel.CherubRace;
import io.github.Talvovo.trmysticism.race.angel.GreaterAngelRace;
import io.github.Talvovo.trmysticism.race.angel.LesserAngelRace;
import io.github.Talvovo.trmysticism.race.angel.SeraphimRace;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AngelMajinHandler {

    @SubscribeEvent
    public static void onItemConsumed(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof Player player) {
            ItemStack consumedItem = event.getItem();

            // Check if the item consumed is demon_essence
            if (consumedItem.m_41720_() == TensuraMobDropItems.DEMON_ESSENCE.get()) {

                // The return comes before the cast to ServerPlayer below, which assumes every
                // player reaching it is one.
                if (player.m_9236_().f_46443_) { return; }

                ServerPlayer serverPlayer = (ServerPlayer) player;

                // Get the total amount of demon_essence consumed by the player
                int essenceConsumed = serverPlayer.m_8951_().m_13015_(Stats.f_12982_.m_12902_(TensuraMobDropItems.DEMON_ESSENCE.get()));

                // Check if the player should become majin based on the race and essence consumed
                if (shouldBecomeMajin(player, essenceConsumed)) {
                    // Runs on every qualifying use, including when the player is already majin;
                    // nothing here checks the current flag first.
                    makePlayerMajin(player);
                }
            }
        }
    }

    /**
     * Matches the exact race class with getClass() ==, so subclasses, other races and a null race
     * all end at false. For example, a Cherub with a count of 6 gets 6 >= 7, which is false, while
     * a count of 7 passes. The int count arrives here widened to double.
     */
    private static boolean shouldBecomeMajin(Player player, double essenceConsumed) {
        // Get the current race of the player via Tensura's capability system
        Race playerRace = TensuraPlayerCapability.getRace(player);
        if (playerRace != null) {
            // Define the amount of demon essence required based on the race
            if (playerRace.getClass() == LesserAngelRace.class) {
                return essenceConsumed >= 1;
            } else if (playerRace.getClass() == GreaterAngelRace.class) {
                return essenceConsumed >= 3;
            } else if (playerRace.getClass() == ArchAngelRace.class) {
                return essenceConsumed >= 5;
            } else if (playerRace.getClass() == CherubRace.class) {
                return essenceConsumed >= 7;
            } else if (playerRace.getClass() == SeraphimRace.class) {
                return essenceConsumed >= 10;
            }
        }
        return false;
    }

    private static void makePlayerMajin(Player player) {
        // setMajin only runs when the player capability is present; the lambda ignores the
        // capability it receives.
        TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
            TensuraEPCapability.setMajin(player, true);
        });
    }
}
