package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * R14: a fallen angel that holds a Darkness Core for ten ticks and lets go becomes the demonic
 * fallen of its tier; any other race is told it cannot use it.
 */
class DarknessCoreTest extends HostTest {
    private Race holdCoreAs(ResourceLocation race) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(race), true));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticismMaterialItems.DARKNESS_CORE.get()));
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        server.runTicks(12);
        player.m_5810_();
        return TensuraPlayerCapability.getRace(player);
    }

    @Test
    void fallenGreaterAngelBecomesAGreaterFallen() {
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_FALLEN), holdCoreAs(MysticismRaces.FALLEN_GREATER_ANGEL));
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
    }

    @Test
    void otherRacesCannotUseIt() {
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_ANGEL), holdCoreAs(MysticismRaces.GREATER_ANGEL));
        assertTrue(player.getReceivedMessages().toString().contains("You can't use that..."));
    }
}
