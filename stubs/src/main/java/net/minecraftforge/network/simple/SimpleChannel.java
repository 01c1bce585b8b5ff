// Stand-in for Forge's SimpleChannel: indexed messages encoded to a FriendlyByteBuf, decoded and handled in the same JVM.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final List<Sent> log = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts,
            Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** This side's protocol version (what the channel was made with). */
    public String getVersion() {
        return version;
    }

    /** Whether a client with that version of this channel (or NetworkRegistry.ABSENT) may connect. */
    public boolean acceptsClientVersion(String peerVersion) {
        return clientAccepts.test(peerVersion);
    }

    /** Whether a server with that version of this channel (or NetworkRegistry.ABSENT) may be joined. */
    public boolean acceptsServerVersion(String peerVersion) {
        return serverAccepts.test(peerVersion);
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " is out of range 0-255 on " + name);
        }
        Codec<MSG> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer);
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Message index " + index + " is used twice on " + name);
        }
        if (byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Message type " + messageType.getName() + " is registered twice on " + name);
        }
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** Client to server: the packet is handled with the connected player as sender. */
    public <MSG> void sendToServer(MSG message) {
        ServerPlayer sender = LocalConnection.player();
        if (sender == null) {
            throw new IllegalStateException("sendToServer on " + name + " with no client connected");
        }
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender, null);
    }

    /** Server to clients: each target player gets it; only the locally connected one has a client to handle it. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer p : target.players()) {
            if (p != null && p == LocalConnection.player()) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, p);
            } else {
                log.add(new Sent(NetworkDirection.PLAY_TO_CLIENT, p, message, false));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender, ServerPlayer to) {
        if (!clientAccepts.test(version) || !serverAccepts.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        }
        Codec<MSG> codec = (Codec<MSG>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Message type " + message.getClass().getName() + " is not registered on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index);
        codec.encoder.accept(message, buf);

        FriendlyByteBuf in = new FriendlyByteBuf(buf.array());
        int index = in.readByte() & 0xFF;
        Codec<MSG> receiving = (Codec<MSG>) byIndex.get(index);
        MSG decoded = receiving.decoder.apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        receiving.handler.accept(decoded, () -> context);
        log.add(new Sent(direction, direction == NetworkDirection.PLAY_TO_SERVER ? sender : to, decoded, true));
    }

    /** One message: its direction, the player (sender when server-bound, recipient when client-bound), whether a side handled it. */
    public record Sent(NetworkDirection direction, ServerPlayer player, Object message, boolean handled) {
    }

    private record Codec<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }
}
