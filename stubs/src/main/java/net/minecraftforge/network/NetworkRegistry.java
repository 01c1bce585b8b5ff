// Stand-in for Forge's NetworkRegistry: makes named channels, each with a protocol version both sides must accept.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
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

    /** The channel under the name, or null. */
    public static SimpleChannel getChannel(ResourceLocation name) {
        return CHANNELS.get(name);
    }
}
