/*
 * Tests two uses of the Spatial Void magic. In the first, a player with 1,000,000 magicule holds
 * it for 601 ticks while another player stands 10 blocks away, then releases it. In the second,
 * the caster presses it while sneaking, with the caster's dark cube 15 blocks along z.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.magic.barrier.DarkCubeEntity;
import io.github.Talvovo.trmysticism.entity.magic.SpatialCubeEntity;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.magic.MysticismSpiritualMagics;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * While Spatial Void is held, those within 30 blocks suffer Spatial Collapse; released after
 * its full casting time, it drops a spatial cube on what its caster looks at; sneak-pressed at its
 * caster's dark cube, it removes the cube.
 */
class SpatialVoidTest extends HostTest {
    @Test
    void heldItCollapsesSpaceAroundAndReleasedItDropsASpatialCube() {
        ManasSkill voidMagic = MysticismSpiritualMagics.SPATIAL_VOID.get();
        ServerPlayer near = login("Near");
        // Near stands 10 blocks along x, inside the 30-block reach.
        near.m_6021_(player.m_20185_() + 10, player.m_20186_(), player.m_20189_());
        SkillAPI.getSkillsFrom(player).learnSkill(voidMagic);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));

        SkillDispatch.press(player, voidMagic);
        // 601 ticks of holding; Near must have Spatial Collapse before the release.
        server.runTicks(601);
        assertTrue(near.m_21023_(MysticismMobEffects.SPATIAL_COLLAPSE.get()));
        SkillDispatch.release(player, voidMagic);

        List<SpatialCubeEntity> cubes = server.m_129783_().m_45976_(SpatialCubeEntity.class, player.m_20191_().m_82400_(30));
        // Exactly one cube within 30 blocks, dealing 750 damage.
        assertEquals(1, cubes.size());
        assertEquals(750.0F, cubes.get(0).getDamage());
    }

    @Test
    void sneakPressedItRemovesItsCastersDarkCube() {
        SkillAPI.getSkillsFrom(player).learnSkill(MysticismSpiritualMagics.SPATIAL_VOID.get());
        // The dark cube is built with the player as its caster and a radius of 5.
        DarkCubeEntity cube = new DarkCubeEntity(server.m_129783_(), player);
        cube.setRadius(5.0F);
        cube.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 15);
        server.m_129783_().m_7967_(cube);
        // One tick passes so the cube is in the level before the sneaking press.
        server.runTicks(1);
        player.m_20260_(true);
        SkillDispatch.press(player, MysticismSpiritualMagics.SPATIAL_VOID.get());
        // m_213877_ must be true once the cube has been removed by the press.
        assertTrue(cube.m_213877_());
    }
}
