/*
 * Provides a base spike entity whose collision height grows over its first ticks and which removes
 * itself after a set lifetime, with hooks for subclasses to fill in. Tick count, extension length,
 * lifetime and full height are synced, so client and server size the box alike; owner, magicule
 * cost, damage and skill are server-side fields saved to NBT. Each tick advances the count, breaks
 * the spike at its life, resizes it, and while extending may lift and affect entities above when
 * shouldPushUp allows. The owner reaches clients as an entity id in the spawn packet.
 */
package io.github.Talvovo.trmysticism.entity.template;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class SpikeEntity extends Entity {
    /**
     * Ticks lived, which drive both growth and expiry.
     */
    private static final EntityDataAccessor<Integer> TICK_COUNT = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Ticks needed to reach full height; the dimension code divides by it.
     */
    private static final EntityDataAccessor<Integer> EXTENDING_TICK = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Tick count at which onBreak runs.
     */
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Cost, damage and skill are saved but not synced.
     */
    protected double mpCost = 0.0;
    protected float damage = 0.0f;
    protected ManasSkillInstance skill = null;

    /**
     * Cached owner, resolved lazily from ownerUUID; only the UUID is saved.
     */
    @Nullable
    private Entity owner;
    @Nullable
    private UUID ownerUUID;

    public SpikeEntity(EntityType<? extends SpikeEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public SpikeEntity(EntityType<? extends SpikeEntity> pEntityType, Level pLevel, LivingEntity pOwner) {
        this(pEntityType, pLevel);
        this.setOwner(pOwner);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(TICK_COUNT, 0);
        // By default the spike reaches full height 4 after 20 ticks and breaks at 40.
        this.f_19804_.m_135372_(EXTENDING_TICK, 20);
        this.f_19804_.m_135372_(LIFE, 40);
        this.f_19804_.m_135372_(HEIGHT, 4.0f);
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        this.setTickCount(pCompound.m_128451_("TickCount"));
        this.setExtendingTick(pCompound.m_128451_("ExtendingTick"));
        this.setLife(pCompound.m_128451_("Life"));
        this.setHeight(pCompound.m_128457_("Height"));

        // Only the UUID is restored; getOwner looks the entity up on demand.
        if (pCompound.m_128403_("Owner")) {
            this.ownerUUID = pCompound.m_128342_("Owner");
        }
        this.setMpCost(pCompound.m_128459_("MPCost"));
        this.setDamage(pCompound.m_128457_("Damage"));
        // The skill is rebuilt only when the key holds a compound; otherwise the field keeps its
        // current value.
        if (pCompound.m_128441_("skill")) {
            Tag rawTag = pCompound.m_128423_("skill");
            if (rawTag instanceof CompoundTag) {
                CompoundTag tag = (CompoundTag) rawTag;
                this.skill = ManasSkillInstance.fromNBT(tag);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        pCompound.m_128405_("TickCount", this.getTickCount());
        pCompound.m_128405_("ExtendingTick", this.getExtendingTick());
        pCompound.m_128405_("Life", this.getLife());
        pCompound.m_128350_("Height", this.getHeight());
        if (this.ownerUUID != null) {
            pCompound.m_128362_("Owner", this.ownerUUID);
        }
        pCompound.m_128347_("MPCost", this.getMpCost());
        pCompound.m_128350_("Damage", this.getDamage());
        if (skill != null) {
            pCompound.m_128365_("skill", this.skill.toNBT());
        }
    }

    public void setTickCount(int tick) {
        this.f_19804_.m_135381_(TICK_COUNT, tick);
    }

    public int getTickCount() {
        return this.f_19804_.m_135370_(TICK_COUNT);
    }

    public void setExtendingTick(int tick) {
        this.f_19804_.m_135381_(EXTENDING_TICK, tick);
    }

    public int getExtendingTick() {
        return this.f_19804_.m_135370_(EXTENDING_TICK);
    }

    public void setLife(int tick) {
        this.f_19804_.m_135381_(LIFE, tick);
    }

    public int getLife() {
        return this.f_19804_.m_135370_(LIFE);
    }

    public void setHeight(float height) {
        this.f_19804_.m_135381_(HEIGHT, height);
        // Recomputes the bounding box so the new height takes effect at once.
        this.m_6210_();
    }

    public float getHeight() {
        return this.f_19804_.m_135370_(HEIGHT);
    }

    public void setOwner(@Nullable Entity pOwner) {
        this.owner = pOwner;
        this.ownerUUID = pOwner == null ? null : pOwner.m_20148_();
    }

    @Nullable
    public Entity getOwner() {
        // The lookup runs only on the server and only when nothing is cached. A found entity that
        // isn't living is not cached, so the lookup repeats on the next call.
        if (this.owner == null && this.ownerUUID != null && this.f_19853_ instanceof ServerLevel) {
            Entity entity = ((ServerLevel)this.f_19853_).m_8791_(this.ownerUUID);
            if (entity instanceof LivingEntity) {
                this.owner = entity;
            }
        }
        return this.owner;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    public boolean shouldPushUp() {
        return false;
    }

    @Override
    public boolean m_7337_(@NotNull Entity entity) {
        // No collision while the owner's m_6144_ check holds, or with entities allied to the
        // owner. Otherwise it collides with collidable or pushable entities that don't share a
        // vehicle with it.
        Entity owner = this.getOwner();
        if (owner != null) {
            if (owner.m_6144_()) {
                return false;
            }
            if (entity.m_7307_(owner)) {
                return false;
            }
        }
        return (entity.m_5829_() || entity.m_6094_()) && !this.m_20365_(entity);
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions dimensions = super.m_6972_(pose);
        // Height grows linearly until extendingTick: with height 4 and extendingTick 20, tick 5
        // gives 4 × 5 / 20 = 1.0, and tick 20 onward gives 4.
        int extendingTick = Math.min(this.getTickCount(), this.getExtendingTick());
        return dimensions.m_20390_(1.f, this.getHeight() * extendingTick / this.getExtendingTick());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The count advances before the life check, so with life 40 the spike breaks on its 40th
        // tick; the rest of that tick still runs after onBreak.
        this.setTickCount(this.getTickCount() + 1);
        if (this.getTickCount() >= this.getLife()) {
            this.onBreak();
        }
        this.m_6210_(); // Update the entity's dimensions
        // Lifting only happens while extending and only where shouldPushUp returns true; it scans
        // the box raised half a block for entities not sharing a vehicle with the spike.
        if (this.shouldPushUp() && this.getTickCount() < this.getExtendingTick()) {
            List<Entity> entities = this.f_19853_.m_6249_(
                    this, this.m_20191_().m_82386_(0, 0.5, 0),
                    EntitySelector.f_20408_.and((entity) -> !entity.m_20365_(this))
            );
            for (Entity entity : entities) {
                // Skips entities with f_19794_ set and other spikes; the rest move up one block
                // with the SHULKER move type, and living ones get applyEffect.
                if (!entity.f_19794_ && !(entity instanceof SpikeEntity)) {
                    entity.m_6478_(MoverType.SHULKER, new Vec3(0, Direction.UP.m_122430_(), 0.0d));
                    if (entity instanceof LivingEntity) {
                        this.applyEffect((LivingEntity) entity);
                    }
                }
            }
        }
    }

    @Override
    public boolean m_6094_() {
        return true;
    }

    @Override
    public void m_7334_(Entity pEntity) {
        // A living entity pushing into the spike gets applyEffect unless it is the owner.
        if (this.getOwner() != pEntity && pEntity instanceof LivingEntity) {
            this.applyEffect((LivingEntity) pEntity);
        }
    }

    /**
     * Hook for subclasses; the base spike affects nothing.
     */
    public void applyEffect(LivingEntity target) {

    }

    /**
     * Reached when the tick count hits life; the base version only discards.
     */
    public void onBreak() {
        this.m_146870_();
    }

    @Override
    public Packet<?> m_5654_() {
        Entity entity = this.getOwner();
        // The owner's network id travels as packet data, with 0 when there is none.
        return new ClientboundAddEntityPacket(this, entity == null ? 0 : entity.m_19879_());
    }

    @Override
    public void m_141965_(ClientboundAddEntityPacket pPacket) {
        super.m_141965_(pPacket);
        // Resolves that id on the client; setOwner also fills ownerUUID.
        Entity entity = this.f_19853_.m_6815_(pPacket.m_131509_());
        if (entity != null) {
            this.setOwner(entity);
        }

    }

    public double getMpCost() {
        return mpCost;
    }

    public void setMpCost(double mpCost) {
        this.mpCost = mpCost;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public ManasSkillInstance getSkill() {
        return skill;
    }

    public void setSkill(ManasSkillInstance skill) {
        this.skill = skill;
    }
}
