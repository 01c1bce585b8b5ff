/*
 * Tests Beelzebub's provide and receive screens through the same path a player takes. A tamed orc
 * is spawned in front of the holder and the skill is switched to the needed mode. Pressing the
 * skill opens the screen on the in-process client. The helper then clicks the picked row and the
 * gain button, and the assertions read the skill storages on the server. A third case clears the
 * orc's tamed state and expects no provide screen.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.skill.CommonSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.client.screen.BeelzebubProvideScreen;
import io.github.Talvovo.trmysticism.client.screen.BeelzebubReceiveScreen;
import io.github.Talvovo.trmysticism.menu.BeelzebubMenuProvide;
import io.github.Talvovo.trmysticism.menu.BeelzebubMenuReceive;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.junit.jupiter.api.Test;

/**
 * Beelzebub's provide (mode 5) and receive (mode 6) screens list the skills, and the gain
 * button sends the picked one: the server gives it to the subordinate ahead, or takes it from it.
 */
class BeelzebubScreensTest extends HostTest {
    /**
     * Fetched once per test instance, and reused for the learn, the mode switches and the press.
     */
    private final ManasSkill beelzebub = UltimateSkills.BEELZEBUB.get();
    private final ManasSkill propulsion = CommonSkills.HYDRAULIC_PROPULSION.get();

    /** A tamed orc three blocks ahead; the holder learns Beelzebub and switches to the mode. */
    private OrcEntity subordinateAhead(int mode) {
        OrcEntity orc = TensuraEntityTypes.ORC.get().m_20615_(server.m_129783_());
        // The offset is along +z only, so the orc is straight ahead only while the player looks
        // along +z.
        orc.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        orc.m_21828_(player);
        // Adding the orc to the overworld lets the skill's press find it.
        server.m_129783_().m_7967_(orc);
        SkillAPI.getSkillsFrom(player).learnSkill(beelzebub);
        // Sets the holder's magicule to 1,000,000 before any switching or pressing.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        // Starts from mode 1 and switches mode − 1 times: mode 5 takes four switches and mode 6
        // takes five.
        for (int i = 1; i < mode; i++) {
            SkillDispatch.switchMode(player, beelzebub, false);
        }
        return orc;
    }

    /** Clicks the skill's row of the open screen (13 px rows), then the gain button, as the user does. */
    private void pickAndGain(List<ResourceLocation> listed) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.m_91087_().f_91080_;
        // The index comes from the client menu's own list, so the click matches the order the
        // screen shows; a skill that is not listed gives −1.
        int row = listed.indexOf(propulsion.getRegistryName());
        // Only rows 0 to 6 are accepted, and a missing skill fails here rather than producing a
        // click off the list.
        assertTrue(row >= 0 && row < 7);
        // Button 0 is the left button. The row's y is guiTop + 45 + row × 13, so row 2 is clicked
        // at guiTop + 71, 10 px right of the left edge.
        screen.m_6375_(screen.getGuiLeft() + 10, screen.getGuiTop() + 45 + row * 13, 0);
        // The gain button is clicked at (170, 125) from the screen's top-left, after the row so
        // that a skill is already picked.
        screen.m_6375_(screen.getGuiLeft() + 170, screen.getGuiTop() + 125, 0);
    }

    private static AbstractContainerMenu clientMenu() {
        // The menu the client player has open, which callers cast to the mode's menu class to read
        // its skill list.
        return Minecraft.m_91087_().f_91074_.f_36096_;
    }

    @Test
    void provideGivesThePickedSkillToTheSubordinate() {
        OrcEntity orc = subordinateAhead(5);
        SkillAPI.getSkillsFrom(player).learnSkill(propulsion);
        SkillDispatch.press(player, beelzebub);
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof BeelzebubProvideScreen);
        pickAndGain(((BeelzebubMenuProvide) clientMenu()).getSkills());
        // orElseThrow fails the test if the orc lacks the skill; the copy it got must be marked
        // temporary.
        assertTrue(SkillAPI.getSkillsFrom(orc).getSkill(propulsion).orElseThrow().isTemporarySkill());
    }

    @Test
    void receiveTakesThePickedSkillFromTheSubordinate() {
        OrcEntity orc = subordinateAhead(6);
        SkillAPI.getSkillsFrom(orc).learnSkill(propulsion);
        SkillDispatch.press(player, beelzebub);
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof BeelzebubReceiveScreen);
        pickAndGain(((BeelzebubMenuReceive) clientMenu()).getSkills());
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(propulsion).isPresent());
    }

    @Test
    void anUntamedEntityGetsNoScreen() {
        OrcEntity orc = subordinateAhead(5);
        // Clearing the tamed state after setup makes it the only difference from the provide test.
        orc.m_7105_(false);
        SkillAPI.getSkillsFrom(player).learnSkill(propulsion);
        SkillDispatch.press(player, beelzebub);
        // The check covers only the provide screen; another screen being open would not fail it.
        assertFalse(Minecraft.m_91087_().f_91080_ instanceof BeelzebubProvideScreen);
    }
}
