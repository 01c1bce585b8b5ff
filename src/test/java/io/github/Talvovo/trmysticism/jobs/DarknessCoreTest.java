/*
 * Sets a player to a chosen race that also knows the two light transforms, then either uses a
 * Darkness Core on itself or has a teammate hit it with one. Each test then checks the race the
 * player ends with and the darkness skills it gained. makeLightBearer prepares both paths. Every
 * skill check goes through assertDarknessLearned. The self-use path works on the shared HostTest
 * player, while the ally path logs in a second player and puts both on one team before the hit.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * A fallen angel that holds a Darkness Core for ten ticks and lets go, or that an ally hits
 * with one, becomes the demonic fallen of its tier and its light transforms become darkness ones;
 * any other race is told it cannot use it.
 */
class DarknessCoreTest extends HostTest {
    /** Gives the race, then the two light transforms. */
    private static void makeLightBearer(ServerPlayer angel, ResourceLocation race) {
        // setRace gets the registry entry for the given id; the call runs only when the capability
        // is present, so without it nothing changes and the race checks later fail.
        TensuraPlayerCapability.getFrom(angel).ifPresent(cap -> cap.setRace(angel, TensuraRaces.RACE_REGISTRY.get().getValue(race), true));
        // Both light transforms are learned after the race is set, so the core has transforms to
        // turn into darkness ones; the tests check only that the darkness skills are present, not
        // that these two are gone.
        SkillAPI.getSkillsFrom(angel).learnSkill(IntrinsicSkills.LIGHT_TRANSFORM.get());
        SkillAPI.getSkillsFrom(angel).learnSkill(ExtraSkills.MAGIC_LIGHT_TRANSFORM.get());
    }

    /**
     * Fails on the first of the five skills that is missing, in this order: the two darkness
     * transforms, then Dark Cube, Shadow Bind and Darkness Cannon.
     */
    private static void assertDarknessLearned(ServerPlayer fallen) {
        assertTrue(SkillUtils.hasSkill(fallen, IntrinsicSkills.DARKNESS_TRANSFORM.get()));
        assertTrue(SkillUtils.hasSkill(fallen, ExtraSkills.MAGIC_DARKNESS_TRANSFORM.get()));
        assertTrue(SkillUtils.hasSkill(fallen, SpiritualMagics.DARK_CUBE.get()));
        assertTrue(SkillUtils.hasSkill(fallen, SpiritualMagics.SHADOW_BIND.get()));
        assertTrue(SkillUtils.hasSkill(fallen, SpiritualMagics.DARKNESS_CANNON.get()));
    }

    /**
     * Drives the self-use path on the shared player and returns whatever race it has at the end.
     * The 12 ticks run between the use and m_5810_ exceed the ten ticks the core needs, so the
     * hold is long enough before it ends.
     */
    private Race holdCoreAs(ResourceLocation race) {
        makeLightBearer(player, race);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticismMaterialItems.DARKNESS_CORE.get()));
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        server.runTicks(12);
        player.m_5810_();
        return TensuraPlayerCapability.getRace(player);
    }

    @Test
    void fallenGreaterAngelBecomesAGreaterFallen() {
        // The expected race is looked up in the same registry as the actual one, so equality
        // compares registered Race objects, not ids.
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_FALLEN), holdCoreAs(MysticismRaces.FALLEN_GREATER_ANGEL));
        // The main-hand stack is checked with m_41619_ after the change, so the core must not stay
        // in the hand.
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertDarknessLearned(player);
    }

    @Test
    void fallenArchangelHitByAnAllyBecomesAnArchfallen() {
        // The angel is a separate player, so the hitter and the target differ.
        ServerPlayer angel = login("Gabriel");
        makeLightBearer(angel, MysticismRaces.FALLEN_ARCHANGEL);
        // Both players join the same team, and this shared team is what makes the hitter an ally
        // of the angel.
        server.joinTeam(player.m_20148_(), "heaven");
        server.joinTeam(angel.m_20148_(), "heaven");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticismMaterialItems.DARKNESS_CORE.get()));
        // Unlike holdCoreAs there is no use or tick wait here: the change must be in place right
        // after m_5706_ with the angel as argument.
        player.m_5706_(angel);
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHFALLEN), TensuraPlayerCapability.getRace(angel));
        assertDarknessLearned(angel);
    }

    @Test
    void otherRacesCannotUseIt() {
        // A Greater Angel is not fallen, so holdCoreAs returns its race unchanged, and the refusal
        // is found by searching the text of all received messages for the phrase.
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_ANGEL), holdCoreAs(MysticismRaces.GREATER_ANGEL));
        assertTrue(player.getReceivedMessages().toString().contains("You can't use that..."));
    }
}
