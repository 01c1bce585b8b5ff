package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.golems.LowMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.registry.items.MysticismSpawnItems;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** I6: using a golem item places a golem that serves its user, and the item is used up. */
class GolemItemTest extends HostTest {
    @Test
    void golemItemPlacesATamedGolem() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticismSpawnItems.LOW_MAGISTEEL_GOLEM_ITEM.get()));
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        List<LowMagisteelGolemEntity> golems = server.m_129783_().m_45976_(LowMagisteelGolemEntity.class, player.m_20191_().m_82400_(8));
        assertEquals(1, golems.size());
        assertEquals(player, golems.get(0).m_21826_());
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
    }
}
