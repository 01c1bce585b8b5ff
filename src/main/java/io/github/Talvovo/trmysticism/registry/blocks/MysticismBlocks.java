/*
 * Declares the mod's blocks in a deferred register under the trmysticism namespace. The block
 * suppliers run only after register attaches that register to the mod event bus, so the
 * RegistryObject fields resolve only after registration.
 */
package io.github.Talvovo.trmysticism.registry.blocks;

import com.github.manasmods.tensura.block.SimpleBlock;

import io.github.Talvovo.trmysticism.block.ElementalRealmPortalBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "trmysticism");

    /**
     * The constructor reference delays building the portal block until registration.
     */
    public static final RegistryObject<Block> ELEMENTAL_REALM_PORTAL = BLOCKS.register("elemental_realm_portal", ElementalRealmPortalBlock::new);
    /**
     * The ore that the ice ore features place; stone-like, mined with a tool.
     */
    public static final RegistryObject<Block> ICE_ORE = BLOCKS.register("ice_ore", () -> new SimpleBlock(
            new Material.Builder(MaterialColor.f_76398_).m_76359_(),
            properties -> properties.m_60918_(SoundType.f_154654_).m_60913_(3.0F, 3.0F)));

    /**
     * Call this once with the mod event bus during construction; otherwise neither block is
     * created.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
