/*
 * On the client, cancels the block outline when the camera's entity is a player aiming at the
 * elemental realm portal block and m_7500_ is false for that player.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.registry.blocks.MysticismBlocks;

import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEventsHandler {

    @SubscribeEvent
    public static void renderShape(RenderHighlightEvent event) {
        // The check follows the entity taken from the camera; if that entity is not a Player, the
        // highlight renders normally.
        Entity entity = event.getCamera().m_90592_();
        if (entity instanceof Player player && event.getTarget().m_6662_() == HitResult.Type.BLOCK) {
            // This cast is valid because the target's type was just checked to be BLOCK.
            BlockHitResult hitResult = (BlockHitResult) event.getTarget();
            Level level = player.m_9236_();
            BlockState blockState = level.m_8055_(hitResult.m_82425_());
            // The set is rebuilt on every highlight event and holds one block; adding entries
            // extends the suppression, but Set.of throws IllegalArgumentException if the same
            // block is listed twice.
            Set<Block> blockSet = Set.of(MysticismBlocks.ELEMENTAL_REALM_PORTAL.get());
            // Players for whom m_7500_ is true still see the outline.
            if(blockSet.contains(blockState.m_60734_()) && !player.m_7500_()) {
                event.setCanceled(true);
            }
        }
    }
}
