/*
 * Finds the first player whose widened box crosses a reach-length segment from the viewer, and
 * attaches one player to another with position and packet updates. syncDismount reverses the
 * attachment.
 */
package io.github.Talvovo.trmysticism.util;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RideUtils {
    public static Entity getPlayerLookTarget(Player player, double reach) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(reach));

        // Widened by 1.0 so the broad query keeps near misses; the exact per-entity test follows.
        AABB box = new AABB(eye, end).m_82400_(1.0);
        List<Entity> list = player.f_19853_.m_6249_(player, box, e -> e instanceof Player);

        // Returns the first hit in list order, not the nearest, or null when none intersects.
        for (Entity entity : list) {
            AABB aabb = entity.m_20191_().m_82400_(0.3);
            if (aabb.m_82371_(eye, end).isPresent()) {
                return entity;
            }
        }

        return null;
    }

    public static void placePlayerOnHead(Player target, Player rider) {
        if (target == null || rider == null) return;

        target.m_7998_(rider, true);

        // Sets target 0.2 above the rider's height; a rider 1.8 tall puts it 2.0 higher.
        Vec3 pos = rider.m_20182_().m_82520_(0, rider.m_20206_() + 0.2, 0);
        target.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // Packets go out only when this flag is false and rider is a ServerPlayer.
        if (!rider.f_19853_.f_46443_ && rider instanceof ServerPlayer serverRider) {
            serverRider.m_20194_().m_6846_().m_11268_(new ClientboundSetPassengersPacket(rider));
            serverRider.m_20194_().m_6846_().m_11268_(new ClientboundTeleportEntityPacket(target));
        }

        rider.m_213846_(Component.m_237113_(target.m_7755_().getString() + " is now riding on your head!")
                .m_130940_(ChatFormatting.GREEN));
        target.m_213846_(Component.m_237113_("You are now riding on " + rider.m_7755_().getString() + "'s head!")
                .m_130940_(ChatFormatting.GREEN));
    }

    public static void syncDismount(Player entity, Player target) {
        // Returns early when the check fails; target is never read.
        if (!entity.m_20159_()) return;

        entity.m_8127_();
    }
}
