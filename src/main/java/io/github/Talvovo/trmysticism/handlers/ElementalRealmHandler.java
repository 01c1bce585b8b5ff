/*
 * Spawns biome-themed mobs around players in the Elemental Realm dimension. Each player tick is
 * filtered to the END phase, the realm and every 40th tick, then handed to seven per-biome
 * methods. Each method acts only when the level's f_46443_ flag is false and the player stands in
 * its biome. It then rolls one or more chances, scaled down by the number of players within 48
 * blocks, and calls spawnMob for each roll that succeeds. All rolls and placements share one
 * static Random, and spawnMob caps crowding and places each group member on the surface 45 to 55
 * blocks from the player.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import io.github.Talvovo.trmysticism.registry.biome.MysticismBiomes;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ElementalRealmHandler {

    /**
     * Runs for every player on every tick, and the three early returns let the biome methods run
     * once per 40 values of f_19797_ for each player in the realm. For example, 40, 80 and 120
     * pass, but 41 does not.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only proceed if it's the end of the tick (can only execute once per tick)
        if (event.phase != TickEvent.Phase.END) return;

        // Check if the player is in the Elemental Realm
        if (!event.player.m_9236_().m_46472_().equals(MysticismDimensions.ELEMENTAL_REALM)) return;

        // Check if 2 seconds have passed (40 ticks)
        if (event.player.f_19797_ % 40 != 0) return;

        // All seven methods are called in turn, and each tests its own biome id at the player's
        // block position, so only a method whose biome matches does any rolling.
        FireBiomeSpawn(event.player);
        WaterBiomeSpawn(event.player);
        WindBiomeSpawn(event.player);
        EarthBiomeSpawn(event.player);
        SpaceBiomeSpawn(event.player);
        DarknessBiomeSpawn(event.player);
        LightBiomeSpawn(event.player);
    }

    /**
     * Shared by every roll, group size and spawn position across all players and biomes.
     */
    private static final Random random = new Random();

    // Define spawn chances as constants
    private static final float MIDDLE_SPIRIT_CHANCE = 15.0f;
    private static final float VANILLA_MOB_CHANCE = 50.0f;
    private static final float GREATER_SPIRIT_CHANCE = 1.0f;

    /**
     * Fire biome rolls for a Salamander group, a vanilla group and a single Ifrit independently,
     * so one check can spawn all three.
     */
    public static void FireBiomeSpawn(Player player) {
        if (!player.f_19853_.f_46443_) {
            if (player.f_19853_.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.FIRE_BIOME.getId())) {
                // Starts at 1 so the divisor is never zero when the lookup finds nobody, which
                // leaves the rolls below at their full 15%, 50% and 1%.
                int nearbyPlayers = 1;

                // The same lookup runs twice. With 2 entries found, nearbyPlayers is 2, so the
                // 0.15 roll becomes 0.075, a 7.5% chance.
                if (!(player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).isEmpty()))
                    nearbyPlayers = player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).size();

                if (random.nextFloat() < 0.15F / nearbyPlayers) // Middle Spirit
                    spawnMob(player, TensuraEntityTypes.SALAMANDER.get(), 1, 3);
                // With 3 players in range, this roll must come in below 0.5 / 3, about 16.7%.
                if (random.nextFloat() < 0.5F / nearbyPlayers) // Vanilla Mobs
                    spawnMob(player, EntityType.f_20551_, 1, 3);

                // Check for Greater Spirit
                if (random.nextFloat() < 0.01F / nearbyPlayers)
                    spawnMob(player, TensuraEntityTypes.IFRIT.get(), 1, 1);
            }
        }
    }

    /**
     * Tries to place a random-size group of mobType. It does nothing when 30 or more non-player
     * living entities are within 48 blocks of the player's box, and each member can still be
     * skipped if its spot fails the block test.
     */
    private static void spawnMob(Player player, EntityType<? extends Mob> mobType, int minGroupSize, int maxGroupSize) {
        Level level = player.f_19853_;
        int entityLimit = 30; // Maximum allowed nearby non-player entities

        // Count nearby entities that are not players
        int nearbyEntities = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(48.0),
                e -> !(e instanceof Player)).size();

        // The count is taken once before the loop, so with 29 nearby a group of 3 still spawns in
        // full and brings the total to 32.
        if (nearbyEntities >= entityLimit)
            return; // Cancel spawning if too many entities are nearby

        // The range is inclusive: for 1 and 3, nextInt(3) yields 0 to 2, giving 1 to 3 mobs, and
        // for 1 and 1, nextInt(1) is always 0, giving exactly 1. A maxGroupSize below minGroupSize
        // makes nextInt throw.
        int count = minGroupSize + random.nextInt(maxGroupSize - minGroupSize + 1); // Randomize group size

        // Each member picks its own angle and distance, so a group is scattered around the player
        // rather than bunched in one spot.
        for (int i = 0; i < count; i++) {
            // Generate a random position within a radius around the player
            double angle = random.nextDouble() * 2.0 * Math.PI; // Random angle
            double distance = 45 + random.nextDouble() * 10; // Random distance between 45 and 55 blocks

            // The int cast truncates toward zero: angle 0 and distance 50.7 give an x offset of
            // +50 and a z offset of 0.
            int x = player.m_20183_().m_123341_() + (int) (Math.cos(angle) * distance);
            int z = player.m_20183_().m_123343_() + (int) (Math.sin(angle) * distance);

            // Takes the column height from the MOTION_BLOCKING_NO_LEAVES heightmap, so the mob is
            // placed on top of the terrain and not inside it.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z); // Get height at the location

            // Ensure the block below is solid and the block above is air
            BlockPos spawnPos = new BlockPos(x, y, z);
            // Only the blocks at y - 1 and y + 1 are tested, and the block at y itself is not
            // checked.
            BlockState blockBelow = level.m_8055_(spawnPos.m_7495_());
            BlockState blockAbove = level.m_8055_(spawnPos.m_7494_());

            if (blockBelow.m_60767_().m_76333_() && blockAbove.m_60767_().m_76336_()) {
                // Entity creation can return null, and in that case this member is skipped with no
                // retry.
                Mob mob = mobType.m_20615_(level);
                if (mob != null) {
                    // Centres the mob on the block at x + 0.5 and z + 0.5, with a random yaw from
                    // 0 to 360 and a pitch of zero.
                    mob.m_7678_(x + 0.5, y, z + 0.5, random.nextFloat() * 360F, 0);
                    level.m_7967_(mob);
                }
            }
        }
    }
    /**
     * Water biome uses the same three independent rolls as fire, with Aqua Frog groups, Landfish
     * groups and a single Undine.
     */
    public static void WaterBiomeSpawn(Player player) {
        if (!player.f_19853_.f_46443_) {
            if (player.f_19853_.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.WATER_BIOME.getId())) {
                int nearbyPlayers = 1;

                if (!(player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).isEmpty()))
                    nearbyPlayers = player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).size();

                if (random.nextFloat() < 0.15F / nearbyPlayers) // Middle Spirit
                    spawnMob(player, TensuraEntityTypes.AQUA_FROG.get(), 1, 3);
                if (random.nextFloat() < 0.5F / nearbyPlayers)
                    spawnMob(player, TensuraEntityTypes.LANDFISH.get(), 1, 3);

                // Check for Greater Spirit
                if (random.nextFloat() < 0.01F / nearbyPlayers)
                    spawnMob(player, TensuraEntityTypes.UNDINE.get(), 1, 1);
            }
        }
    }

    /**
     * Earth biome has only two rolls: Beast Gnome groups at 15% and a single War Gnome at 1%, with
     * no 50% roll.
     */
    public static void EarthBiomeSpawn(Player player) {
        if (!player.f_19853_.f_46443_) {
            if (player.f_19853_.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.EARTH_BIOME.getId())) {
                int nearbyPlayers = 1;

                if (!(player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).isEmpty()))
                    nearbyPlayers = player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).size();

                if (random.nextFloat() < 0.15F / nearbyPlayers) // Middle Spirit
                    spawnMob(player, TensuraEntityTypes.BEAST_GNOME.get(), 1, 3);

                // Check for Greater Spirit
                if (random.nextFloat() < 0.01F / nearbyPlayers)
                    spawnMob(player, TensuraEntityTypes.WAR_GNOME.get(), 1, 1);
            }
        }
    }

    /**
     * Wind biome uses three independent rolls, with Feathered Serpent groups, Dragon Peacock
     * groups and a single Sylphide.
     */
    public static void WindBiomeSpawn(Player player) {
        if (!player.f_19853_.f_46443_) {
            if (player.f_19853_.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.WIND_BIOME.getId())) {
                int nearbyPlayers = 1;

                if (!(player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).isEmpty()))
                    nearbyPlayers = player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).size();

                if (random.nextFloat() < 0.15F / nearbyPlayers) // Middle Spirit
                    spawnMob(player, TensuraEntityTypes.FEATHERED_SERPENT.get(), 1, 3);
                if (random.nextFloat() < 0.5F / nearbyPlayers)
                    spawnMob(player, TensuraEntityTypes.DRAGON_PEACOCK.get(), 1, 3);

                // Check for Greater Spirit
                if (random.nextFloat() < 0.01F / nearbyPlayers)
                    spawnMob(player, TensuraEntityTypes.SYLPHIDE.get(), 1, 1);
            }
        }
    }

    /**
     * Spatial biome uses three independent rolls, with Winged Cat groups, a vanilla group and a
     * single Akash.
     */
    public static void SpaceBiomeSpawn(Player player) {
        if (!player.f_19853_.f_46443_) {
            if (player.f_19853_.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.SPATIAL_BIOME.getId())) {
                int nearbyPlayers = 1;

                if (!(player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).isEmpty()))
                    nearbyPlayers = player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).size();

                if (random.nextFloat() < 0.15F / nearbyPlayers) // Middle Spirit
                    spawnMob(player, TensuraEntityTypes.WINGED_CAT.get(), 1, 3);
                if (random.nextFloat() < 0.5F / nearbyPlayers) // Vanilla Mobs
                    spawnMob(player, EntityType.f_20521_, 1, 3);

                // Check for Greater Spirit
                if (random.nextFloat() < 0.01F / nearbyPlayers)
                    spawnMob(player, TensuraEntityTypes.AKASH.get(), 1, 1);
            }
        }
    }

    /**
     * Darkness biome has no 1% roll, and its 50% vanilla roll comes first. Shadow Imp groups are
     * capped at 2, because min 1 and max 2 give nextInt(2).
     */
    public static void DarknessBiomeSpawn(Player player) {
        if (!player.f_19853_.f_46443_) {
            if (player.f_19853_.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.DARKNESS_BIOME.getId())) {
                int nearbyPlayers = 1;

                if (!(player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).isEmpty()))
                    nearbyPlayers = player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).size();

                if (random.nextFloat() < 0.5F / nearbyPlayers) // Vanilla Mobs
                    spawnMob(player, EntityType.f_20497_, 1, 3);
                if (random.nextFloat() < 0.15F / nearbyPlayers) // Middle Spirit
                    spawnMob(player, MysticismEntityTypes.SHADOW_IMP.get(), 1, 2);
            }
        }
    }

    /**
     * Light biome has a single 15% roll, for Radiant Lion groups of 1 or 2.
     */
    public static void LightBiomeSpawn(Player player) {
        if (!player.f_19853_.f_46443_) {
            if (player.f_19853_.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.LIGHT_BIOME.getId())) {
                int nearbyPlayers = 1;

                if (!(player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).isEmpty()))
                    nearbyPlayers = player.f_19853_.m_45976_(Player.class, player.m_20191_().m_82400_(48.0D)).size();

                if (random.nextFloat() < 0.15F / nearbyPlayers) // Middle Spirit
                    spawnMob(player, MysticismEntityTypes.RADIANT_LION.get(), 1, 2);
            }
        }
    }
}
