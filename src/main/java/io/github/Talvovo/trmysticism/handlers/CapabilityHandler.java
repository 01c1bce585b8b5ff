/*
 * Ties the mod's player capability into the Forge player lifecycle. It registers the two
 * capability types and re-syncs player data on login, respawn, dimension change and when one
 * player starts tracking another. On Clone it copies the data across by an NBT round trip. On
 * login and on respawn, checkForFirstLogin runs before sync, so whatever it sets up goes out in
 * that same sync. When a player joins a level, the owning player is also handed to the Tensura
 * player capability, and a helper unwraps any capability to a nullable value.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.api.ICapabilityHasOwner;
import io.github.Talvovo.trmysticism.capability.DragonoidStatsCapability;
import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CapabilityHandler {

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent e) {
        // Both the player capability interface and the dragonoid Stats type are registered from
        // this one handler.
        e.register(IMysticismPlayerCapability.class);
        e.register(DragonoidStatsCapability.Stats.class);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent e) {
        Player player = e.getEntity();
        MysticismPlayerCapability.checkForFirstLogin(player);
        MysticismPlayerCapability.sync(player);
    }

    @SubscribeEvent
    public static void onPlayerTrack(PlayerEvent.StartTracking e) {
        Entity entity = e.getTarget();
        if (entity instanceof Player player) {
            // Tracking syncs both sides: the tracked target's data and the tracking player's own
            // data.
            MysticismPlayerCapability.sync(player);
            MysticismPlayerCapability.sync(e.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone e) {
        // The original's capabilities are revived before they are read and invalidated again at
        // the end, which brackets the copy; if they were still invalid, getFrom on the old player
        // would find nothing to copy.
        e.getOriginal().reviveCaps();
        Player newPlayer = e.getEntity();

        // The old data is serialized to NBT and deserialized into the new player's capability; if
        // either player lacks the capability, the copy is silently skipped.
        MysticismPlayerCapability.getFrom(e.getOriginal()).ifPresent(oldData ->
                MysticismPlayerCapability.getFrom(newPlayer).ifPresent(data ->
                        data.deserializeNBT(oldData.serializeNBT())));

        // m_6210_ runs on the new player only when the clone was not caused by death.
        if (!e.isWasDeath())
            newPlayer.m_6210_();

        e.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent e) {
        Player player = e.getEntity();
        MysticismPlayerCapability.checkForFirstLogin(player);
        MysticismPlayerCapability.sync(player);
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        MysticismPlayerCapability.sync(e.getEntity());
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent e) {
        if (e.getEntity() instanceof Player player) {
            // The cast assumes Tensura's player capability implements ICapabilityHasOwner; setting
            // the owner on each join keeps it pointing at the entity that is currently in the
            // level.
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> ((ICapabilityHasOwner)cap).setOwner(player));
        }
    }

    @Nullable
    public static <T> T getCapability(Entity entity, Capability<T> capability) {
        // The capability is fetched twice. isPresent picks between null and the value, so
        // orElseThrow is only reached when the optional is present and its exception is not
        // expected to fire.
        return entity.getCapability(capability).isPresent() ? entity.getCapability(capability).orElseThrow(() -> new IllegalArgumentException("Lazy optional must not be empty")) : null;
    }
}
