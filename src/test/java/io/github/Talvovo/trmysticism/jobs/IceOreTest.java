package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.blocks.MysticismBlocks;
import io.github.Talvovo.trmysticism.world.MysticismFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;

/**
 * The biome modifier adds the ice ore to Ice Spikes, and the ice ore blob feature, given a
 * level region, settles onto the stone below its origin and places ice ore there. The Ice Spikes
 * vein turns the blocks of the trmysticism:ice_ore_replaceable tag (read from the data) into ice
 * ore, and only those.
 */
class IceOreTest extends HostTest {
    @Test
    void biomeModifierIsRegisteredAndTheFeaturePlacesIceOre() {
        assertNotNull(RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.BIOME_MODIFIERS)
                .getValue(new ResourceLocation("trmysticism", "ice_ore_surface_generation")));

        ServerLevel level = server.m_129783_();
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-3, 55, -3), new BlockPos(3, 60, 3)))
            level.m_7731_(pos.m_7949_(), Blocks.f_50069_.m_49966_(), 2);
        BlockPos origin = new BlockPos(0, 70, 0);
        assertTrue(MysticismFeatures.ICE_ORE_BLOB_FEATURE.get().m_142674_(
                new FeaturePlaceContext<NoneFeatureConfiguration>(level, RandomSource.m_216335_(42), origin, new NoneFeatureConfiguration())));

        int ore = 0;
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-3, 55, -3), new BlockPos(3, 65, 3)))
            if (level.m_8055_(pos).m_60713_(MysticismBlocks.ICE_ORE.get())) ore++;
        assertTrue(ore > 0);

        // One layer of stone with air above and below it.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(9, 56, -1), new BlockPos(11, 56, 1)))
            level.m_7731_(pos.m_7949_(), Blocks.f_50069_.m_49966_(), 2);
        assertTrue(MysticismFeatures.ICE_ORE_CONFIGURED.get().place(level, RandomSource.m_216335_(42), new BlockPos(10, 56, 0)));
        int vein = 0;
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(9, 55, -1), new BlockPos(11, 57, 1)))
            if (level.m_8055_(pos).m_60713_(MysticismBlocks.ICE_ORE.get())) {
                assertEquals(56, pos.m_123342_());
                vein++;
            }
        assertTrue(vein > 0);
    }
}
