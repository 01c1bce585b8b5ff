package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.event.PossessionEvent;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.entity.OkamiEntity;
import io.github.Talvovo.trmysticism.race.angel.ArchAngelRace;
import io.github.Talvovo.trmysticism.race.angel.CherubRace;
import io.github.Talvovo.trmysticism.race.angel.GreaterAngelRace;
import io.github.Talvovo.trmysticism.race.angel.LesserAngelRace;
import io.github.Talvovo.trmysticism.race.angel.SeraphimRace;
import io.github.Talvovo.trmysticism.registry.items.MysticismMobDropItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AngelEvolutionHandler {

    /**
     * Both sets are emptied at the end of every processed player tick, so an entry never outlives
     * the tick that added it.
     */
    private static final Set<UUID> evolvedThisTick = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> messageSentThisTick = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only process at the End phase of the tick
        if (event.phase == TickEvent.Phase.END) {
            // Returns early unless f_19797_ is a multiple of 5. For values 0 to 9, only 0 and 5
            // reach the checks below.
            if (event.player.f_19797_ % 5 != 0) {

                return;
            }
            Player player = event.player;
            UUID playerId = player.m_20148_();

            // Only majin players are considered. The race check inside decides which angel tier,
            // if any, falls.
            if (TensuraEPCapability.isMajin(player) && !evolvedThisTick.contains(playerId)) {
                evolvePlayerIfNeededinFallenAngel(player);
                evolvedThisTick.add(playerId); // Mark this player as evolved this tick
            }

            // Clear tracked UUIDs after processing to reset for the next tick
            evolvedThisTick.clear();
            // This also resets the notices sent by the item and possession handlers, which share
            // this set. It only happens on ticks that get past the multiple-of-5 check.
            messageSentThisTick.clear();
        }
    }

    /**
     * Maps each angel tier to its fallen counterpart. The class tests use ==, so a subclass of an
     * angel race matches no branch and the player stays unchanged.
     */
    private static void evolvePlayerIfNeededinFallenAngel(Player player) {
        // The tracked evolution is cleared in evolvePlayer, so only a matching angel tier loses it.
        // Get the current race of the player
        Race playerRace = TensuraPlayerCapability.getRace(player);
        IForgeRegistry<Race> raceRegistry = TensuraRaces.RACE_REGISTRY.get();

        if (raceRegistry != null && playerRace != null) {
            if (playerRace.getClass() == LesserAngelRace.class) {
                evolvePlayer(player, raceRegistry, MysticismRaces.FALLEN_LESSER_ANGEL);
            } else if (playerRace.getClass() == GreaterAngelRace.class) {
                evolvePlayer(player, raceRegistry, MysticismRaces.FALLEN_GREATER_ANGEL);
            } else if (playerRace.getClass() == ArchAngelRace.class) {
                evolvePlayer(player, raceRegistry, MysticismRaces.FALLEN_ARCHANGEL);
            } else if (playerRace.getClass() == CherubRace.class) {
                evolvePlayer(player, raceRegistry, MysticismRaces.FALLEN_CHERUB);
            } else if (playerRace.getClass() == SeraphimRace.class) {
                evolvePlayer(player, raceRegistry, MysticismRaces.FALLEN_SERAPHIM);
            }
        }
    }

    private static void evolvePlayer(Player player, IForgeRegistry<Race> registry, ResourceLocation targetRaceKey) {
        UUID playerId = player.m_20148_();
        TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
            // Set the tracked evolution to null initially
            capability.setTrackedEvolution(player, null);
        });
        // A key missing from the registry gives null. Then no evolution happens, but the message
        // and sound below are still sent.
        Race targetRace = registry.getValue(targetRaceKey);

        if (targetRace != null) {
            RaceHelper.evolveRace(player, targetRace, true, true);
        }

        // Skip sending messages and playing sounds if on the client
        if (player.m_9236_().m_5776_()) {
            return;
        }
        // Send a message and play a sound only once per tick
        if (!messageSentThisTick.contains(playerId)) {
            player.m_213846_(Component.m_237113_("You feel your wings darkening... You fell from grace!")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11794_, SoundSource.PLAYERS, 1.0f, 1.0f);
            messageSentThisTick.add(playerId); // Mark this player as notified for this tick
        }
    }

    @SubscribeEvent
    public static void onItemConsumed(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof Player player) {
            ItemStack consumedItem = event.getItem();

            // Check if the item consumed is cryptid_essence
            if (consumedItem.m_41720_() == MysticismMobDropItems.CRYPTID_ESSENCE.get()) {

                // The ServerPlayer cast below relies on this return having filtered out the case
                // where f_46443_ is true.
                if (player.m_9236_().f_46443_) { return; }

                // The count read below is the player's lifetime stat for the item, so every
                // essence eaten before this one counts toward the threshold.
                ServerPlayer serverPlayer = (ServerPlayer) player;

                // Get the total amount of cryptid_essence consumed by the player
                int essenceConsumed = serverPlayer.m_8951_().m_13015_(Stats.f_12982_.m_12902_(MysticismMobDropItems.CRYPTID_ESSENCE.get()));

                // Check if the player should become a phantom based on the race and essence consumed
                if (shouldBecomePhantom(player, essenceConsumed)) {
                    evolvePlayerIntoPhantom(player);
                }
            }
        }
    }

    /**
     * Thresholds rise with tier: 1 for Lesser Angel, 3, 5, 7, then 10 for Seraphim. For example, a
     * Greater Angel at 2 stays and at 3 turns. A null race and any other race always give false.
     */
    private static boolean shouldBecomePhantom(Player player, double essenceConsumed) {
        // Get the current race of the player via Tensura's capability system
        Race playerRace = TensuraPlayerCapability.getRace(player);
        if (playerRace != null) {
            // Define the amount of cryptid_essence required based on the race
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

    /**
     * Uses the same tier ladder as the fallen path, but each tier maps to its own target: PHANTOM
     * for Lesser Angel up to MYSTIC_ANGEL for Seraphim.
     */
    private static void evolvePlayerIntoPhantom(Player player) {
        TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
            // Set the tracked evolution to null initially
            capability.setTrackedEvolution(player, null);
        });

        // Get the current race of the player
        Race playerRace = TensuraPlayerCapability.getRace(player);
        IForgeRegistry<Race> raceRegistry = TensuraRaces.RACE_REGISTRY.get();

        if (raceRegistry != null && playerRace != null) {
            if (playerRace.getClass() == LesserAngelRace.class) {
                evolvePlayerPhantom(player, raceRegistry, MysticismRaces.PHANTOM);
            } else if (playerRace.getClass() == GreaterAngelRace.class) {
                evolvePlayerPhantom(player, raceRegistry, MysticismRaces.FIELD_OFFICER);
            } else if (playerRace.getClass() == ArchAngelRace.class) {
                evolvePlayerPhantom(player, raceRegistry, MysticismRaces.GENERAL);
            } else if (playerRace.getClass() == CherubRace.class) {
                evolvePlayerPhantom(player, raceRegistry, MysticismRaces.STAFF_OFFICER);
            } else if (playerRace.getClass() == SeraphimRace.class) {
                evolvePlayerPhantom(player, raceRegistry, MysticismRaces.MYSTIC_ANGEL);
            }
        }
    }

    /**
     * This follows the same flow as evolvePlayer and differs only in the message text and colour.
     */
    private static void evolvePlayerPhantom(Player player, IForgeRegistry<Race> registry, ResourceLocation targetRaceKey) {
        UUID playerId = player.m_20148_();
        Race targetRace = registry.getValue(targetRaceKey);

        if (targetRace != null) {
            RaceHelper.evolveRace(player, targetRace, true, true);
        }

        // Skip sending messages and playing sounds if on the client
        if (player.m_9236_().m_5776_()) {
            return;
        }
        // Send a message and play a sound only once per tick
        if (!messageSentThisTick.contains(playerId)) {
            player.m_213846_(Component.m_237113_("You feel yourself being corrupted... You fell from grace!")
                    .m_130940_(ChatFormatting.DARK_BLUE));
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11794_, SoundSource.PLAYERS, 1.0f, 1.0f);
            messageSentThisTick.add(playerId); // Mark this player as notified for this tick
        }
    }

    /**
     * Only a player possessing an entity whose class is exactly OkamiEntity triggers anything.
     * Subclasses and other possessors are ignored.
     */
    @SubscribeEvent
    public static void onPossession(PossessionEvent event) {
        // Get the reference to the entity being possessed
        LivingEntity target = event.getEntity();

        // Get the reference to the entity attacking the target, could be a player or non-player character
        Entity attacker = event.getAttacker();

        // Check if the attacker is a player and the target is one of the specific mobs
        if (attacker instanceof Player player && isSpecificEntity(target)) {
            applyEvolution(player);
        }
    }

    private static boolean isSpecificEntity(Entity entity) {
        return entity.getClass() == OkamiEntity.class;
    }

    /**
     * Unlike the other two evolve methods, this one plays no sound and only sends the message.
     */
    private static void evolvePlayerOnPossession(Player player, IForgeRegistry<Race> registry, ResourceLocation targetRaceKey) {
        UUID playerId = player.m_20148_();
        TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
            // Set the tracked evolution to null initially
            capability.setTrackedEvolution(player, null);
        });
        Race targetRace = registry.getValue(targetRaceKey);

        if (targetRace != null) {
            RaceHelper.evolveRace(player, targetRace, true, true);
        }

        // Skip sending messages if on the client
        if (player.m_9236_().m_5776_()) {
            return;
        }
        // Send a message only once per tick
        if (!messageSentThisTick.contains(playerId)) {
            player.m_213846_(Component.m_237113_("You feel yourself being incarnated... You became a Tengu!")
                    .m_130940_(ChatFormatting.GOLD));
            messageSentThisTick.add(playerId); // Mark this player as notified for this tick
        }
    }

    /**
     * Only Greater Angel and Arch Angel have a target, and both become TENGU. Other races are left
     * unchanged, tracked evolution included; evolvePlayerOnPossession clears it for those two.
     */
    private static void applyEvolution(Player player) {
        // Get the current race of the player
        Race playerRace = TensuraPlayerCapability.getRace(player);
        IForgeRegistry<Race> raceRegistry = TensuraRaces.RACE_REGISTRY.get();

        if (raceRegistry != null && playerRace != null) {
            if (playerRace.getClass() == GreaterAngelRace.class) {
                evolvePlayerOnPossession(player, raceRegistry, MysticismRaces.TENGU);
            } else if (playerRace.getClass() == ArchAngelRace.class) {
                evolvePlayerOnPossession(player, raceRegistry, MysticismRaces.TENGU);
            }
        }
    }
}
