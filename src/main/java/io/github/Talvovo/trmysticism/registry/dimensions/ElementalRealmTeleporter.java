/*
 * Decides where an entity lands in a destination level and builds a small platform when that spot
 * lacks footing. getPortalInfo handles four cases in order: a player entering the elemental realm,
 * a player entering the Tensura labyrinth, a player entering the level that holds their respawn
 * point, and everything else. The setSpawn flag fixed at construction decides whether the first
 * and third cases also move the player's respawn point.
 */
package io.github.Talvovo.trmysticism.registry.dimensions;

import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

import org.jetbrains.annotations.Nullable;

public class ElementalRealmTeleporter implements ITeleporter {

    /**
     * When true, the arrival spot becomes the player's forced respawn point, set without a chat
     * message.
     */
    private final boolean setSpawn;

    public ElementalRealmTeleporter(boolean setSpawn) {
        this.setSpawn = setSpawn;
    }

    @Override
    public boolean isVanilla() {
        return false;
    }

    @Nullable
    @Override
    public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        // Set to 60 for every entity, before any case is chosen.
        entity.f_19802_ = 60;
        // With no braces, the else-if below belongs to the realm check, so players bound elsewhere
        // and all non-players fall through past this block.
        if (entity instanceof ServerPlayer player)
            if (destWorld.m_46472_() == MysticismDimensions.ELEMENTAL_REALM) {
                BlockPos pos = entity.m_20183_();
                if (player.m_8963_() == destWorld.m_46472_()) {
                    BlockPos respawnPos = player.m_8961_();
                    if (respawnPos != null) {
                        // Looks for a usable spot using the stored respawn point, angle and forced
                        // flag; when none is found, the raw stored position is kept.
                        Optional<Vec3> optional = Player.m_36130_(destWorld, respawnPos, player.m_8962_(), player.m_8964_(), true);
                        pos = optional.map(BlockPos::new).orElse(respawnPos);
                    }
                }
                // Moves to the surface when the block above is solid or the block below is air.
                // Example: a surface height of 5 is under 10, so y becomes 128; a height of 70
                // gives y 70.
                if (!destWorld.m_8055_(pos.m_7494_()).m_60795_() || destWorld.m_8055_(pos.m_7495_()).m_60795_()) {
                    int yHeight = destWorld.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
                    if (yHeight < 10)
                        yHeight = 128;
                    pos = pos.m_175288_(yHeight);
                    if (destWorld.m_8055_(pos.m_7495_()).m_60795_())
                        makeStonePlatform(destWorld, pos);
                }
                if (setSpawn)
                    player.m_9158_(destWorld.m_46472_(), pos, player.m_146908_(), true, false);
                return new PortalInfo(new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Vec3.f_82478_, 0.0F, 0.0F);
            } else if (destWorld.m_46472_() == TensuraDimensions.LABYRINTH)
                return new PortalInfo(new Vec3(-88.015, 185, 641.023), Vec3.f_82478_, player.m_8962_(), 0.0F);
        // Starts from the stored respawn point, refined when the respawn search succeeds, or from
        // the level's shared spawn when none is stored. Here only a solid block above triggers the
        // surface move, and the platform uses the solid space block.
        if (entity instanceof ServerPlayer player && player.m_8963_() == destWorld.m_46472_()) {
            BlockPos pos = player.m_8961_();
            if (pos != null) {
                Optional<Vec3> optional = Player.m_36130_(destWorld, pos, player.m_8962_(), player.m_8964_(), true);
                if (optional.isPresent())
                    pos = new BlockPos(optional.get());
            } else
                pos = destWorld.m_220360_();
            if (!destWorld.m_8055_(pos.m_7494_()).m_60795_()) {
                int yHeight = destWorld.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
                if (yHeight < 10)
                    yHeight = 128;
                pos = pos.m_175288_(yHeight);
                if (destWorld.m_8055_(pos.m_7495_()).m_60795_())
                    makeSolidSpacePlatform(destWorld, pos);
            }
            if (setSpawn)
                player.m_9158_(destWorld.m_46472_(), pos, player.m_146908_(), true, false);
            return new PortalInfo(new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Vec3.f_82478_, player.m_8962_(), 0.0F);
        }
        // Every other arrival keeps the entity's own block position, yaw and pitch.
        BlockPos pos = entity.m_20183_();
        if (!destWorld.m_8055_(pos.m_7494_()).m_60795_()) {
            int yHeight = destWorld.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
            if (yHeight < 10)
                yHeight = 128;
            pos = pos.m_175288_(yHeight);
            if (destWorld.m_8055_(pos.m_7495_()).m_60795_())
                makeSolidSpacePlatform(destWorld, pos);
        }
        return new PortalInfo(new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
    }

    /**
     * Overwrites a 3x3 area whatever was there: the three layers from pos upward become air and
     * the layer below becomes stone. Example: pos (10, 64, -5) clears x 9..11, y 64..66, z -6..-4
     * and fills y 63.
     */
    public static void makeStonePlatform(ServerLevel pServerLevel, BlockPos pos) {
        int i = pos.m_123341_();
        int j = pos.m_123342_() - 1;
        int k = pos.m_123343_();
        BlockPos.m_121976_(i - 1, j + 1, k - 1, i + 1, j + 3, k + 1)
                .forEach(blockPos -> pServerLevel.m_46597_(blockPos, Blocks.f_50016_.m_49966_()));
        BlockPos.m_121976_(i - 1, j, k - 1, i + 1, j, k + 1)
                .forEach(blockPos -> pServerLevel.m_46597_(blockPos, Blocks.f_50069_.m_49966_()));
    }

    /**
     * Same shape as the stone platform, but only blocks tagged SKILL_BREAK_EASY are cleared, and
     * floor blocks are replaced only when they are air or so tagged.
     */
    public static void makeSolidSpacePlatform(ServerLevel pServerLevel, BlockPos pos) {
        int i = pos.m_123341_();
        int j = pos.m_123342_() - 1;
        int k = pos.m_123343_();
        BlockPos.m_121976_(i - 1, j + 1, k - 1, i + 1, j + 3, k + 1).forEach(blockPos -> {
            if (pServerLevel.m_8055_(blockPos).m_204336_(TensuraTags.Blocks.SKILL_BREAK_EASY))
                pServerLevel.m_46597_(blockPos, Blocks.f_50016_.m_49966_());
        });
        BlockPos.m_121976_(i - 1, j, k - 1, i + 1, j, k + 1).forEach(blockPos -> {
            BlockState state = pServerLevel.m_8055_(blockPos);
            if (state.m_60795_() || state.m_204336_(TensuraTags.Blocks.SKILL_BREAK_EASY)) {
                pServerLevel.m_46597_(blockPos, ((Block) TensuraBlocks.SOLID_SPACE.get()).m_49966_());
                // Each placed floor block gets a tick scheduled 1200 ticks later, one minute at 20
                // ticks a second, when the solid space block's own tick logic runs.
                pServerLevel.m_186460_(blockPos, (Block) TensuraBlocks.SOLID_SPACE.get(), 1200);
            }
        });
    }
}
