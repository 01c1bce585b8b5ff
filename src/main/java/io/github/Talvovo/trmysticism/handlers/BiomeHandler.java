/*
 * Cancels placing one particular block inside the mod's fire biome and plays a sound at that spot
 * instead. Each Forge placement event turns the biome at the placed position into its registry id
 * and compares that id with the id of the registered fire biome.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.registry.biome.MysticismBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BiomeHandler {

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // The cast assumes the event's level accessor is a full Level; any other accessor type
        // throws ClassCastException here.
        Level world = (Level) event.getLevel();

        // When this level check is true, the placement is left alone: nothing is cancelled and no
        // sound plays.
        if (world.m_5776_()) {
            return;
        }

        BlockPos pos = event.getPos();

        // Получаем текущий биом в этой позиции
        Biome currentBiome = world.m_204166_(pos).m_203334_();
        // Ids are compared with equals rather than comparing Biome objects, so a biome with no id
        // in the registry (a null id) simply fails the fire-biome test.
        ResourceLocation currentBiomeId = world.m_5962_().m_175515_(Registry.f_122885_).m_7981_(currentBiome);

        // Проверяем, является ли текущий биом вашим кастомным биомом
        if (MysticismBiomes.FIRE_BIOME.getId().equals(currentBiomeId)) {
            // Проверяем, является ли размещаемый блок запрещённым в этом биоме
            if (event.getPlacedBlock().m_60713_(Blocks.f_49990_)) {
                event.setCanceled(true); // Отмена действия
                // The sound uses the BLOCKS category at volume 1.0 and pitch 1.0, with a null
                // player argument.
                world.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        }
    }
}
