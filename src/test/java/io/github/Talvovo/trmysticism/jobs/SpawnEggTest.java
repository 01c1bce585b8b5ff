/*
 * Uses each of four spawn eggs on its own stone block and checks the creature it places. For each
 * egg a fresh one-item stack goes into the main hand and is used on the block's top face through
 * the player's f_8941_ item flow. Then exactly one creature of the matching class must stand in
 * the block above, at its expected health, and the stack must be empty. Positions come from the
 * loop counter, because Map.of gives no fixed order.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.AiHoshinoEntity;
import io.github.Talvovo.trmysticism.entity.OkamiEntity;
import io.github.Talvovo.trmysticism.entity.RadiantLionEntity;
import io.github.Talvovo.trmysticism.entity.ShadowImpEntity;
import io.github.Talvovo.trmysticism.registry.items.MysticismSpawnItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** Each spawn egg used on a block places its creature there, with its attributes, and is used up. */
class SpawnEggTest extends HostTest {
    @Test
    void eachEggPlacesItsCreatureOnTheClickedBlock() {
        Map<RegistryObject<Item>, Class<? extends Mob>> eggs = Map.of(
                MysticismSpawnItems.OKAMI_SPAWN_EGG, OkamiEntity.class,
                MysticismSpawnItems.AI_HOSHINO_SPAWN_EGG, AiHoshinoEntity.class,
                MysticismSpawnItems.RADIANT_LION_SPAWN_EGG, RadiantLionEntity.class,
                MysticismSpawnItems.SHADOW_IMP_SPAWN_EGG, ShadowImpEntity.class);
        // Expected health right after placing: 60, 100, 65 and 50.
        Map<Class<? extends Mob>, Float> maxHealth = Map.of(OkamiEntity.class, 60F, AiHoshinoEntity.class, 100F,
                RadiantLionEntity.class, 65F, ShadowImpEntity.class, 50F);
        ServerLevel level = server.m_129783_();
        int x = 0;
        for (Map.Entry<RegistryObject<Item>, Class<? extends Mob>> egg : eggs.entrySet()) {
            // x grows by 20 before each use, so the floors lie at 20, 40, 60 and 80 along x, one
            // block below the feet. The gap keeps each box clear of earlier creatures.
            BlockPos floor = player.m_20183_().m_7918_(x += 20, -1, 0);
            level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 2);
            ItemStack stack = new ItemStack(egg.getKey().get());
            player.m_21008_(InteractionHand.MAIN_HAND, stack);
            player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false));

            // The one-block box above the floor is where the creature must appear.
            List<? extends Mob> placed = level.m_45976_(egg.getValue(), new AABB(floor.m_7494_()));
            assertEquals(1, placed.size(), egg.getValue().getSimpleName());
            // Health must equal the listed value within 0.001.
            assertEquals(maxHealth.get(egg.getValue()), placed.get(0).m_21223_(), 1e-3);
            // Using the egg must consume the single item.
            assertTrue(stack.m_41619_());
        }
    }
}
