/*
 * Draws coloured box outlines around nearby blocks on the client while the local player has a
 * detection effect, once per frame at the after-particles render stage. Enhanced danger detection
 * outlines trap-tagged blocks within 15 blocks. Treasure detection outlines treasure blocks within
 * 15 blocks, and two ore tags and one vanilla block within 30 blocks, each in its own colour. Each
 * pass runs highLightBlocks, which sets the static fields, begins a line buffer, lets drawLines
 * scan the area and add outlines, then draws the buffer and restores render state.
 */
package io.github.Talvovo.trmysticism.handlers.client;

import com.github.manasmods.tensura.data.TensuraTags;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientBlockOutlineHandler {

    /**
     * Shared with drawLines. These are set at the start of every highlight pass and nulled once
     * the frame's passes end, so they are only valid during a pass.
     */
    private static PoseStack poseStack;
    private static BufferBuilder bufferBuilder;


    @SubscribeEvent
    public static void renderBlockOutline(RenderLevelStageEvent event) {
        if(event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES){
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if(player != null){
                MobEffectInstance dangerDetection = player.m_21124_(MysticismMobEffects.ENHANCED_DANGER_DETECTION.get());
                MobEffectInstance treasure_detection = player.m_21124_(MysticismMobEffects.TREASURE_DETECTION.get());
                if(dangerDetection != null)highLightBlocks(event,player,15, (state) -> state.m_204336_(TensuraTags.Blocks.TRAP_BLOCKS), new Vec3(0.89,0.1,0.1));
                if(treasure_detection != null){
                    highLightBlocks(event,player,15, (state) -> state.m_204336_(TensuraTags.Blocks.TREASURE_BLOCKS),new Vec3(1,1,0));
                    // Colours are red, green and blue in the range 0 to 1. These are given as 0 to
                    // 255 values divided by 255, so 200 / 255.0 is about 0.78.
                    highLightBlocks(event,player,30, (state) -> state.m_204336_(TensuraTags.Blocks.ORES_MAGIC),new Vec3(200 / 255.0,100 / 255.0,150 / 255.0));
                    highLightBlocks(event,player,30, (state) -> state.m_204336_(TensuraTags.Blocks.ORES_SILVER),new Vec3(192 / 255.0,192 / 255.0,192 / 255.0));
                    highLightBlocks(event,player,30, (state) -> state.m_60713_(Blocks.f_50722_),new Vec3(72 / 255.0,60 / 255.0,50 / 255.0));
                }

                poseStack = null;
                bufferBuilder = null;
            }
        }
    }

    private static void highLightBlocks(RenderLevelStageEvent event,LocalPlayer player,int radius,Predicate<BlockState> predicate,Vec3 color){
        poseStack = event.getPoseStack();
        poseStack.m_85836_();

        RenderSystem.m_157427_(GameRenderer::m_172811_);
        RenderSystem.m_69465_();
        Tesselator tesselator = Tesselator.m_85913_();
        bufferBuilder = tesselator.m_85915_();

        // The buffer must be begun before drawLines adds vertices; the tesselator call after
        // drawLines then ends it and draws it.
        bufferBuilder.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
        drawLines(player,radius,predicate,color);

        tesselator.m_85914_();
        poseStack.m_85849_();
        // Render state switched before the draw is switched back here, so the rest of the frame
        // renders as before.
        RenderSystem.m_69482_();
        RenderType.m_110463_().m_110188_();
    }

    /**
     * Scans every block in a box around the player's block position: x and z run from position −
     * radius to position + radius, and y is clamped to the level's height limits. Radius 15 gives
     * 31 × 31 columns of up to 31 blocks, 29,791 checks, and radius 30 gives 61³ = 226,981.
     * Despite their names, the min/max variables hold block coordinates.
     */
    private static void drawLines(LocalPlayer localPlayer,int radius,Predicate<BlockState> predicate,Vec3 color) {
        Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        BlockPos startPosition = localPlayer.m_20183_();
        ChunkPos currentChunkPosition = new ChunkPos(startPosition);
        LevelChunk currentChunk = null;
        int minChunkX = startPosition.m_123341_() - radius;
        int maxChunkX = startPosition.m_123341_() + radius;
        int minChunkY = Math.max(localPlayer.m_9236_().m_141937_(),startPosition.m_123342_() - radius);
        int maxChunkY = Math.min(localPlayer.m_9236_().m_151558_(),startPosition.m_123342_() + radius);
        int minChunkZ = startPosition.m_123343_() - radius;
        int maxChunkZ = startPosition.m_123343_() + radius;
        boolean foundSection = false;

        BlockPos.MutableBlockPos mutablePosition = BlockPos.f_121853_.m_122032_();
        for(int x = minChunkX; x <= maxChunkX; ++x) {
            for(int z = minChunkZ; z <= maxChunkZ; ++z) {
                int sectionX = SectionPos.m_123171_(x);
                int sectionZ = SectionPos.m_123171_(z);
                // The chunk is fetched again only when x or z crosses into another 16-block
                // section. For example, x from 85 to 95 all map to section 5, so one lookup serves
                // them all.
                if(currentChunk == null || currentChunkPosition.f_45578_ != sectionX || currentChunkPosition.f_45579_ != sectionZ) {
                    currentChunkPosition = new ChunkPos(sectionX, sectionZ);
                    currentChunk = localPlayer.m_9236_().m_6325_(sectionX, sectionZ);
                }

                foundSection = false;
                // foundSection becomes true as soon as this loop runs once, so it stays false only
                // when the clamped y range is empty.
                for(int y = maxChunkY; y >= minChunkY; --y) {
                    foundSection = true;
                    mutablePosition.m_122178_(x, y, z);
                    BlockState state = currentChunk.m_8055_(mutablePosition);
                    if(predicate.test(state)) {
                        // Corners are made relative to the camera. Block x 100 with camera x 99.5
                        // gives xMin 0.5 and xMax 1.5, a box one block wide.
                        float xMin = (float) (x - camera.m_7096_());
                        float yMin = (float) (y - camera.m_7098_());
                        float zMin = (float) (z - camera.m_7094_());
                        float xMax = (float) ((1 + x) - camera.m_7096_());
                        float yMax = (float) ((1 + y) - camera.m_7098_());
                        float zMax = (float) ((1 + z) - camera.m_7094_());

                        LevelRenderer.m_109608_(poseStack, bufferBuilder, xMin, yMin, zMin, xMax, yMax, zMax, (float) color.m_7096_(), (float) color.m_7098_(), (float) color.m_7094_(), 1);
                    }
                }

                // Skip ahead to the next section when nothing was scanned in this column
                if(!foundSection && z != maxChunkZ) {
                    // z is moved to the first block of the next section, capped at maxChunkZ,
                    // before the loop's own increment runs. For example, z 85 lies in section 5,
                    // so z becomes 96.
                    z = Math.min(maxChunkZ, SectionPos.m_123223_(SectionPos.m_123171_(z) + 1));
                }
            }
            // Uses foundSection from the last z column scanned to make the same jump along x.
            if(!foundSection && x != maxChunkX) {
                x = Math.min(maxChunkX, SectionPos.m_123223_(SectionPos.m_123171_(x) + 1));
            }
        }
    }
}
