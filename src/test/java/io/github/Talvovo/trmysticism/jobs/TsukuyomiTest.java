/*
 * Checks one press, press-again cycle of Tsukuyomi. The holder gets base magicule and magicule,
 * and its EP is recalculated and recorded. The first press must add a size modifier keyed by
 * TsukuyomiSkill.TSUKUYOMI and produce clones near the holder. A second press 40 ticks later must
 * remove that modifier, and the clones must be gone one tick after that.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.TsukuyomiSkill;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * U-tsukuyomi: pressing Tsukuyomi splits its holder into moon shadows (the holder shrinks, clones
 * appear); pressing again ends the split and the clones vanish on their next tick.
 */
class TsukuyomiTest extends HostTest {
    @Test
    void pressSplitsAndSecondPressEndsTheSplit() {
        ManasSkill tsukuyomi = UltimateSkills.TSUKUYOMI.get();
        SkillAPI.getSkillsFrom(player).learnSkill(tsukuyomi);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setBaseMagicule(100_000, player);
            cap.setMagicule(1_000_000);
        });
        // EP is recalculated after the magicule change and only then read, because the clone share
        // is checked against this recorded value.
        TensuraEPCapability.updateEP(player, true);
        double ep = TensuraEPCapability.getEP(player);

        // The press must report success; the release sent after it is not asserted.
        assertTrue(SkillDispatch.press(player, tsukuyomi));
        SkillDispatch.release(player, tsukuyomi);
        assertNotNull(player.m_21051_(TensuraAttributeRegistry.SIZE.get()).m_22111_(TsukuyomiSkill.TSUKUYOMI));
        List<CloneEntity> clones = server.m_129783_().m_45976_(CloneEntity.class, player.m_20191_().m_82400_(5));
        // Exactly two clones must be found in the box around the holder. With an EP of 200,000,
        // for example, the next check expects Math.round(200,000 × 0.5 / 2) = 50,000 on the first
        // clone.
        assertEquals(2, clones.size());
        // Each of the two clones keeps its share of half the holder's EP.
        assertEquals(Math.round(ep * 0.5 / 2), TensuraEPCapability.getEP(clones.get(0)));

        server.runTicks(40);
        // The second press, 40 ticks after the first, must also report success, and the modifier
        // must be gone as soon as it returns.
        assertTrue(SkillDispatch.press(player, tsukuyomi));
        assertNull(player.m_21051_(TensuraAttributeRegistry.SIZE.get()).m_22111_(TsukuyomiSkill.TSUKUYOMI));
        // The clones are counted only after one more server tick, because they are expected to go
        // on their own tick and not during the press.
        server.runTicks(1);
        assertEquals(0, server.m_129783_().m_45976_(CloneEntity.class, player.m_20191_().m_82400_(5)).size());
    }
}
