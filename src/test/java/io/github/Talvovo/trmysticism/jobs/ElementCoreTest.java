/*
 * Logs in a second player and makes it a Medium Spirit with 100,000 base magicules and the water
 * element. The shared player then uses a stack of three empty cores on it. The spirit's EP is read
 * before and after, and the hand and inventory are checked afterwards.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Right-clicking a Medium Spirit with an empty element core fills it with the spirit's
 * element, paid from the spirit's EP.
 */
class ElementCoreTest extends HostTest {
    @Test
    void emptyCoreTakesTheSpiritsElementAndEP() {
        ServerPlayer spirit = login("Spirit");
        TensuraPlayerCapability.getFrom(spirit).ifPresent(cap -> {
            cap.setRace(spirit, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT), true);
            cap.setBaseMagicule(100_000, spirit);
        });
        // updateEP runs after the base magicules are set, so the EP read below reflects the
        // 100,000 rather than the earlier value.
        TensuraEPCapability.updateEP(spirit);
        MysticismPlayerCapability.setElement(spirit, MagicElemental.WATER);
        // Saved before the interaction as the baseline for the cost check.
        double ep = TensuraEPCapability.getEP(spirit);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TensuraMaterialItems.ELEMENT_CORE_EMPTY.get(), 3));
        player.m_36157_(spirit, InteractionHand.MAIN_HAND);
        ItemStack empties = player.m_21120_(InteractionHand.MAIN_HAND);
        assertTrue(empties.m_150930_(TensuraMaterialItems.ELEMENT_CORE_EMPTY.get()));
        // Of three empty cores one is used, so two stay in the hand, and the filled water core is
        // expected in slot 1 of m_150109_ rather than in the hand.
        assertEquals(2, empties.m_41613_());
        assertTrue(player.m_150109_().m_8020_(1).m_150930_(TensuraMaterialItems.ELEMENT_CORE_WATER.get()));
        // The EP drop must equal the configured elementalCoreCost within 1e-6; with a cost of
        // 1,000, for example, the spirit must end exactly 1,000 below ep.
        assertEquals(ep - TensuraConfig.INSTANCE.itemsConfig.elementalCoreCost.get(), TensuraEPCapability.getEP(spirit), 1e-6);
    }
}
