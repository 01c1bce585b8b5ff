// Stand-in for Minecraft's Level: only what trmysticism calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTickList;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A world of one dimension: blocks set by position (air where none was set; no world generation),
 * block entities, entities (queried by box, class, predicate, id, UUID), time, game rules, a
 * random source, and a record of the sounds, particles and entity events sent in it.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int height;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final EntityTickList entityTickList = new EntityTickList();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final GameRules ownGameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private final LevelData levelData = new LevelData();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ProfilerFiller profiler = new ProfilerFiller();
    private final Map<Long, Holder<Biome>> biomeColumns = new HashMap<>();
    private Holder<Biome> defaultBiome;
    protected long gameTime;
    protected long dayTime;
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<SpawnedParticle> particles = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    /** A level of the dimension; the build height is the overworld's (y -64 to 319). */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this(dimension, isClientSide, -64, 384);
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, int minBuildHeight, int height) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
    }

    /** A client-side overworld level (what the client's level passes while it has no key of its own). */
    protected Level() {
        this(f_46428_, true);
    }

    // ---- identity, rules, time -------------------------------------------------------------

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** isClientSide */
    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getGameRules: the server's rules for a server level, else this level's own. */
    public GameRules m_46469_() {
        return ownGameRules;
    }

    /** getServer: null outside a server. */
    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getRandom */
    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getGameTime: ticks since the level started. */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime: the time of day, growing by one each tick (24000 per day). */
    public long m_46468_() {
        return dayTime;
    }

    /** Sets the time of day (host side, like /time set). */
    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** isNight: between dusk (13000) and dawn (23000). */
    public boolean m_46462_() {
        long time = Math.floorMod(dayTime, 24000L);
        return time >= 13000L && time < 23000L;
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** getLevelData */
    public LevelData m_6106_() {
        return levelData;
    }

    /** registryAccess */
    public RegistryAccess m_5962_() {
        return registryAccess;
    }

    /** getProfiler */
    public ProfilerFiller m_46473_() {
        return profiler;
    }

    /** getCurrentDifficultyAt */
    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    // ---- blocks --------------------------------------------------------------------------

    /** getMinBuildHeight */
    @Override
    public int m_141937_() {
        return minBuildHeight;
    }

    /** getMaxBuildHeight */
    @Override
    public int m_151558_() {
        return minBuildHeight + height;
    }

    private boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    /** getBlockState: air where nothing was set. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** getFluidState */
    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** getBlockEntity */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Puts a block entity at its position (host side; the game does this when the block is placed). */
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    /**
     * setBlock: stores the state (the flags, neighbour updates and client syncing, are not
     * modelled). False outside the build height or when the state is already there. A block entity
     * at the position is dropped when the block changes.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        BlockPos key = pos.m_7949_();
        long column = columnKey(key.m_123341_(), key.m_123343_());
        if (state.m_60795_()) {
            blocks.remove(key);
            TreeMap<Integer, BlockState> ys = columns.get(column);
            if (ys != null) {
                ys.remove(key.m_123342_());
            }
        } else {
            blocks.put(key, state);
            columns.computeIfAbsent(column, c -> new TreeMap<>()).put(key.m_123342_(), state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /**
     * destroyBlock: replaces the block with air. Drops (loot tables) are not modelled. False when
     * there was only air.
     */
    @Override
    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** getHeight: one above the highest block of the column that counts for the heightmap, else the bottom. */
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> ys = columns.get(columnKey(x, z));
        if (ys != null) {
            for (Map.Entry<Integer, BlockState> entry : ys.descendingMap().entrySet()) {
                if (type.isOpaque().test(entry.getValue())) {
                    return entry.getKey() + 1;
                }
            }
        }
        return m_141937_();
    }

    /**
     * getMaxLocalRawBrightness: sky light only (no block light): 15 under open sky, 0 below a
     * block, lowered by 11 at night.
     */
    @Override
    public int m_46803_(BlockPos pos) {
        int sky = m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_() ? 15 : 0;
        return Math.max(0, sky - (m_46462_() ? 11 : 0));
    }

    /** getChunk(x, z): a view of the blocks of that chunk. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return new LevelChunk(this, chunkX, chunkZ);
    }

    /** getChunk(pos) */
    public LevelChunk m_46865_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** scheduleTick(pos, fluid, delay): recorded; fluids do not flow here. */
    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), null, fluid, gameTime + delay));
    }

    /** Adds a block tick that is due after the delay (the server level runs those). */
    protected void scheduleBlockTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, null, gameTime + delay));
    }

    /** Removes and returns the block ticks that are due now. */
    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(tick -> {
            if (tick.dueTime() <= gameTime) {
                due.add(tick);
                return true;
            }
            return false;
        });
        return due;
    }

    /**
     * clip: follows the ray through the blocks (unit cubes of colliding blocks, or of any non-air
     * block for OUTLINE; fluids stop it when the context asks) and returns the first face hit, else
     * a miss at the end point.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(length * 8.0D));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = new BlockPos(point);
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            BlockState state = m_8055_(pos);
            boolean stops = context.getBlock() == ClipContext.Block.OUTLINE ? !state.m_60795_() : state.m_60815_();
            FluidState fluid = state.m_60819_();
            if (!stops && !fluid.m_76178_()) {
                stops = context.getFluid() == ClipContext.Fluid.ANY
                        || context.getFluid() == ClipContext.Fluid.SOURCE_ONLY && fluid.m_76170_();
            }
            if (stops) {
                AABB box = new AABB(pos);
                Vec3 hit = box.m_82371_(from, to).orElse(point);
                return new BlockHitResult(hit, faceOf(box, hit), pos, false);
            }
        }
        Vec3 back = delta.m_82541_().m_82490_(-1.0D);
        Direction face = Direction.UP;
        double best = -2.0D;
        for (Direction d : Direction.values()) {
            double dot = back.m_82526_(new Vec3(stepX(d), d.m_122430_(), stepZ(d)));
            if (dot > best) {
                best = dot;
                face = d;
            }
        }
        return BlockHitResult.m_82426_(to, face, new BlockPos(to));
    }

    private static int stepX(Direction d) {
        return d == Direction.EAST ? 1 : d == Direction.WEST ? -1 : 0;
    }

    private static int stepZ(Direction d) {
        return d == Direction.SOUTH ? 1 : d == Direction.NORTH ? -1 : 0;
    }

    private static Direction faceOf(AABB box, Vec3 hit) {
        double eps = 1.0E-6D;
        if (Math.abs(hit.f_82479_ - box.f_82288_) < eps) return Direction.WEST;
        if (Math.abs(hit.f_82479_ - box.f_82291_) < eps) return Direction.EAST;
        if (Math.abs(hit.f_82480_ - box.f_82289_) < eps) return Direction.DOWN;
        if (Math.abs(hit.f_82480_ - box.f_82292_) < eps) return Direction.UP;
        if (Math.abs(hit.f_82481_ - box.f_82290_) < eps) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // ---- biomes --------------------------------------------------------------------------

    /**
     * getBiome: the biome set for the column (host side, setBiome), else this level's biome source
     * (biomeAt), else the default biome.
     */
    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        Holder<Biome> set = biomeColumns.get(columnKey(pos.m_123341_(), pos.m_123343_()));
        if (set != null) {
            return set;
        }
        Holder<Biome> sourced = biomeAt(pos);
        return sourced != null ? sourced : defaultBiome;
    }

    /** The biome the level's generator settings give at the position, or null. */
    protected Holder<Biome> biomeAt(BlockPos pos) {
        return null;
    }

    private static long columnKey(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    // ---- entities ------------------------------------------------------------------------

    /**
     * addFreshEntity: posts EntityJoinLevelEvent; unless it is cancelled the entity joins this level
     * (ticked, found by queries). False when cancelled or already here.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entitiesByUuid.get(entity.m_20148_()) == entity) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        addEntityQuietly(entity);
        return true;
    }

    /** Puts the entity in this level without the join event (a player moved by the server, a teleport). */
    public void addEntityQuietly(Entity entity) {
        entityTickList.add(entity);
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
    }

    /** Takes the entity out of this level (removed, or moved to another level). */
    public void removeEntity(Entity entity) {
        entityTickList.remove(entity);
        entitiesById.remove(entity.m_19879_(), entity);
        entitiesByUuid.remove(entity.m_20148_(), entity);
    }

    /** Every entity in this level that is not removed, in the order they joined. */
    public List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        entityTickList.m_156910_(entity -> {
            if (!entity.m_213877_()) {
                out.add(entity);
            }
        });
        return out;
    }

    /** The entities, each followed by its parts when it is made of parts (Forge: isMultipartEntity), for the area queries. */
    private List<Entity> entitiesAndParts() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : allEntities()) {
            out.add(entity);
            if (entity.isMultipartEntity()) {
                out.addAll(List.of(entity.getParts()));
            }
        }
        return out;
    }

    /** getEntity(id) */
    public Entity m_6815_(int id) {
        Entity entity = entitiesById.get(id);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    /** getEntity(uuid) as the server level answers it. */
    protected Entity entityByUuid(UUID uuid) {
        Entity entity = uuid == null ? null : entitiesByUuid.get(uuid);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    /** getEntitiesOfClass: the entities of the class whose box meets the area and that pass the filter. */
    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entitiesAndParts()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    out.add(typed);
                }
            }
        }
        return out;
    }

    /** getEntitiesOfClass without filter: spectators are left out. */
    @Override
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> !entity.m_5833_());
    }

    /** getEntities: every entity but the excluded one whose box meets the area and that passes the filter. */
    @Override
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entitiesAndParts()) {
            if (entity != except && entity.m_20191_().m_82381_(area) && filter.test(entity)) {
                out.add(entity);
            }
        }
        return out;
    }

    /** getEntities without filter: spectators are left out. */
    @Override
    public List<Entity> m_45933_(Entity except, AABB area) {
        return m_6249_(except, area, entity -> !entity.m_5833_());
    }

    /** players */
    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity instanceof Player player) {
                out.add(player);
            }
        }
        return out;
    }

    /** getPlayerByUUID */
    @Override
    public Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** guardEntityTick: runs one entity's tick. */
    public <T extends Entity> void m_46653_(Consumer<T> tick, T entity) {
        tick.accept(entity);
    }

    /** tickBlockEntities: block entities here hold state only (none of them tick). */
    public void m_46463_() {
    }

    /** broadcastEntityEvent: recorded (clients would run the entity's event handler). */
    public void m_7605_(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    // ---- explosions ----------------------------------------------------------------------

    /** explode: see Explosion for what it does. */
    public Explosion m_46511_(Entity source, double x, double y, double z, float radius, Explosion.BlockInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction);
        if (Explosion.postStart(this, explosion)) {
            return explosion;
        }
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    // ---- sounds and particles (recorded) -------------------------------------------------

    /** playSound at the centre of a block. */
    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    /** playSound at a point; the excluded player does not hear it. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, null, x, y, z, sound, source, volume, pitch));
    }

    /** playSound from an entity. */
    public void m_6269_(Player except, Entity from, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, from, from.m_20185_(), from.m_20186_(), from.m_20189_(), sound, source, volume, pitch));
    }

    /** addParticle: one particle with a speed. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new SpawnedParticle(particle, x, y, z, 1, xSpeed, ySpeed, zSpeed, 0.0D));
    }

    protected void recordParticles(SpawnedParticle particle) {
        particles.add(particle);
    }

    /** A sound played in a level. */
    public record PlayedSound(Player except, Entity from, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch) {
    }

    /** Particles sent in a level (count 1 and no spread for addParticle). */
    public record SpawnedParticle(ParticleOptions particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
    }

    /** An entity event broadcast to the clients. */
    public record EntityEvent(Entity entity, byte event) {
    }

    /** A tick scheduled at a position for a block or a fluid. */
    public record ScheduledTick(BlockPos pos, Block block, Fluid fluid, long dueTime) {
    }
}
