/*
 * Uses each golem spawn item from the main hand and then searches near the player for the golem it
 * placed. The test checks the golem's owner and health, and that the stack was consumed. A second
 * test has a stranger and then the owner interact with a placed golem: only the owner's use
 * removes it.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.golems.AdamantiteGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.HighMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.LowMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.OrichalcumGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.PureMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.registry.items.MysticismSpawnItems;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** Each golem item places its golem, with its tier's health, serving its user; the item is used up. */
class GolemItemTest extends HostTest {
    @Test
    void eachGolemItemPlacesATamedGolemOfItsTier() {
        // Maps each spawn item to the golem class it should place.
        Map<RegistryObject<Item>, Class<? extends TamableAnimal>> items = Map.of(
                MysticismSpawnItems.LOW_MAGISTEEL_GOLEM_ITEM, LowMagisteelGolemEntity.class,
                MysticismSpawnItems.HIGH_MAGISTEEL_GOLEM_ITEM, HighMagisteelGolemEntity.class,
                MysticismSpawnItems.PURE_MAGISTEEL_GOLEM_ITEM, PureMagisteelGolemEntity.class,
                MysticismSpawnItems.ORICHALCUM_GOLEM_ITEM, OrichalcumGolemEntity.class,
                MysticismSpawnItems.ADAMANTITE_GOLEM_ITEM, AdamantiteGolemEntity.class);
        // Expected health by tier, from 150 for low magisteel up to 1000 for adamantite.
        Map<Class<? extends TamableAnimal>, Float> health = Map.of(LowMagisteelGolemEntity.class, 150F,
                HighMagisteelGolemEntity.class, 250F, PureMagisteelGolemEntity.class, 500F,
                OrichalcumGolemEntity.class, 800F, AdamantiteGolemEntity.class, 1000F);
        // Golems from earlier iterations stay in the world, so each search must pick out only this
        // iteration's class.
        for (Map.Entry<RegistryObject<Item>, Class<? extends TamableAnimal>> item : items.entrySet()) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item.getKey().get()));
            player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
            // Searches the player's bounding box grown by 8. The exact-class filter keeps golems
            // from earlier iterations out of the count, even if one golem class extends another.
            List<? extends TamableAnimal> golems = server.m_129783_().m_6443_(item.getValue(), player.m_20191_().m_82400_(8),
                    golem -> golem.getClass() == item.getValue());
            assertEquals(1, golems.size(), item.getValue().getSimpleName());
            assertEquals(player, golems.get(0).m_21826_());
            // Health is compared within 1e-3 because it is a float.
            assertEquals(health.get(item.getValue()), golems.get(0).m_21223_(), 1e-3);
            // An empty main hand shows the item was used up.
            assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        }
    }

    /** Only the owner's empty hand takes the golem back; another player's leaves it standing. */
    @Test
    void onlyTheOwnerPicksTheGolemUp() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticismSpawnItems.LOW_MAGISTEEL_GOLEM_ITEM.get()));
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        // Takes the first low magisteel golem found within 8 blocks.
        LowMagisteelGolemEntity golem = server.m_129783_().m_45976_(LowMagisteelGolemEntity.class, player.m_20191_().m_82400_(8)).get(0);
        ServerPlayer other = login("Other");
        // The other player's empty-hand interaction leaves the golem alive and gives that player
        // no item.
        other.m_36157_(golem, InteractionHand.MAIN_HAND);
        assertTrue(golem.m_6084_());
        assertFalse(other.m_150109_().m_36063_(new ItemStack(MysticismSpawnItems.LOW_MAGISTEEL_GOLEM_ITEM.get())));
        // The owner's interaction removes the golem.
        player.m_36157_(golem, InteractionHand.MAIN_HAND);
        assertFalse(golem.m_6084_());
    }
}
