/*
 * Tracks server-side per-player actions for jumping and firing arrows. Jumps by a ServerPlayer are
 * passed to JumpTracker.markJumped. An arrow loose adds the player's m_20148_ value to the fired
 * set. didFire consumes that mark: it returns true once and removes it, so later calls return
 * false until the next shot. Players that are not ServerPlayer are ignored by both event handlers.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.data.repeater.JumpTracker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class RepeaterHandler {

    /**
     * This is a static set, so repeated shots before a didFire call collapse into one mark. An
     * entry stays until didFire removes it.
     */
    private static final Set<UUID> fired = new HashSet<>();

    public static boolean didFire(ServerPlayer player) {
        // remove returns true only when the id was present, which makes checking and clearing a
        // single step.
        return fired.remove(player.m_20148_());
    }

    public static void markFired(ServerPlayer player) {
        fired.add(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        JumpTracker.markJumped(player);
    }

    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        Player shooter = event.getEntity();
        if (!(shooter instanceof ServerPlayer serverPlayer)) return;

        markFired(serverPlayer);
    }
}
