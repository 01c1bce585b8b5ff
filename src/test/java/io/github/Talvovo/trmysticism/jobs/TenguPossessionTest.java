/*
 * Checks which angel race becomes a Tengu by possessing an Okami. possessOkamiAs sets the player's
 * race, adds an Okami to the player's level near the player, teaches and presses Possession, and
 * returns the race the player holds afterwards. Each test compares that result with the registry
 * entry it expects.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.OkamiEntity;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** A greater angel that possesses an Okami becomes a Tengu; a lesser angel stays as it is. */
class TenguPossessionTest extends HostTest {
    private Race possessOkamiAs(ResourceLocation race) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(race), true));
        // The Okami is created in the player's level at the player's coordinates with 3 added to
        // the third one, and its m_21153_ is set to 1.0F before it is added to the level.
        OkamiEntity okami = MysticismEntityTypes.OKAMI.get().m_20615_(player.m_9236_());
        okami.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        okami.m_21153_(1.0F);
        player.m_9236_().m_7967_(okami);
        SkillAPI.getSkillsFrom(player).learnSkill(IntrinsicSkills.POSSESSION.get());
        // Only a press is sent, with no release, and the race is read straight afterwards with no
        // server tick in between.
        SkillDispatch.press(player, IntrinsicSkills.POSSESSION.get());
        return TensuraPlayerCapability.getRace(player);
    }

    @Test
    void greaterAngelPossessingAnOkamiBecomesATengu() {
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TENGU), possessOkamiAs(MysticismRaces.GREATER_ANGEL));
    }

    @Test
    void lesserAngelDoesNot() {
        // The expected race is the same registry entry the test started from, so the race must
        // come back unchanged.
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_ANGEL), possessOkamiAs(MysticismRaces.LESSER_ANGEL));
    }
}
