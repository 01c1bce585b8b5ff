/*
 * Server-bound element choice for a player whose race is Lesser Spirit and who has no element yet.
 * The element travels as a string and is matched case-insensitively against MagicElemental names
 * on the server. assignElementAndSkills fills a list with a manipulation skill, an attack
 * resistance and a spiritual magic for that element, stores the element in the Mysticism
 * capability and announces it. handle then learns each listed skill, reports each one, and syncs
 * both capabilities. Because the element is now stored, a later packet for the same player fails
 * the element check.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

// This is where the actual logic of the packet resides
public class IntrinsicSkillsRequestPacket {
    /**
     * Raw name from the client. It becomes an element only after the race and element checks pass
     * and valueOf accepts it.
     */
    private final String elementName;

    // Constructor for reading the data from the packet buffer
    public IntrinsicSkillsRequestPacket(FriendlyByteBuf buf) {
        // The 32767 bound caps how long an element name the reader accepts.
        this.elementName = buf.m_130136_(32767);
    }

    // Constructor to create the packet with an element name
    public IntrinsicSkillsRequestPacket(String elementName) {
        this.elementName = elementName;
    }

    // Encode the packet into bytes (when sending it)
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.elementName);
    }

    // Handle the packet on the server side (what happens when it's received)
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer serverPlayer = ctx.get().getSender();
            if (serverPlayer != null) {
                System.out.println("Server received packet from: " + serverPlayer.m_7755_().getString());
                System.out.println("Element: " + elementName);

                // Obtain the player's MysticismPlayerCapability and apply the element
                MysticismPlayerCapability.getFrom(serverPlayer).ifPresent(capability -> {
                    System.out.println("Updating MysticismPlayerCapability for element: " + elementName);
                    // Only a Lesser Spirit that has no element yet gets one, once.
                    if (!Objects.equals(TensuraPlayerCapability.getRace(serverPlayer), TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT))
                            || capability.getElement() != null) return;



                    // Apply the intrinsic logic based on the element
                    List<TensuraSkill> skillList = new ArrayList<>();

                    MagicElemental element;
                    try {
                        // Uppercasing with Locale.ROOT turns "flame" into FLAME whatever the
                        // server's locale is. A name that matches no constant ends the request
                        // with no element set and no skills.
                        element = MagicElemental.valueOf(elementName.toUpperCase(Locale.ROOT));
                    } catch (IllegalArgumentException e) {
                        return;
                    }
                    // This call also stores the element and sends the element message, before any
                    // listed skill is learned.
                    assignElementAndSkills(serverPlayer, skillList, element);
                    SkillStorage storage = SkillAPI.getSkillsFrom(serverPlayer);
                    for (TensuraSkill skill : skillList) {
                        // The acquire message is sent for each listed skill whatever learnSkill
                        // returns.
                        storage.learnSkill(skill);
                        serverPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }

                    // Both capabilities are synced once after the loop, not once per skill.
                    TensuraSkillCapability.sync(serverPlayer);
                    MysticismPlayerCapability.sync(serverPlayer);

                });
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Each listed case adds three entries in the order manipulation skill, attack resistance,
     * spiritual magic. It also learns the resistance directly through SkillUtils, so that
     * resistance goes through a learn call twice: here and in handle's loop.
     */
    public static void assignElementAndSkills(Player player, List<TensuraSkill> list, MagicElemental element) {
        switch (element) {
            case DARKNESS:
                list.add((ExtraSkills.DARKNESS_MANIPULATION.get()));
                list.add(ResistanceSkills.DARKNESS_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player,ResistanceSkills.DARKNESS_ATTACK_RESISTANCE.get());
                list.add(SpiritualMagics.DARKNESS.get());
                break;
            case EARTH:
                // Fully qualified because the imported ExtraSkills is this mod's registry. Within
                // this switch, that registry supplies only the darkness and light manipulation
                // skills.
                list.add(com.github.manasmods.tensura.registry.skill.ExtraSkills.EARTH_MANIPULATION.get());
                list.add(ResistanceSkills.EARTH_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player,ResistanceSkills.EARTH_ATTACK_RESISTANCE.get());
                list.add(SpiritualMagics.EARTH.get());
                break;
            case FLAME:
                list.add(com.github.manasmods.tensura.registry.skill.ExtraSkills.FLAME_MANIPULATION.get());
                list.add(ResistanceSkills.FLAME_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player,ResistanceSkills.FLAME_ATTACK_RESISTANCE.get());
                list.add(SpiritualMagics.FIRE.get());
                break;
            case LIGHT:
                list.add((ExtraSkills.LIGHT_MANIPULATION.get()));
                list.add(ResistanceSkills.LIGHT_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player,ResistanceSkills.LIGHT_ATTACK_RESISTANCE.get());
                list.add(SpiritualMagics.LIGHT.get());
                break;
            case SPACE:
                list.add(com.github.manasmods.tensura.registry.skill.ExtraSkills.SPATIAL_MANIPULATION.get());
                list.add(ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player,ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get());
                list.add(SpiritualMagics.SPACE.get());
                break;
            case WATER:
                list.add(com.github.manasmods.tensura.registry.skill.ExtraSkills.WATER_MANIPULATION.get());
                list.add(ResistanceSkills.WATER_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player,ResistanceSkills.WATER_ATTACK_RESISTANCE.get());
                list.add(SpiritualMagics.WATER.get());
                break;
            case WIND:
                list.add(com.github.manasmods.tensura.registry.skill.ExtraSkills.WIND_MANIPULATION.get());
                list.add(ResistanceSkills.WIND_ATTACK_RESISTANCE.get());
                SkillUtils.learnSkill(player,ResistanceSkills.WIND_ATTACK_RESISTANCE.get());
                list.add(SpiritualMagics.WIND.get());
                break;
            // Any other constant adds nothing, yet the element is still stored and announced
            // below. The player ends up with an element but no skills.
            default:
                break;
        }
        // Storing the element here is what makes the null-element check in handle reject later
        // requests.
        MysticismPlayerCapability.setElement(player,element);
        // The message key is built from the element's namespace as trmysticism.spirit.<namespace>
        // and shown in the element's own chat formatting.
        player.m_5661_(Component.m_237115_("trmysticism." + "spirit." + element.getNamespace()).m_130940_(element.getChatFormatting()), false);
    }

}
