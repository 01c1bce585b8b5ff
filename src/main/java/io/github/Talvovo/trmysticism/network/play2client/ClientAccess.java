/*
 * Holds the client-side work behind several clientbound packets: copying synced capability data
 * onto a player entity, and opening weapon-storage menus. The two open handlers follow the same
 * path. Each checks that the packet targets the local player, resolves the skill id through the
 * skill registry and confirms that the player owns that skill. It then builds a client container,
 * installs the menu as the player's open container and shows the matching screen. If any check
 * fails, the handler returns without opening anything.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.menu.container.SpatialStorageContainer;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.client.screen.WeaponStorageScreen;
import io.github.Talvovo.trmysticism.client.screen.WeaponStorageUltScreen;
import io.github.Talvovo.trmysticism.menu.WeaponStorageMenu;
import io.github.Talvovo.trmysticism.menu.WeaponStorageUltMenu;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

class ClientAccess {
    /**
     * Client instance read once, when the class is initialised, and shared by the static methods
     * below.
     */
    static final Minecraft minecraft = Minecraft.m_91087_();

    private ClientAccess() {}

    /**
     * Looks the entity up by network id in the current client level. Nothing happens when no level
     * is loaded or when the id does not resolve to a player.
     */
    static void updatePlayerCapability(int entityId, CompoundTag tag) {
        if(ClientAccess.minecraft.f_91073_ != null) {
            Entity entity = ClientAccess.minecraft.f_91073_.m_6815_(entityId);
            if(entity instanceof Player player) {
                MysticismPlayerCapability.getFrom(player).ifPresent(x -> x.deserializeNBT(tag));
                // Runs after the tag has been deserialised, so it sees the player's updated
                // capability state.
                player.m_6210_();
            }
        }
    }

    public static void handleClientboundWeaponStorageOpenPacket(final ClientboundWeaponStorageOpenPacket message, final Supplier<NetworkEvent.Context> context) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // The packet names its user by entity id. A packet meant for some other entity is ignored
        // instead of opening a menu on this client.
        if (player != null && player.m_19879_() == message.userId) {
            ManasSkill skill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(message.skill);
            if (skill != null) {
                Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(skill);
                // The menu opens only when the player holds the skill. The instance itself is used
                // for nothing beyond this check.
                if (!optional.isEmpty()) {
                    // The client builds its own container from the packet's slot count and
                    // per-stack limit, instead of receiving the server's container.
                    SpatialStorageContainer container = new SpatialStorageContainer(message.size, message.stackSize);
                    WeaponStorageMenu menu = new WeaponStorageMenu(message.containerId, player.m_150109_(), player, container, skill);
                    // The menu carries the server's container id from the packet, and it is set as
                    // the player's open container before its screen is displayed.
                    player.f_36096_ = menu;
                    Minecraft.m_91087_().m_91152_(new WeaponStorageScreen(menu, player.m_150109_(), Objects.requireNonNull(skill.getName())));
                }
            }
        }
    }

    public static void handleClientboundWeaponStorageUltOpenPacket(final ClientboundWeaponStorageUltOpenPacket message, final Supplier<NetworkEvent.Context> context) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.m_19879_() == message.userId) {
            ManasSkill skill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(message.skill);
            if (skill != null) {
                Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(skill);
                // Same ownership check as the plain handler. From here it builds the Ult menu and
                // screen instead.
                if (!optional.isEmpty()) {
                    SpatialStorageContainer container = new SpatialStorageContainer(message.size, message.stackSize);
                    WeaponStorageUltMenu menu = new WeaponStorageUltMenu(message.containerId, player.m_150109_(), player, container, skill);
                    player.f_36096_ = menu;
                    Minecraft.m_91087_().m_91152_(new WeaponStorageUltScreen(menu, player.m_150109_(), Objects.requireNonNull(skill.getName())));
                }
            }
        }
    }
}
