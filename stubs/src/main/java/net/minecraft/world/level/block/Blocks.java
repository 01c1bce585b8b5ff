// Stand-in for Minecraft's Blocks: only what trmysticism calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla blocks the mod names, by SRG field name. Air, water and lava have their materials;
 * the rest are plain solid blocks with a stone-like hardness. Those that the mod's data names by id
 * are registered under it.
 */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_60939_(Material.AIR).air());
    /** WATER */
    public static final Block f_49990_ = liquid(Fluids.f_76193_);
    /** LAVA */
    public static final Block f_49991_ = liquid(Fluids.LAVA);
    /**
     * These are all the same plain solid block here, with stone's strength and no id, unlike the
     * game, where each has its own properties.
     */
    public static final Block f_152537_ = solid();
    public static final Block f_49992_ = solid();
    public static final Block f_49993_ = solid();
    /** STONE */
    public static final Block f_50069_ = register("stone", solid());
    public static final Block f_50072_ = solid();
    public static final Block f_50073_ = solid();
    public static final Block f_50079_ = solid();
    public static final Block f_50125_ = solid();
    public static final Block f_50126_ = solid();
    public static final Block f_50127_ = solid();
    public static final Block f_50134_ = solid();
    public static final Block f_50137_ = solid();
    public static final Block f_50288_ = solid();
    public static final Block f_50334_ = solid();
    public static final Block f_50352_ = solid();
    /** PACKED_ICE */
    public static final Block f_50354_ = register("packed_ice", solid());
    public static final Block f_50443_ = solid();
    public static final Block f_50450_ = solid();
    public static final Block f_50489_ = solid();
    /** DIRT */
    public static final Block f_50493_ = register("dirt", solid());
    public static final Block f_50505_ = solid();
    public static final Block f_50546_ = solid();
    public static final Block f_50599_ = solid();
    public static final Block f_50652_ = solid();
    public static final Block f_50722_ = solid();
    public static final Block f_50730_ = solid();

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    private static Block solid() {
        return new Block(BlockBehaviour.Properties.m_60939_(Material.SOLID).m_60913_(1.5F, 6.0F));
    }

    private static Block liquid(net.minecraft.world.level.material.Fluid fluid) {
        return new Block(BlockBehaviour.Properties.m_60939_(Material.LIQUID).m_60910_().m_60913_(100.0F, 100.0F)) {
            @Override
            public FluidState m_5888_(net.minecraft.world.level.block.state.BlockState state) {
                // This gives the fluid's state whatever the block state is; the game's LiquidBlock
                // picks it from its LEVEL property.
                return Fluids.stateOf(fluid);
            }
        };
    }
}
