/*
 * Carries a player UUID and an idol-mode flag from client to server, and on the server passes the
 * flag to the sender's AME_NO_UZUME skill through setIdolModeClient. If there is no sender, or the
 * sender lacks that skill, nothing happens.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;

import io.github.Talvovo.trmysticism.ability.skill.ultimate.AmeNoUzumeSkill;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SyncIdolModePacket {
    private final boolean idolMode;
    /**
     * Written and read with the packet, but handle acts on the packet's sender and never reads
     * this id.
     */
    private final UUID playerId;

    public SyncIdolModePacket(UUID playerId, boolean idolMode) {
        this.playerId = playerId;
        this.idolMode = idolMode;
    }

    /**
     * Reads the UUID before the boolean, matching the order in toBytes.
     */
    public SyncIdolModePacket(FriendlyByteBuf buf) {
        this.playerId = buf.m_130259_();
        this.idolMode = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(this.playerId);
        buf.writeBoolean(this.idolMode);
    }

    /**
     * Static handler that takes the decoded message; the packet is marked handled right after the
     * work is queued.
     */
    public static void handle(SyncIdolModePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                Optional<ManasSkillInstance> instanceOpt = storage.getSkill((ManasSkill) UltimateSkills.AME_NO_UZUME.get());


                instanceOpt.ifPresent(instance -> {
                    // The cast assumes the registered AME_NO_UZUME object is an AmeNoUzumeSkill.
                    // The flag goes to the object returned by getSkill, not to the instance or its
                    // tag.
                    AmeNoUzumeSkill skill = (AmeNoUzumeSkill) instance.getSkill();
                    skill.setIdolModeClient(msg.idolMode);
                });

            }
        });
        ctx.get().setPacketHandled(true);
    }
}
