// Stand-in for Forge's NetworkRegistry: makes named channels, each with a protocol version both sides must accept.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** The version a peer "has" for a channel it lacks. */
    public static final String ABSENT = "ABSENT";

    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions,
                serverAcceptedVersions);
        if (CHANNELS.putIfAbsent(name, channel) != null) {
            throw new IllegalArgumentException("NetworkDirection channel " + name + " already registered.");
        }
        return channel;
    }

    /**
     * The login handshake's check: the ids of this side's channels that refuse the peer, given
     * the peer's channel versions (a channel the peer lacks counts as ABSENT). peerIsClient picks
     * the clientAcceptedVersions predicate (this side is the server), else serverAcceptedVersions.
     */
    public static List<ResourceLocation> checkPeer(Map<ResourceLocation, String> peerChannelVersions,
            boolean peerIsClient) {
        List<ResourceLocation> refused = new ArrayList<>();
        for (SimpleChannel channel : CHANNELS.values()) {
            String peerVersion = peerChannelVersions.getOrDefault(channel.getName(), ABSENT);
            boolean ok = peerIsClient ? channel.acceptsClientVersion(peerVersion)
                    : channel.acceptsServerVersion(peerVersion);
            if (!ok) {
                refused.add(channel.getName());
            }
        }
        return refused;
    }

    /** The channel under the name, or null. */
    public static SimpleChannel getChannel(ResourceLocation name) {
        return CHANNELS.get(name);
    }
}
