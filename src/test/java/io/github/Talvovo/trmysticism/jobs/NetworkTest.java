package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;

/**
 * The channel's version is the mod version from mods.toml without dots; at the login
 * handshake a peer with another version, or without the channel, is refused.
 */
class NetworkTest extends HostTest {
    private static final ResourceLocation CHANNEL = new ResourceLocation("trmysticism", "main_channel");

    @Test
    void channelVersionComesFromModsTomlAndOtherVersionsAreRefused() {
        assertEquals("100", NetworkRegistry.getChannel(CHANNEL).getVersion());
        assertFalse(NetworkRegistry.checkPeer(Map.of(CHANNEL, "100"), true).contains(CHANNEL));
        assertTrue(NetworkRegistry.checkPeer(Map.of(CHANNEL, "110"), true).contains(CHANNEL));
        assertTrue(NetworkRegistry.checkPeer(Map.of(), false).contains(CHANNEL));
    }
}
