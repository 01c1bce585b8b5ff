/*
 * Sets the shared player's race, has it use one essence at a time, and then reads the resulting
 * race or asks whether an evolution is allowed. becomeA, eat and race are the steps all three
 * tests build on. eat ticks the server 40 times after each use, so every check comes 40 ticks
 * after the last essence.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.items.MysticismMobDropItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * An angel that eats Demon Essence becomes majin and then its fallen
 * counterpart; one that eats Cryptid Essence turns into the phantom line by tier (a Greater Angel
 * after its third); an attuned wyrm may become a Lesser Pyre Wyrm once it has eaten the configured
 * five Blaze Essences, each of which also gives fire resistance for five seconds.
 */
class EssenceTest extends HostTest {
    private void becomeA(ResourceLocation race) {
        // Passes true with the registry entry; each test calls it once, before any eating.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(race), true));
    }

    private void eat(Item essence) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(essence));
        // A fresh stack goes into the hand on each call, so each eat uses exactly one new essence
        // whatever happened to the previous one.
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        server.runTicks(40);
    }

    private ResourceLocation race() {
        // Maps the current Race back to its registry id, so the tests can compare it directly with
        // ids from MysticismRaces.
        return TensuraRaces.RACE_REGISTRY.get().getKey(TensuraPlayerCapability.getRace(player));
    }

    @Test
    void demonEssenceMakesALesserAngelMajinAndFallen() {
        becomeA(MysticismRaces.LESSER_ANGEL);
        eat(TensuraMobDropItems.DEMON_ESSENCE.get());
        // A single Demon Essence gives both the majin flag and the fallen race here.
        assertTrue(TensuraEPCapability.isMajin(player));
        assertEquals(MysticismRaces.FALLEN_LESSER_ANGEL, race());
    }

    @Test
    void cryptidEssenceTurnsAGreaterAngelIntoAFieldOfficerAtTheThird() {
        becomeA(MysticismRaces.GREATER_ANGEL);
        eat(MysticismMobDropItems.CRYPTID_ESSENCE.get());
        eat(MysticismMobDropItems.CRYPTID_ESSENCE.get());
        // After two Cryptid Essences the race is still Greater Angel; only the third changes it.
        assertEquals(MysticismRaces.GREATER_ANGEL, race());
        eat(MysticismMobDropItems.CRYPTID_ESSENCE.get());
        assertEquals(MysticismRaces.FIELD_OFFICER, race());
    }

    @Test
    void attunedWyrmBecomesALesserPyreWyrmAfterFiveBlazeEssences() {
        becomeA(MysticismRaces.ATTUNED_WYRM);
        // Four eats leave the count one short of the configured five, so the evolution below must
        // still be refused.
        for (int i = 0; i < 4; i++) {
            eat(MysticismMobDropItems.BLAZE_ESSENCE.get());
        }
        // The fire resistance from the fourth essence is checked 40 ticks after it was eaten, well
        // inside its five seconds (100 ticks).
        assertTrue(player.m_21023_(MobEffects.f_19607_));
        Race pyre = TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_PYRE_WYRM);
        // evolveTo both checks and, when allowed, performs the change; false here means four
        // essences were not enough.
        assertFalse(RaceHelper.evolveTo(player, pyre));
        eat(MysticismMobDropItems.BLAZE_ESSENCE.get());
        // The fifth essence is the only change since the refusal, so it alone makes the evolution
        // pass.
        assertTrue(RaceHelper.evolveTo(player, pyre));
    }
}
