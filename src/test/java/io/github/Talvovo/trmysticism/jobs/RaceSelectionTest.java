/*
 * Calls the host's RaceSelectionMenu.setRace the way a race pick does, then inspects what
 * followed: the race actually kept, a spirit's element and skills, the rolled soul quality, and
 * the chat messages received. The helpers look races up by id and return the newest message as
 * text.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.IntrinsicSkillsRequestPacket;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/**
 * What the race selection mixin does after the host gives the picked race.
 */
class RaceSelectionTest extends HostTest {
    private static Race race(ResourceLocation id) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(id);
    }

    /**
     * Returns an empty string when no message has arrived, so a contains check fails with a
     * readable message instead of an index error.
     */
    private String lastMessage() {
        List<?> messages = player.getReceivedMessages();
        return messages.isEmpty() ? "" : player.getReceivedMessages().get(messages.size() - 1).toString();
    }

    @Test
    void insectPickBecomesOneOfTheInsectFamilies() {
        // Picking Insect does not keep Insect. The race read back must be one of the six family
        // keys, and the last message must carry a selection key.
        RaceSelectionMenu.setRace(player, race(MysticismRaces.INSECT), true, false);
        Race chosen = TensuraPlayerCapability.getRace(player);
        assertTrue(List.of(MysticismRaces.BEETLE, MysticismRaces.CENTIPEDE, MysticismRaces.WASP, MysticismRaces.SCORPION,
                MysticismRaces.ANT, MysticismRaces.SPIDER).contains(TensuraRaces.RACE_REGISTRY.get().getKey(chosen)));
        assertTrue(lastMessage().contains("trmysticism.race.select_"), lastMessage());
    }

    @Test
    void lesserSpiritPickGetsAnElementWithItsSkills() {
        // The rule is turned off for this pick only; the soul quality test below leaves it as it
        // is.
        player.m_9236_().m_46469_().set(MysticismGamerules.SOUL_QUALITY_MODE, false);
        RaceSelectionMenu.setRace(player, race(MysticismRaces.LESSER_SPIRIT), true, false);
        MagicElemental element = MysticismPlayerCapability.getFrom(player).map(cap -> cap.getElement()).orElse(null);
        assertNotNull(element);
        // Its manipulation skill, its resistance and its spiritual magic, each announced.
        assertTrue(SkillAPI.getSkillsFrom(player).getLearnedSkills().size() >= 3);
        assertTrue(lastMessage().contains("tensura.skill.acquire"), lastMessage());
    }

    /** The client's own roll, arriving after the server has given the element, changes nothing. */
    @Test
    void aSpiritThatHasItsElementGetsNoSecondOne() {
        RaceSelectionMenu.setRace(player, race(MysticismRaces.LESSER_SPIRIT), true, false);
        MagicElemental element = MysticismPlayerCapability.getElement(player);
        int learned = SkillAPI.getSkillsFrom(player).getLearnedSkills().size();
        // Picks an element the spirit does not have: if the spirit rolled FLAME the packet asks
        // for WATER, otherwise for FLAME. An accepted request would therefore change the element.
        MagicElemental other = element == MagicElemental.FLAME ? MagicElemental.WATER : MagicElemental.FLAME;
        MysticismNetwork.sendToServer(new IntrinsicSkillsRequestPacket(other.name()));
        // Both the element and the learned skill count must match the snapshot taken before the
        // packet.
        assertEquals(element, MysticismPlayerCapability.getElement(player));
        assertEquals(learned, SkillAPI.getSkillsFrom(player).getLearnedSkills().size());
    }

    @Test
    void soulQualityModeRollsAndTellsTheSoulQuality() {
        RaceSelectionMenu.setRace(player, race(MysticismRaces.SCULK_WORM), true, false);
        int quality = MysticismPlayerCapability.getFrom(player).map(cap -> cap.getSoulQuality()).orElse(-1);
        // The rolled quality must lie between 0 and 7 inclusive. The soul quality message is
        // searched for anywhere in the received list, not only as the last message.
        assertTrue(quality >= 0 && quality <= 7);
        assertTrue(player.getReceivedMessages().stream().anyMatch(m -> m.toString().contains("trmysticism.soul_quality_mode")));
        assertEquals(race(MysticismRaces.SCULK_WORM), TensuraPlayerCapability.getRace(player));
    }
}
