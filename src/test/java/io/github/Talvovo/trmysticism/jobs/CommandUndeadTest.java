/*
 * Tests Command Undead with orcs, where an anonymous subclass makes some of them report an undead
 * mob type. All orcs stand at the player's height, offset in x and z, and are added to the
 * overworld. The first test expects the undead orc to take the looked-at orc as its target and the
 * skill to gain one mastery point and one use. The second presses twice. The first press has
 * nothing to look at. The second has only living orcs nearby. The test reads each outcome from the
 * last action bar message and expects the mastery to stay at 0.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.world.entity.MobType;

import org.junit.jupiter.api.Test;

/**
 * Pressing Command Undead sets every undead mob within 16 blocks on the entity its holder
 * looks at; without a target or without undead nearby the holder is told so.
 */
class CommandUndeadTest extends HostTest {
    /**
     * Resolved when the class loads, so the skill registry must already be filled by then.
     */
    private static final ManasSkill COMMAND = IntrinsicSkills.COMMAND_UNDEAD.get();

    /** An orc at the given offset; undead ones stand in for the undead mobs the stand-in world lacks. */
    private OrcEntity orc(double dx, double dz, boolean undead) {
        // Only the mob type getter is overridden, so undead orcs otherwise behave as plain orcs.
        OrcEntity orc = undead ? new OrcEntity(TensuraEntityTypes.ORC.get(), server.m_129783_()) {
            @Override
            public MobType m_6336_() {
                return MobType.f_21641_;
            }
        } : TensuraEntityTypes.ORC.get().m_20615_(server.m_129783_());
        orc.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
        server.m_129783_().m_7967_(orc);
        return orc;
    }

    private String lastMessage() {
        // Reads the newest action bar message and throws if none has been received yet.
        return player.getReceivedActionBar().get(player.getReceivedActionBar().size() - 1).toString();
    }

    @Test
    void undeadNearbyAttackWhatTheHolderLooksAt() {
        SkillAPI.getSkillsFrom(player).learnSkill(COMMAND);
        OrcEntity target = orc(0, 8, false);
        // At (6, −6) the undead orc is about 8.5 blocks away and behind the player, so looking at
        // it is not needed.
        OrcEntity undead = orc(6, -6, true);
        SkillDispatch.press(player, COMMAND);
        assertSame(target, undead.m_5448_());
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(COMMAND).orElseThrow();
        assertEquals(1, instance.getMastery());
        // usedTimes is read from the instance's tag; a missing key would read as 0 and fail this
        // check.
        assertEquals(1, instance.getOrCreateTag().m_128451_("usedTimes"));
    }

    @Test
    void withoutATargetOrWithoutUndeadNothingIsCommanded() {
        SkillAPI.getSkillsFrom(player).learnSkill(COMMAND);
        // Standing behind the player, this orc is not looked at, so the press finds no target.
        OrcEntity undead = orc(0, -6, true);
        SkillDispatch.press(player, COMMAND);
        assertTrue(lastMessage().contains("tensura.targeting.not_targeted"));

        // The undead orc is removed so the second press finds none in range.
        undead.m_146870_();
        OrcEntity living = orc(6, 0, false);
        // This orc ahead gives the press a target, so the failure comes from finding no undead
        // rather than from targeting.
        orc(0, 8, false);
        SkillDispatch.press(player, COMMAND);
        assertTrue(lastMessage().contains("trmysticism.telepathy.undead.not_found"));
        assertNull(living.m_5448_());
        // Neither failed press adds mastery.
        assertEquals(0, SkillAPI.getSkillsFrom(player).getSkill(COMMAND).orElseThrow().getMastery());
    }
}
