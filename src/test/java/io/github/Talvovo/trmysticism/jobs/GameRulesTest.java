/*
 * Reads the mod's five boolean game rules, checks their defaults, and switches each one on with
 * the /gamerule command. It then shows that splitInsectEPRequirements changes which config entry
 * wasp evolution reads. The Army Wasp threshold is raised in the config for that check and
 * restored afterwards.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

/**
 * The five game rules exist with their defaults and are set with /gamerule; with
 * splitInsectEPRequirements on, a wasp reads the Army Wasp's own EP entry instead of the shared one.
 */
class GameRulesTest extends HostTest {
    @Test
    void rulesHaveTheirDefaultsAndAreSetWithTheCommand() {
        // Defaults: milimMode off, ultimate acquisition on, insect split off, loseUniqueOnUpgrade
        // off, soulQualityMode on.
        assertFalse(server.gameRules().m_46207_(MysticismGamerules.MILIM_MODE));
        assertTrue(server.gameRules().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION));
        assertFalse(server.gameRules().m_46207_(MysticismGamerules.INSECT_EP_SPLIT));
        assertFalse(server.gameRules().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE));
        assertTrue(server.gameRules().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE));

        // Permission level 2 is what /gamerule needs.
        server.setOperator(player.m_36316_(), 2);
        CommandSourceStack source = player.m_20203_();
        // Each command must return 1. The rule name is passed as the assertion message, so a
        // failure names the rule. Only two rules are read back afterwards.
        for (String rule : new String[]{"milimMode", "enableUltAcquisition", "splitInsectEPRequirements", "loseUniqueOnUpgrade", "soulQualityMode"})
            assertEquals(1, server.m_129892_().m_230957_(source, "/gamerule " + rule + " true"), rule);
        assertTrue(server.gameRules().m_46207_(MysticismGamerules.MILIM_MODE));
        assertTrue(server.gameRules().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE));
    }

    /**
     * Sets the split rule, makes the player a wasp with 20 000 magicule and no aura, then reports
     * whether evolving to Army Wasp succeeds.
     */
    private boolean waspEvolvesToArmyWasp(boolean split) {
        server.gameRules().set(MysticismGamerules.INSECT_EP_SPLIT, split);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WASP), true);
            cap.setBaseMagicule(20_000, player);
            cap.setBaseAura(0, player);
        });
        return RaceHelper.evolveTo(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP));
    }

    @Test
    void splitRuleMakesTheArmyWaspReadItsOwnEntry() {
        // The old value is kept and restored in finally, so later tests see the original config
        // even if an assertion fails.
        Double before = MysticismConfig.INSTANCE.racesConfig.epToArmyWasp.get();
        MysticismConfig.INSTANCE.racesConfig.epToArmyWasp.set(50_000.0);
        try {
            // With the split off, the shared entry lets 20 000 EP evolve. With it on, the Army
            // Wasp's own 50 000 entry applies, and 20 000 falls short.
            assertTrue(waspEvolvesToArmyWasp(false));
            assertFalse(waspEvolvesToArmyWasp(true));
        } finally {
            MysticismConfig.INSTANCE.racesConfig.epToArmyWasp.set(before);
        }
    }
}
