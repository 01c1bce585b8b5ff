/*
 * Measures light damage under different sets of toggled skills by hitting a fresh target once and
 * reading how much health it lost. Both tests go through lightHit, which learns and toggles each
 * given skill on the shared player before the target is logged in.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * The element damage amplifiers. Light Manipulation toggled doubles light damage; with Light
 * Domination toggled as well only the domination's fourfold applies, so they never stack.
 */
class ElementAmplifierTest extends HostTest {
    private float lightHit(ManasSkill... toggled) {
        for (ManasSkill skill : toggled) {
            // Each skill is learned from a default instance raised to its maximum mastery and then
            // toggled, in the order the varargs give.
            ManasSkillInstance instance = skill.createDefaultInstance();
            instance.setMastery(skill.getMaxMastery());
            SkillAPI.getSkillsFrom(player).learnSkill(instance);
            SkillDispatch.toggle(player, skill);
        }
        ServerPlayer target = login("Target");
        target.m_21051_(Attributes.f_22276_).m_22100_(1000);
        target.m_21153_(1000);
        // The hit is 5.0 light damage from the player. The tests expect 10 with manipulation alone
        // and 20 with both skills, that is 5 × 4 and not 5 × 2 × 4 = 40.
        target.m_6469_(TensuraDamageSources.elementalAttack(TensuraDamageSources.LIGHT_ATTACK, player, 0, null, true), 5.0F);
        // Returns 1000 minus what m_21223_ reports after the hit, with 1000 being the value set
        // just before.
        return 1000 - target.m_21223_();
    }

    @Test
    void manipulationDoublesLightDamage() {
        assertEquals(10.0F, lightHit(ExtraSkills.LIGHT_MANIPULATION.get()), 0.01F);
    }

    @Test
    void dominationReplacesTheManipulationBonus() {
        assertEquals(20.0F, lightHit(ExtraSkills.LIGHT_MANIPULATION.get(), ExtraSkills.LIGHT_DOMINATION.get()), 0.01F);
    }
}
