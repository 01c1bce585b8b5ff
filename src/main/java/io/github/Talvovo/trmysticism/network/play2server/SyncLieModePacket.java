/*
 * Carries a player UUID and a lie-mode flag, and on handling finds that player in the world of the
 * client Minecraft instance and passes the flag to their CAPTIVATOR skill through
 * setLieModeClient. Unlike the idol packet, it targets the player named by the UUID rather than a
 * sender, so it depends on client-side classes being available where it is handled.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;

import io.github.Talvovo.trmysticism.ability.skill.unique.CaptivatorSkill;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class SyncLieModePacket {
    private final boolean lieMode;
    /**
     * The player whose CAPTIVATOR skill is updated; handle looks it up in the client world.
     */
    private final UUID playerId;

    public SyncLieModePacket(UUID playerId, boolean lieMode) {
        this.playerId = playerId;
        this.lieMode = lieMode;
    }

    /**
     * Reads the UUID before the boolean, matching the order in toBytes.
     */
    public SyncLieModePacket(FriendlyByteBuf buf) {
        this.playerId = buf.m_130259_();
        this.lieMode = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(this.playerId);
        buf.writeBoolean(this.lieMode);
    }

    public static void handle(SyncLieModePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // If the lookup finds no player for this UUID, it returns null, and the update is
            // skipped with no error.
            Player player = Minecraft.m_91087_().f_91073_.m_46003_(msg.playerId);
            if (player != null) {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                Optional<ManasSkillInstance> instanceOpt = storage.getSkill((ManasSkill) UniqueSkills.CAPTIVATOR.get());
                instanceOpt.ifPresent(instance -> {
                    // The cast assumes the registered CAPTIVATOR object is a CaptivatorSkill; the
                    // flag is set on that object, not on the instance's tag.
                    CaptivatorSkill skill = (CaptivatorSkill) instance.getSkill();
                    skill.setLieModeClient(msg.lieMode);
                });

            }
        });
        ctx.get().setPacketHandled(true);
    }
}
