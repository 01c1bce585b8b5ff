package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Mephisto's third mode takes its holder, and the living things within ten blocks, into the
 * Fantasy World; crouching and using it again there brings the holder back. There, only the holder
 * breaks blocks and explosions break none, and each player taken along is sent back when its stay
 * runs out.
 */
class FantasyWorldTest extends HostTest {
    private final ManasSkill mephisto = UltimateSkills.MEPHISTO.get();

    /** A friend three blocks away; the holder uses Fantasy World (mode 3). */
    private ServerPlayer enterWithAFriend() {
        ServerPlayer friend = login("Friend");
        friend.m_6021_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_());
        SkillAPI.getSkillsFrom(player).learnSkill(mephisto);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        SkillDispatch.switchMode(player, mephisto, false);
        SkillDispatch.switchMode(player, mephisto, false);
        SkillDispatch.press(player, mephisto);
        return friend;
    }

    @Test
    void mephistoEntersTheFantasyWorldWithThoseNearbyAndLeavesIt() {
        ServerPlayer friend = enterWithAFriend();
        assertEquals(MysticismDimensions.FANTASY_WORLD, player.m_9236_().m_46472_());
        assertEquals(53.0, player.m_20185_());
        assertEquals(MysticismDimensions.FANTASY_WORLD, friend.m_9236_().m_46472_());

        SkillAPI.getSkillsFrom(player).getSkill(mephisto).orElseThrow().setCoolDown(0);
        player.m_20260_(true);
        SkillDispatch.press(player, mephisto);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        // The friend comes back with the holder and stays out.
        server.runTicks(2);
        assertEquals(Level.f_46428_, friend.m_9236_().m_46472_());
        // Brought back early, the friend goes its own way and is not pulled back when its stay
        // would have run out.
        friend.m_6021_(500.5, friend.m_20186_(), 500.5);
        server.runTicks(3600);
        assertEquals(500.5, friend.m_20185_());
    }

    /** A checkpoint set inside the Fantasy World leaves the way out where the holder came in. */
    @Test
    void aCheckpointSetInsideKeepsTheWayOut() {
        enterWithAFriend();
        assertEquals(1, SkillDispatch.switchMode(player, mephisto, false));
        SkillAPI.getSkillsFrom(player).getSkill(mephisto).orElseThrow().setCoolDown(0);
        assertTrue(SkillDispatch.press(player, mephisto));
        assertTrue(player.getReceivedMessages().toString().contains("trmysticism.skill.dream.create"));
        assertEquals(2, SkillDispatch.switchMode(player, mephisto, false));
        assertEquals(3, SkillDispatch.switchMode(player, mephisto, false));
        SkillAPI.getSkillsFrom(player).getSkill(mephisto).orElseThrow().setCoolDown(0);
        player.m_20260_(true);
        SkillDispatch.press(player, mephisto);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
    }

    /** Going back to a checkpoint set before entering leaves the Fantasy World with those taken along. */
    @Test
    void goingBackToACheckpointOutsideLeavesTheFantasyWorld() {
        SkillAPI.getSkillsFrom(player).learnSkill(mephisto);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        assertTrue(SkillDispatch.press(player, mephisto));
        ServerPlayer friend = enterWithAFriend();
        assertEquals(MysticismDimensions.FANTASY_WORLD, friend.m_9236_().m_46472_());
        assertEquals(1, SkillDispatch.switchMode(player, mephisto, false));
        SkillAPI.getSkillsFrom(player).getSkill(mephisto).orElseThrow().setCoolDown(0);
        assertTrue(SkillDispatch.press(player, mephisto));
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        assertEquals(Level.f_46428_, friend.m_9236_().m_46472_());
    }

    @Test
    void onlyTheHolderBreaksBlocksInTheFantasyWorld() {
        ServerPlayer friend = enterWithAFriend();
        ServerLevel world = player.m_9236_();
        BlockPos stone = new BlockPos(60, -18, 25);
        BlockPos other = new BlockPos(62, -18, 25);
        world.m_46597_(stone, Blocks.f_50069_.m_49966_());
        world.m_46597_(other, Blocks.f_50069_.m_49966_());

        assertFalse(friend.f_8941_.m_9280_(stone));
        world.m_46511_(null, 60.5, -17.5, 25.5, 4.0F, Explosion.BlockInteraction.BREAK);
        assertTrue(world.m_8055_(stone).m_60713_(Blocks.f_50069_));
        assertTrue(player.f_8941_.m_9280_(other));
    }

    @Test
    void eachPlayerTakenAlongIsSentBackWhenItsStayRunsOut() {
        double x = player.m_20185_() + 3;
        ServerPlayer other = login("Other");
        other.m_6021_(player.m_20185_() - 3, player.m_20186_(), player.m_20189_());
        ServerPlayer friend = enterWithAFriend();

        server.runTicks(3599);
        assertEquals(MysticismDimensions.FANTASY_WORLD, friend.m_9236_().m_46472_());
        server.runTicks(2);
        assertEquals(Level.f_46428_, friend.m_9236_().m_46472_());
        assertEquals(Level.f_46428_, other.m_9236_().m_46472_());
        assertEquals(Math.floor(x), friend.m_20185_());
    }
}
