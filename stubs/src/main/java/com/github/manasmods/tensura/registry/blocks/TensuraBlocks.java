// Stand-in for the host mod's TensuraBlocks: only what trmysticism calls.
package com.github.manasmods.tensura.registry.blocks;

import com.github.manasmods.tensura.block.LabyrinthPortal;
import com.github.manasmods.tensura.item.TensuraCreativeTab;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's blocks that trmysticism names, registered under "tensura".
 */
public class TensuraBlocks {
    private static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "tensura");
    private static final Material SOLID = new Material.Builder(MaterialColor.f_76398_).m_76359_();

    public static final RegistryObject<Block> LABYRINTH_BARRIER_BLOCK = REGISTRY.register("labyrinth_barrier_block",
            () -> new Block(BlockBehaviour.Properties.m_60939_(SOLID).m_60913_(-1.0F, 3600000.0F)));
    public static final RegistryObject<Block> LABYRINTH_PORTAL = REGISTRY.register("labyrinth_portal",
            () -> new LabyrinthPortal(BlockBehaviour.Properties.m_60939_(SOLID).m_60913_(-1.0F, 3600000.0F)));
    public static final RegistryObject<Block> ORICHALCUM_BLOCK = REGISTRY.register("orichalcum_block",
            () -> new Block(BlockBehaviour.Properties.m_60939_(SOLID).m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Block> SOLID_SPACE = REGISTRY.register("solid_space",
            () -> new Block(BlockBehaviour.Properties.m_60939_(SOLID).m_60913_(-1.0F, 3600000.0F)));

    /**
     * The items of the host's blocks.
     */
    public static class Items {
        private static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

        public static final RegistryObject<Item> LABYRINTH_PORTAL = REGISTRY.register("labyrinth_portal",
                () -> new BlockItem(TensuraBlocks.LABYRINTH_PORTAL.get(), new Item.Properties().m_41491_(TensuraCreativeTab.MISCELLANEOUS)));
    }

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
        Items.REGISTRY.register(modEventBus);
    }
}
