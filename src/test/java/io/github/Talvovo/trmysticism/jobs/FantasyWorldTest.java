package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/**
 * W4: Mephisto's third mode takes its holder, and the living things within ten blocks, into the
 * Fantasy World; crouching and using it again there brings them back.
 */
class FantasyWorldTest extends HostTest {
    @Test
    void mephistoEntersTheFantasyWorldWithThoseNearbyAndLeavesIt() {
        ManasSkill mephisto = UltimateSkills.MEPHISTO.get();
        ServerPlayer friend = login("Friend");
        friend.m_6021_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_());
        SkillAPI.getSkillsFrom(player).learnSkill(mephisto);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        SkillDispatch.switchMode(player, mephisto, false);
        SkillDispatch.switchMode(player, mephisto, false);

        SkillDispatch.press(player, mephisto);
        assertEquals(MysticismDimensions.FANTASY_WORLD, player.m_9236_().m_46472_());
        assertEquals(53.0, player.m_20185_());
        assertEquals(MysticismDimensions.FANTASY_WORLD, friend.m_9236_().m_46472_());

        SkillAPI.getSkillsFrom(player).getSkill(mephisto).orElseThrow().setCoolDown(0);
        player.m_20260_(true);
        SkillDispatch.press(player, mephisto);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
    }
}
