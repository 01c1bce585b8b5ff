package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.dimensions.ElementalRealmTeleporter;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.biome.MysticismBiomes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * In the Elemental Realm the biome under the player decides which creatures appear around it:
 * in the fire biome, blazes and salamanders, and no creatures of the other biomes; and water
 * cannot be placed in the fire biome.
 */
class RealmSpawnsTest extends HostTest {
    private ServerLevel standInFireBiome() {
        ServerLevel realm = server.m_129880_(MysticismDimensions.ELEMENTAL_REALM);
        player.changeDimension(realm, new ElementalRealmTeleporter(true));
        // Realm terrain is not generated on the stand-in: the player stands on a stone floor.
        for (int x = -60; x <= 76; x++) {
            for (int z = -60; z <= 76; z++) {
                realm.m_46597_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_());
            }
        }
        player.m_6021_(8, 65, 8);
        assertTrue(realm.m_204166_(player.m_20183_()).m_203373_(MysticismBiomes.FIRE_BIOME.getId()));
        return realm;
    }

    @Test
    void fireBiomeBringsFireCreatures() {
        ServerLevel realm = standInFireBiome();
        server.runTicks(2000);
        List<Mob> mobs = realm.m_6443_(Mob.class, player.m_20191_().m_82400_(80), mob -> true);
        assertTrue(mobs.stream().anyMatch(mob -> mob.m_6095_() == EntityType.f_20551_ || mob.m_6095_() == TensuraEntityTypes.SALAMANDER.get()));
        assertFalse(mobs.stream().anyMatch(mob -> mob.m_6095_() == TensuraEntityTypes.AQUA_FROG.get()));
    }

    @Test
    void waterIsNotPlacedInTheFireBiome() {
        ServerLevel realm = standInFireBiome();
        // An item that places a water block, used on the floor through the host's item flow.
        ItemStack water = new ItemStack(new BlockItem(Blocks.f_49990_, new Item.Properties()));
        BlockPos floor = new BlockPos(10, 64, 10);
        InteractionResult result = player.f_8941_.m_7179_(player, realm, water, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false));

        assertEquals(InteractionResult.FAIL, result);
        assertTrue(realm.m_8055_(floor.m_7494_()).m_60795_());
        assertEquals(1, water.m_41613_());
    }
}
