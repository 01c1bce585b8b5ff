// Stand-in for Forge's PacketDistributor: picks the server players a client-bound packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PacketDistributor<T> {
    /** The one given player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));

    /** Every player who sees the entity (here: every player in its level), and the entity itself if it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> {
        List<ServerPlayer> out = new ArrayList<>();
        if (e instanceof ServerPlayer self) {
            out.add(self);
        }
        for (Player p : e.f_19853_.m_6907_()) {
            if (p instanceof ServerPlayer sp && sp != e) {
                out.add(sp);
            }
        }
        return out;
    });

    private final Function<T, List<ServerPlayer>> recipients;

    private PacketDistributor(Function<T, List<ServerPlayer>> recipients) {
        this.recipients = recipients;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> recipients.apply(input.get()));
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** The players the packet goes to, worked out when it is sent. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
