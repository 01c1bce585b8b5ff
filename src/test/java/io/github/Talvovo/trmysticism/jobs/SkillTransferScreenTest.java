package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.CommonSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.client.screen.VicScreen;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.RequestSkillTrueCopyPacket;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.LocalConnection;

import org.junit.jupiter.api.Test;

/** Viciel's first mode, used facing a player, opens the copy screen on its holder's client. */
class SkillTransferScreenTest extends HostTest {
    @Test
    void vicielOpensTheCopyScreen() {
        ServerPlayer target = login("Veldora");
        target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        LocalConnection.connect(player);
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.VICIEL.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        SkillDispatch.press(player, UltimateSkills.VICIEL.get());
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof VicScreen);
    }

    /** Veldora stands ahead holding the given skills, and Viciel's copy menu is opened on him. */
    private void openCopyMenu(ManasSkill... skills) {
        ServerPlayer target = login("Veldora");
        target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        for (ManasSkill skill : skills) {
            SkillAPI.getSkillsFrom(target).learnSkill(skill);
        }
        LocalConnection.connect(player);
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.VICIEL.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        SkillDispatch.press(player, UltimateSkills.VICIEL.get());
    }

    /** A copy closes the menu: once Viciel has cooled down, it is opened again. */
    private void reopenCopyMenu() {
        server.runTicks(10);
        SkillDispatch.press(player, UltimateSkills.VICIEL.get());
    }

    /** A copy request names a skill that the open menu does not list: nothing is copied. */
    @Test
    void onlyASkillTheMenuListsIsCopied() {
        openCopyMenu(CommonSkills.STRENGTH.get());
        MysticismNetwork.sendToServer(new RequestSkillTrueCopyPacket(CommonSkills.POISON.get().getRegistryName()));
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(CommonSkills.POISON.get()).isEmpty());
        MysticismNetwork.sendToServer(new RequestSkillTrueCopyPacket(CommonSkills.STRENGTH.get().getRegistryName()));
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(CommonSkills.STRENGTH.get()).isPresent());
    }

    /** A half-learned skill whose copy is pushed out by the sixth copy keeps its learning points. */
    @Test
    void aPushedOutHalfLearnedCopyKeepsItsPoints() throws InterruptedException {
        ManasSkillInstance strength = CommonSkills.STRENGTH.get().createDefaultInstance();
        strength.setMastery(-50);
        SkillAPI.getSkillsFrom(player).learnSkill(strength);
        List<ManasSkill> offered = List.of(CommonSkills.STRENGTH.get(), CommonSkills.POISON.get(), CommonSkills.PARALYSIS.get(),
                CommonSkills.CORROSION.get(), CommonSkills.TELEPATHY.get(), CommonSkills.COERCION.get());
        openCopyMenu(offered.toArray(new ManasSkill[0]));
        for (ManasSkill skill : offered) {
            MysticismNetwork.sendToServer(new RequestSkillTrueCopyPacket(skill.getRegistryName()));
            reopenCopyMenu();
            // Copies are ordered by the millisecond they were made.
            Thread.sleep(2);
        }
        assertEquals(-50, SkillAPI.getSkillsFrom(player).getSkill(CommonSkills.STRENGTH.get()).orElseThrow().getMastery());
    }

    /** Death reverts every copied skill: a half-learned copy gets its points back and a new copy is forgotten. */
    @Test
    void deathRevertsEveryCopiedSkill() {
        ManasSkillInstance strength = CommonSkills.STRENGTH.get().createDefaultInstance();
        strength.setMastery(5);
        SkillAPI.getSkillsFrom(player).learnSkill(strength);
        openCopyMenu(CommonSkills.STRENGTH.get(), CommonSkills.POISON.get());
        MysticismNetwork.sendToServer(new RequestSkillTrueCopyPacket(CommonSkills.STRENGTH.get().getRegistryName()));
        reopenCopyMenu();
        MysticismNetwork.sendToServer(new RequestSkillTrueCopyPacket(CommonSkills.POISON.get().getRegistryName()));
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(CommonSkills.POISON.get()).isPresent());
        player.m_6074_();
        assertEquals(5, SkillAPI.getSkillsFrom(player).getSkill(CommonSkills.STRENGTH.get()).orElseThrow().getMastery());
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(CommonSkills.POISON.get()).isEmpty());
    }
}
