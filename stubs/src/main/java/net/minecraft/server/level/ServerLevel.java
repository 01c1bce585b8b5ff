// Stand-in for Minecraft's ServerLevel: only what trmysticism calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.LocalConnection;

/**
 * A level on the server: its server's game rules, players, saved data, chunk tickets, scheduled
 * block ticks, and a tick that advances time and ticks every entity.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Function<BlockPos, Holder<Biome>> biomeSource;
    private final ResourceLocation effectsLocation;
    private BlockPos sharedSpawnPos = BlockPos.f_121853_;
    private final Map<Entity, Set<ServerPlayer>> trackedBy = new IdentityHashMap<>();

    /** A level of the server with no biome source (the default biome everywhere). */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, pos -> null);
    }

    /** A level of the server whose biomes come from the source (null where it has none). */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Function<BlockPos, Holder<Biome>> biomeSource) {
        this(server, dimension, biomeSource, null);
    }

    /** A level whose dimension type names the special effects (sky, fog, weather) that clients show it with. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Function<BlockPos, Holder<Biome>> biomeSource,
                       ResourceLocation effectsLocation) {
        super(dimension, false);
        this.server = server;
        this.biomeSource = biomeSource;
        this.effectsLocation = effectsLocation;
    }

    /** The id of the special effects of its dimension type (null when its type is not in the data here). */
    public ResourceLocation effectsLocation() {
        return effectsLocation;
    }

    /** getLevel */
    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getGameRules: the server's. */
    @Override
    public GameRules m_46469_() {
        return server.gameRules();
    }

    @Override
    protected Holder<Biome> biomeAt(BlockPos pos) {
        return biomeSource.apply(pos);
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() {
        return structureManager;
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        return sharedSpawnPos;
    }

    /** getEntity(uuid) */
    public Entity m_8791_(UUID uuid) {
        return entityByUuid(uuid);
    }

    /** getEntities: the entity lookup of this level. */
    public LevelEntityGetter<Entity> m_142646_() {
        return this::entityByUuid;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return allEntities();
    }

    /** players: the server players in this level. */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity instanceof ServerPlayer player) {
                out.add(player);
            }
        }
        return out;
    }

    /** scheduleTick(pos, block, delay): the block's tick runs after the delay if the block is still there. */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduleBlockTick(pos, block, delay);
    }

    /**
     * sendParticles: recorded; returns how many players of this level are within 32 blocks (those
     * the game would send them to).
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double xDist,
            double yDist, double zDist, double speed) {
        recordParticles(new SpawnedParticle(particle, x, y, z, count, xDist, yDist, zDist, speed));
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            if (dx * dx + dy * dy + dz * dz < 1024.0D) {
                sent++;
            }
        }
        return sent;
    }

    /**
     * One tick: time advances, due block ticks run, players start tracking new entities
     * (PlayerEvent.StartTracking), then every entity that is not removed and rides
     * nothing ticks (its tick count grows first), its passengers riding along (m_6083_); removed
     * entities leave the level.
     */
    public void tick(BooleanSupplier haveTime) {
        gameTime++;
        dayTime++;
        for (ScheduledTick tick : takeDueTicks()) {
            if (tick.block() != null) {
                BlockState state = m_8055_(tick.pos());
                if (state.m_60713_(tick.block())) {
                    tick.block().m_213897_(state, this, tick.pos(), f_46441_);
                }
            }
        }
        updateTracking();
        m_46473_().m_6180_("entities");
        entityTickList.m_156910_(entity -> {
            if (!entity.m_213877_() && !entity.m_20159_()) {
                m_46653_(this::tickNonPassenger, entity);
            }
        });
        m_46473_().m_7238_();
        entityTickList.m_156910_(entity -> {
            if (entity.m_213877_()) {
                removeEntity(entity);
            }
        });
        m_46463_();
    }

    /**
     * The chunk map's part: each player of this level tracks every other entity of it (view
     * distances are not modelled); PlayerEvent.StartTracking is posted once per pair when tracking
     * starts (after the entity was sent to the tracker), again after the entity or the player left
     * the level and came back.
     */
    private void updateTracking() {
        List<ServerPlayer> players = m_6907_();
        List<Entity> entities = allEntities();
        Set<Entity> present = Collections.newSetFromMap(new IdentityHashMap<>());
        present.addAll(entities);
        trackedBy.keySet().retainAll(present);
        Set<ServerPlayer> here = Collections.newSetFromMap(new IdentityHashMap<>());
        here.addAll(players);
        for (Entity entity : entities) {
            Set<ServerPlayer> seen = trackedBy.computeIfAbsent(entity, e -> Collections.newSetFromMap(new IdentityHashMap<>()));
            seen.retainAll(here);
            for (ServerPlayer player : players) {
                if (player != entity && seen.add(player)) {
                    LocalConnection.startedTracking(player, entity);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
                }
            }
        }
    }

    /** tickNonPassenger: the entity ticks, then its passengers ride along. */
    private void tickNonPassenger(Entity entity) {
        entity.f_19797_++;
        entity.m_8119_();
        for (Entity passenger : entity.m_20197_()) {
            tickPassenger(passenger);
        }
    }

    private void tickPassenger(Entity passenger) {
        if (passenger.m_213877_()) {
            return;
        }
        passenger.f_19797_++;
        passenger.m_6083_();
        for (Entity next : passenger.m_20197_()) {
            tickPassenger(next);
        }
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().m_135782_() + "]";
    }
}
