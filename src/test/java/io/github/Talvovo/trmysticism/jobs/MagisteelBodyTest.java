/*
 * Toggles Magisteel Body and compares attribute values read through m_21133_ before, during and
 * after the toggle. The helper learns the skill, toggles it and returns the first attribute. Each
 * test takes its baseline before calling the helper, so the comparison shows only what the toggle
 * added.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * Toggling Magisteel Body arms a doll with its magisteel armour and toughness until toggled
 * off; a race without the skill as intrinsic gains nothing from it.
 */
class MagisteelBodyTest extends HostTest {
    private double toggleAndReadArmor() {
        ManasSkill body = IntrinsicSkills.MAGISTEEL_BODY.get();
        SkillAPI.getSkillsFrom(player).learnSkill(body);
        SkillDispatch.toggle(player, body);
        return player.m_21133_(Attributes.f_22284_);
    }

    @Test
    void dollGetsArmourWhileToggled() {
        // The race is set before the baseline is read, so whatever the race change itself brings
        // is already in the baseline.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_DOLL), true));
        double armor = player.m_21133_(Attributes.f_22284_);
        assertTrue(toggleAndReadArmor() > armor);
        assertTrue(player.m_21133_(Attributes.f_22285_) > 0);
        // A second toggle switches the skill off. The value must return exactly to the baseline,
        // so nothing the toggle added may linger.
        SkillDispatch.toggle(player, IntrinsicSkills.MAGISTEEL_BODY.get());
        assertEquals(armor, player.m_21133_(Attributes.f_22284_));
    }

    @Test
    void otherRacesGainNothing() {
        // The race is left unchanged here, so the toggle must leave the value equal to the
        // baseline.
        double armor = player.m_21133_(Attributes.f_22284_);
        assertEquals(armor, toggleAndReadArmor());
    }
}
