// Stand-in for Minecraft's Entity: only what trmysticism calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    public Level f_19853_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public int f_19802_;
    public boolean f_19794_;
    public boolean f_19812_;
    public boolean f_19864_;
    public float f_19789_;
    public float f_19793_ = 0.6F;
    public float f_19859_;
    public float f_19860_;
    protected boolean f_19803_ = true;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean invulnerable;
    private boolean invisible;
    private int remainingFireTicks;
    private int airSupply = 300;
    private int portalCooldown;
    private Component customName;
    private boolean customNameVisible;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private CapabilityDispatcher capabilities;
    private boolean capabilitiesGathered;
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    // ---- identity ----

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return f_19853_;
    }

    public MinecraftServer m_20194_() {
        return f_19853_ == null ? null : f_19853_.m_7654_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** Subclasses define their synched data here; called from the constructor. */
    protected abstract void m_8097_();

    /**
     * Empty here; the game's base version refreshes the size when the pose data changes, which
     * m_20124_ does directly in this stub.
     */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    // ---- position, rotation, motion ----

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public int m_146903_() {
        return (int) Math.floor(x);
    }

    public int m_146904_() {
        return (int) Math.floor(y);
    }

    public int m_146907_() {
        return (int) Math.floor(z);
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /**
     * Always the current position; the game interpolates between the previous and current position
     * by partialTick.
     */
    public Vec3 m_20318_(float partialTick) {
        return m_20182_();
    }

    public BlockPos m_20183_() {
        return new BlockPos(m_146903_(), m_146904_(), m_146907_());
    }

    /** The block position just below the feet. */
    public BlockPos m_20097_() {
        return new BlockPos(m_146903_(), (int) Math.floor(y - 0.2D), m_146907_());
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBoundingBox();
    }

    /** Recomputes the box from the position (after a size change). */
    public void m_20090_() {
        m_6034_(x, y, z);
    }

    /** Block contact callbacks: blocks do not act on entities here. */
    protected void m_146872_() {
    }

    /**
     * Unlike the game, the angles are not wrapped into -180..180 and the head rotation and
     * previous rotations are not updated; for a target straight above the eyes the pitch comes out
     * as -90.
     */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_((float) -(Math.atan2(dy, horizontal) * (180D / Math.PI)));
        m_146922_((float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_20219_(Vec3 pos) {
        m_146884_(pos);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_6027_(double x, double y, double z) {
        m_6021_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    protected void m_19915_(float yRot, float xRot) {
        this.yRot = yRot % 360.0F;
        this.xRot = xRot % 360.0F;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** Moves by the given offset; there is no collision here. */
    public void m_6478_(MoverType type, Vec3 offset) {
        m_6034_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
    }

    /** Direction from yaw and pitch in degrees. */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F);
        float f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = (float) Math.cos(f1);
        float f3 = (float) Math.sin(f1);
        float f4 = (float) Math.cos(f);
        float f5 = (float) Math.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }

    public Vec3 m_20252_(float partialTick) {
        return m_20171_(m_5686_(partialTick), m_5675_(partialTick));
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /**
     * Neither view angle is interpolated here, nor is the eye position in m_20299_; in the game
     * they blend the previous and current values unless partialTick is 1.
     */
    public float m_5686_(float partialTick) {
        return xRot;
    }

    public float m_5675_(float partialTick) {
        return yRot;
    }

    // ---- size, pose, box ----

    public EntityDimensions m_6972_(Pose pose) {
        return type == null ? dimensions : type.m_20680_();
    }

    public void m_6210_() {
        this.dimensions = m_6972_(pose);
        this.bb = makeBoundingBox();
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public float m_20192_() {
        return dimensions.f_20378_ * 0.85F;
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public Vec3 m_20299_(float partialTick) {
        return m_146892_();
    }

    public AABB m_20191_() {
        return bb;
    }

    public void m_20011_(AABB box) {
        this.bb = box;
    }

    private AABB makeBoundingBox() {
        double half = dimensions.f_20377_ / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + dimensions.f_20378_, z + half);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // ---- state flags ----

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_6047_() {
        return shiftKeyDown;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    /** Water and lava are not modelled: no entity is ever in a fluid here. */
    public boolean m_20069_() {
        return false;
    }

    public boolean m_20072_() {
        return m_20069_();
    }

    public boolean m_20077_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_20145_() {
        return invisible;
    }

    /** Whether the player cannot see this entity: it is invisible and the player is no spectator. */
    public boolean m_20177_(Player player) {
        // The game also lets a player see an invisible teammate when their team allows seeing
        // friendly invisibles; teams play no part here.
        return !player.m_5833_() && m_20145_();
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_19378_();
    }

    /** Whether a player's attack can target this entity. */
    public boolean m_6097_() {
        return true;
    }

    /** True when this entity ignores a hit from the attacker (e.g. it deflects it). */
    public boolean m_7313_(Entity attacker) {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_7337_(Entity other) {
        return other.m_5829_() && !m_20365_(other);
    }

    public void m_7334_(Entity other) {
    }

    /** A player right-clicked this entity at a point (relative to its position). */
    public InteractionResult m_7111_(Player player, Vec3 at, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** A player right-clicked this entity. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_6072_() {
        return true;
    }

    public boolean m_20092_() {
        return portalCooldown > 0;
    }

    public void m_20091_() {
        this.portalCooldown = 300;
    }

    // ---- fire and air ----

    public int m_20094_() {
        return remainingFireTicks;
    }

    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /**
     * The game first shortens this for a living entity by its fire-protection enchantments; here 3
     * seconds is always 60 ticks, and a longer fire already burning is kept.
     */
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) {
            m_7311_(ticks);
        }
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public int m_6062_() {
        return 300;
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        this.airSupply = air;
    }

    public void m_183634_() {
        this.f_19789_ = 0.0F;
    }

    // ---- names, tags, persistent data ----

    public Component m_7755_() {
        return customName != null ? customName : m_5677_();
    }

    protected Component m_5677_() {
        return type == null ? Component.m_237113_(getClass().getSimpleName()) : type.m_20676_();
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public Component m_7770_() {
        return customName;
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    /** Forge's per-entity data kept across saves. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    /** Forge: whether the entity is made of parts (getParts), which the level's area queries find too. */
    public boolean isMultipartEntity() {
        return false;
    }

    /** Forge: the entity's parts. */
    public Entity[] getParts() {
        return null;
    }

    /** isAlliedTo: allies are on the same team of the server's scoreboard. */
    public boolean m_7307_(Entity other) {
        MinecraftServer server = m_20194_();
        String team = server == null ? null : server.teamOf(m_20148_());
        return team != null && team.equals(server.teamOf(other.m_20148_()));
    }

    // ---- drops ----

    public ItemEntity m_19998_(ItemLike item) {
        return m_19983_(new ItemStack(item));
    }

    /** Drops the stack here as an item entity (a dying entity collects it for LivingDropsEvent). */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || f_19853_ == null || f_19853_.f_46443_) {
            return null;
        }
        ItemEntity item = new ItemEntity(f_19853_, x, y, z, stack);
        if (!captureDrop(item)) {
            f_19853_.m_7967_(item);
        }
        return item;
    }

    protected boolean captureDrop(ItemEntity item) {
        return false;
    }

    // ---- commands ----

    /** A command source acting as this entity, named after it. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_7755_().getString());
    }

    // ---- sounds ----

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (f_19853_ != null) {
            f_19853_.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
        }
    }

    // ---- passengers ----

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public List<Entity> m_20197_() {
        return Collections.unmodifiableList(passengers);
    }

    public boolean m_20363_(Entity passenger) {
        return passengers.contains(passenger);
    }

    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** The passenger that steers this entity; none unless a subclass says so. */
    public Entity m_6688_() {
        return null;
    }

    /** Whether this side moves the entity itself (the server here, as no client steers it). */
    public boolean m_6109_() {
        Entity controller = m_6688_();
        return controller != null ? controller.m_6109_() : f_19853_ != null && !f_19853_.f_46443_;
    }

    public Entity m_20201_() {
        Entity root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }

    public boolean m_20365_(Entity other) {
        return m_20201_() == other.m_20201_();
    }

    /**
     * Always true here; the game refuses while this entity is sneaking or its boarding cooldown
     * has not run out.
     */
    protected boolean m_7341_(Entity vehicle) {
        return true;
    }

    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity e = vehicle; e != null; e = e.vehicle) {
            if (e == this) {
                return false;
            }
        }
        if (!force && (!m_7341_(vehicle) || !vehicle.m_7310_(this))) {
            return false;
        }
        if (m_20159_()) {
            m_8127_();
        }
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    protected void m_20348_(Entity passenger) {
        passengers.add(passenger);
    }

    protected void m_20351_(Entity passenger) {
        passengers.remove(passenger);
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            this.vehicle = null;
            old.m_20351_(this);
        }
    }

    public void m_19877_() {
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.m_8127_();
        }
    }

    public double m_6048_() {
        return m_20206_() * 0.75D;
    }

    public double m_6049_() {
        return 0.0D;
    }

    public void m_7332_(Entity passenger) {
        if (m_20363_(passenger)) {
            passenger.m_6034_(x, y + m_6048_() + passenger.m_6049_(), z);
        }
    }

    /** A passenger's tick (after its vehicle's): it ticks, then keeps to its seat. */
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) {
            vehicle.m_7332_(this);
        }
    }

    // ---- ticking and removal ----

    public void m_8119_() {
        m_6075_();
    }

    public void m_6075_() {
        if (portalCooldown > 0) {
            portalCooldown--;
        }
        // Fire only counts down here; in the game a burning entity that is not fire-immune also
        // takes fire damage every 20 ticks.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
        if (f_19853_ != null) {
            // Standing on something: the block just below the feet is not air and we are not rising.
            this.onGround = deltaMovement.f_82480_ <= 0.0D && !f_19853_.m_8055_(m_20097_()).m_60795_();
            if (y < f_19853_.m_141937_() - 64) {
                m_6088_();
            }
            checkInsideBlocks();
        }
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.f_19803_ = false;
    }

    /** Each block the entity's box is in is told so (entityInside), as the game's entity tick does. */
    private void checkInsideBlocks() {
        AABB box = m_20191_();
        double in = 1.0E-7;
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(box.f_82288_ + in, box.f_82289_ + in, box.f_82290_ + in),
                new BlockPos(box.f_82291_ - in, box.f_82292_ - in, box.f_82293_ - in))) {
            BlockState state = f_19853_.m_8055_(pos);
            if (!state.m_60795_() && !m_213877_()) {
                state.m_60734_().m_7892_(state, f_19853_, pos, this);
            }
        }
    }

    /** Below the world: gone. */
    protected void m_6088_() {
        m_146870_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return false;
        }
        this.f_19812_ = true;
        return false;
    }

    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            this.removalReason = reason;
        }
        if (reason.m_146965_()) {
            m_8127_();
        }
        m_19877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    // ---- Forge capabilities ----

    /** Forge: the capabilities attached by AttachCapabilitiesEvent, gathered on first use. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        CapabilityDispatcher dispatcher = capabilities();
        if (!capabilitiesValid || dispatcher == null) {
            return LazyOptional.empty();
        }
        return dispatcher.getCapability(cap, side);
    }

    private CapabilityDispatcher capabilities() {
        if (!capabilitiesGathered) {
            capabilitiesGathered = true;
            // Forge fires AttachCapabilitiesEvent while constructing the entity; here it fires on
            // the first capability request, save, load, invalidate or revive, so handlers see a
            // fully built entity.
            capabilities = ForgeEventFactory.gatherCapabilities(Entity.class, this);
        }
        return capabilities;
    }

    /** Forge: capabilities stop answering (the old player after a respawn). */
    public void invalidateCaps() {
        capabilitiesValid = false;
        if (capabilities() != null) {
            capabilities.invalidate();
        }
    }

    /** Forge: capabilities answer again, so a clone can copy from them. */
    public void reviveCaps() {
        capabilitiesValid = true;
        if (capabilities() != null) {
            capabilities.revive();
        }
    }

    // ---- dimensions ----

    /**
     * Forge: moves this entity into another level. The teleporter decides where it lands; it is
     * the same object afterwards, taken out of the old level and put in the new one.
     */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (!(f_19853_ instanceof ServerLevel current) || m_213877_()) {
            return null;
        }
        PortalInfo info = teleporter.getPortalInfo(this, destination,
                level -> new PortalInfo(m_20182_(), m_20184_(), yRot, xRot));
        if (info == null) {
            return null;
        }
        m_19877_();
        m_8127_();
        // The game, instead, fires Forge's travel-to-dimension event (which can cancel the move),
        // builds a new entity of the same type in the destination, copies this one into it and
        // removes this one.
        return teleporter.placeEntity(this, current, destination, yRot, spawnPortal -> {
            current.removeEntity(this);
            this.f_19853_ = destination;
            m_7678_(info.pos.f_82479_, info.pos.f_82480_, info.pos.f_82481_, info.yRot, info.xRot);
            m_20256_(info.speed);
            destination.addEntityQuietly(this);
            return this;
        });
    }

    // ---- client sync ----

    /** The packet that makes this entity on the client; the client copies it from the entity. */
    public Packet<?> m_5654_() {
        return new ClientboundAddEntityPacket(this, 0);
    }

    /** Client side: takes id, UUID, position and rotation from the spawn packet. */
    public void m_141965_(ClientboundAddEntityPacket packet) {
        Entity source = packet.entity();
        this.id = source.id;
        this.uuid = source.uuid;
        m_7678_(source.x, source.y, source.z, source.yRot, source.xRot);
        m_20256_(source.deltaMovement);
    }

    // ---- saving ----

    public boolean m_20240_(CompoundTag tag) {
        // Any removed entity is refused here; the game still saves one removed as
        // UNLOADED_TO_CHUNK, whose removal reason allows saving, a flag this RemovalReason lacks.
        if (m_213877_() || m_20159_() || type == null) {
            return false;
        }
        if (EntityType.m_20613_(type) == null) {
            return false;
        }
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        saveBody(tag);
        return true;
    }

    private CompoundTag saveBody(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.valueOf(deltaMovement.f_82479_));
        motion.add(DoubleTag.valueOf(deltaMovement.f_82480_));
        motion.add(DoubleTag.valueOf(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128405_("PortalCooldown", portalCooldown);
        tag.m_128362_("UUID", uuid);
        if (customName != null) {
            // Kept as plain text, and read back as literal text in m_20258_, so styling is lost;
            // the game stores the name as JSON.
            tag.m_128359_("CustomName", customName.getString());
        }
        if (customNameVisible) {
            tag.m_128379_("CustomNameVisible", true);
        }
        if (noGravity) {
            tag.m_128379_("NoGravity", true);
        }
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) {
                list.add(StringTag.m_129297_(t));
            }
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        if (capabilities() != null) {
            tag.m_128365_("ForgeCaps", capabilities.serializeNBT());
        }
        // Riders are not written here; the game nests them in a Passengers list inside the
        // vehicle's tag so they load with it.
        m_7380_(tag);
        return tag;
    }

    /** saveWithoutId: the entity as a tag without its type id (how the player list saves a player). */
    public CompoundTag m_20223_(CompoundTag tag) {
        return saveBody(tag);
    }

    /** Forge: the whole entity as a tag (with its type id). */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Because m_20240_ refuses passengers, a riding entity gives an empty tag here; Forge's
        // version writes the type id and full body for riders too.
        m_20240_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) {
            m_6034_(doubleAt(pos, 0), doubleAt(pos, 1), doubleAt(pos, 2));
        }
        ListTag motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE);
        // Motion is taken as saved; the game zeroes any component whose magnitude exceeds 10.
        if (motion.size() == 3) {
            m_20334_(doubleAt(motion, 0), doubleAt(motion, 1), doubleAt(motion, 2));
        }
        m_19915_(tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) {
            this.airSupply = tag.m_128451_("Air");
        }
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        this.portalCooldown = tag.m_128451_("PortalCooldown");
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("CustomName")) {
            this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        }
        this.customNameVisible = tag.m_128471_("CustomNameVisible");
        this.noGravity = tag.m_128471_("NoGravity");
        tags.clear();
        ListTag list = tag.m_128437_("Tags", Tag.TAG_STRING);
        for (Tag t : list) {
            tags.add(((StringTag) t).m_7916_());
        }
        if (tag.m_128441_("ForgeData")) {
            this.persistentData = tag.m_128469_("ForgeData");
        }
        if (tag.m_128441_("ForgeCaps") && capabilities() != null) {
            capabilities.deserializeNBT(tag.m_128469_("ForgeCaps"));
        }
        m_7378_(tag);
    }

    private static double doubleAt(ListTag list, int index) {
        return ((DoubleTag) list.get(index)).m_7061_();
    }

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean m_146965_() {
            return destroy;
        }
    }
}
