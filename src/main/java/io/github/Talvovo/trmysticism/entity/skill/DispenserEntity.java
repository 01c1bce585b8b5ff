package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

/**
 * Owner-bound entity that heals nearby allies on a timer. It rises from level 1 to 3 while its
 * owner stays within 10 blocks, and each owner keeps only the newest one.
 */
public class DispenserEntity extends TensuraTamableEntity implements IAnimatable {
    protected static final EntityDataAccessor<Optional<UUID>> SUMMONER_UUID;
    private static final EntityDataAccessor<Integer> SUMMONING_TICK;
    private static final EntityDataAccessor<Integer> DISPENSER_LEVEL;
    private static final EntityDataAccessor<Integer> PLAYER_PROXIMITY_TIME;
    private static final EntityDataAccessor<Boolean> IS_BEING_PLACED;
    protected static final AnimationBuilder BEING_PLACED = new AnimationBuilder().addAnimation("deploy", true);
    /**
     * Static, so one map serves every dispenser, keyed by owner UUID.
     */
    private static final HashMap<UUID, ArrayList<DispenserEntity>> playerDispensers = new HashMap<>();

    private static final HashMap<DispenserEntity, Long> DispenserCreationTimes = new HashMap<>();

    /**
     * Counted at 20 ticks per second. setDispenserLevel repeats these values as literals, so
     * change both together.
     */
    public static final int LEVEL_2_PROXIMITY_TIME = 2400; // 2 minutes in ticks
    public static final int LEVEL_3_PROXIMITY_TIME = 6000; // 5 minutes in ticks

    // Fraction of max MP and AP restored per heal, by level
    public static final float[] DISPENSER_MP_AND_AP_REGENERATION = {0, 0.01f, 0.03f, 0.03f}; // Regeneration rates per level
    /**
     * Both arrays are indexed by level, clamped to the last entry. Level 0 gives nothing, levels 2
     * and 3 share the 3% rate, and food runs from 1 to 3 points.
     */
    public static final int[] FEED_AMOUNT = {0, 1, 2, 3}; // Feed amount per level

    private UUID ownerUUID;
    /**
     * Wall-clock milliseconds, not saved. A reloaded dispenser gets a fresh time, and this time
     * decides which dispenser counts as oldest.
     */
    private final long creationTime; // Time of creation in milliseconds
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Not saved, so it restarts at 0 after a reload.
     */
    private int regenTickCounter = 0; // Counter to accumulate ticks

    public DispenserEntity(EntityType<? extends TensuraTamableEntity> entityType, Level level) {
        super(entityType, level);
        creationTime = System.currentTimeMillis();
    }

    public static AttributeSupplier setAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22276_, 22)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(ForgeMod.SWIM_SPEED.get(), 1.0D)
                .m_22268_(ForgeMod.ATTACK_RANGE.get(), 1.0D)
                .m_22265_();
    }

    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SUMMONING_TICK, -1);
        this.f_19804_.m_135372_(SUMMONER_UUID, Optional.empty());
        this.f_19804_.m_135372_(DISPENSER_LEVEL, 1); // Start with level 1
        this.f_19804_.m_135372_(PLAYER_PROXIMITY_TIME, 0);
        // Starts true so the deploy animation plays; the server clears it after 30 ticks in
        // m_8119_.
        this.f_19804_.m_135372_(IS_BEING_PLACED, true);
    }

    public boolean isBeingPlaced() {
        return this.f_19804_.m_135370_(IS_BEING_PLACED);
    }

    @javax.annotation.Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @javax.annotation.Nullable SpawnGroupData pSpawnData, @javax.annotation.Nullable CompoundTag pDataTag) {
        LivingEntity owner = this.m_21826_();
        // Each copy is skipped when there is no owner or when either entity lacks the attribute.
        this.copyAttributeFromOwner(owner, () -> Attributes.f_22276_);
        this.copyAttributeFromOwner(owner, () -> Attributes.f_22281_);
        this.copyAttributeFromOwner(owner, () -> Attributes.f_22284_);
        this.copyAttributeFromOwner(owner, TensuraAttributeRegistry.MAX_MAGICULE);
        this.copyAttributeFromOwner(owner, TensuraAttributeRegistry.MAX_AURA);
        this.copyAttributeFromOwner(owner, TensuraAttributeRegistry.BARRIER);
        this.copyAttributeFromOwner(owner, TensuraAttributeRegistry.SIZE);
        this.copyAttributeFromOwner(owner, TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH);
        // Runs after the copies so it reads the value copied from the owner.
        this.m_21153_((float)this.m_21204_().m_22181_(Attributes.f_22276_));
        return super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
    }

    private void copyAttributeFromOwner(LivingEntity owner, Supplier<Attribute> attributeSupplier) {
        Attribute attribute = attributeSupplier.get();
        // The supplier is resolved before this check, so it runs even without an owner.
        if (owner == null) {
            return;
        }
        boolean ownerHas = owner.m_21204_().m_22171_(attribute);
        boolean selfHas = this.m_21204_().m_22171_(attribute);
        if (ownerHas && selfHas) {
            double ownerValue = owner.m_21051_(attribute).m_22135_();
            this.m_21051_(attribute).m_22100_(ownerValue);
        }
    }

    public void setOwner(Player owner) {
        this.ownerUUID = owner.m_20148_();
    }

    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128403_("Summoner")) {
            this.setSummonerUUID(compound.m_128342_("Summoner"));
        }

        // Missing keys read as 0. A tag without DispenserLevel loads as level 0, which heals
        // nothing until setDispenserLevel runs with an owner present.
        this.setSummoningTick(compound.m_128451_("SummoningTick"));
        this.setDispenserLevel(compound.m_128451_("DispenserLevel"));
        this.setPlayerProximityTime(compound.m_128451_("PlayerProximityTime"));
    }

    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Summoner is written only when set; loading checks for the key before reading it.
        if (this.getSummonerUUID() != null) {
            compound.m_128362_("Summoner", this.getSummonerUUID());
        }

        compound.m_128405_("SummoningTick", this.getSummoningTick());
        compound.m_128405_("DispenserLevel", this.getDispenserLevel());
        compound.m_128405_("PlayerProximityTime", this.getPlayerProximityTime());
    }

    public boolean m_6094_() {
        return false; // Cannot be pushed
    }

    private boolean isAllied(LivingEntity entity) {
        Player owner = (Player) this.m_21826_();
        return owner != null && (entity == owner || entity.m_7307_(owner));
    }

    private void healNearbyAllies() {
        // The box grows 5 blocks on every side of the block position, so its corners reach farther
        // than 5 blocks.
        AABB area = new AABB(this.m_20183_()).m_82400_(5.0D); // 5-block radius
        List<LivingEntity> entities = this.f_19853_.m_45976_(LivingEntity.class, area);

        // Fetch regeneration rate and food amount based on the dispenser level
        float baseRegeneration = DISPENSER_MP_AND_AP_REGENERATION[Math.min(this.getDispenserLevel(), DISPENSER_MP_AND_AP_REGENERATION.length - 1)];
        int foodAmount = FEED_AMOUNT[Math.min(this.getDispenserLevel(), FEED_AMOUNT.length - 1)];

        // Iterate through nearby entities and heal allied ones
        for (LivingEntity entity : entities) {
            // isAllied accepts only the owner and entities whose m_7307_ returns true for the
            // owner.
            if (entity == this || !this.isAllied(entity)) continue; // Skip self or non-allied entities

            // Each ally triggers its own sound, with pitch between about 0.83 and 1.25.
            this.f_19853_.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    MysticismSoundEvents.ENGINEER_HEAL_DISPENSE.get(), SoundSource.NEUTRAL, 0.8F,
                    1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));

            // Heal based on the dispenser level
            this.healBasedOnLevel(entity, this.getDispenserLevel());

            // Handle player-specific traits: food, saturation, MP, and AP
            if (entity instanceof Player player) {
                // Add food to the player
                player.m_36324_().m_38705_(Math.min(player.m_36324_().m_38702_() + foodAmount, 20)); // Add food but cap at 20

                // Increase saturation slightly for max-level dispensers
                if (this.getDispenserLevel() >= 3) {
                    // Saturation gains 1 only at level 3 and above, capped at 20. Food gains 1 to
                    // 3 points per heal, also capped at 20.
                    player.m_36324_().m_38717_(Math.min(player.m_36324_().m_38722_() + 1.0F, 20.0F)); // Increase saturation
                }

                // Restore MP and AP using the constant regeneration value
                TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                    ITensuraPlayerCapability cap = (ITensuraPlayerCapability) capability;
                    double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                    double maxAP = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());

                    // With max MP 1000 at level 2, each heal restores 30; a player at 990 ends at
                    // 1000 because of the cap.
                    if (cap.getMagicule() < maxMP) {
                        // Calculate regeneration based on the player's max MP
                        double regenAmount = maxMP * baseRegeneration;
                        double newMana = cap.getMagicule() + regenAmount;

                        // Ensure the mana doesn't exceed the max value
                        cap.setMagicule(Math.min(newMana, maxMP));
                    }

                    if (cap.getAura() < maxAP) {
                        // Calculate regeneration based on the player's max AP
                        double regenAmount = maxAP * baseRegeneration;
                        double newAura = cap.getAura() + regenAmount;

                        // Ensure the aura doesn't exceed the max value
                        cap.setAura(Math.min(newAura, maxAP));
                    }

                    // Syncs once per player even when neither value changed.
                    TensuraPlayerCapability.sync(player);
                });
            }
        }
    }

    private void healBasedOnLevel(LivingEntity entity, int dispenserLevel) {
        double maxHP = entity.m_21233_(); // Get max HP of the entity

        // At 20 max HP, level 1 heals 2.2, level 2 heals 5.6 and level 3 heals 11. Any other level
        // heals nothing.
        switch (dispenserLevel) {
            case 1:
                // Heal 1% of max HP and add 2 HP
                entity.m_5634_((float) (maxHP * 0.01) + 2);
                break;
            case 2:
                // Heal 3% of max HP and add 5 HP
                entity.m_5634_((float) (maxHP * 0.03) + 5);
                break;
            case 3:
                // Heal 5% of max HP and add 10 HP
                entity.m_5634_((float) (maxHP * 0.05) + 10);
                break;
            default:
                break;
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {

    }

    public boolean m_7301_(MobEffectInstance pEffectInstance) {
        return false;
    }

    public int getDispenserLevel() {
        return this.f_19804_.m_135370_(DISPENSER_LEVEL);
    }

    public void setDispenserLevel(int level) {
        this.f_19804_.m_135381_(DISPENSER_LEVEL, level);
    }

    public int getPlayerProximityTime() {
        return this.f_19804_.m_135370_(PLAYER_PROXIMITY_TIME);
    }

    public void setPlayerProximityTime(int time) {
        this.f_19804_.m_135381_(PLAYER_PROXIMITY_TIME, time);
    }

    public void setDispenserLevel() {
        int proximityTime = this.getPlayerProximityTime();
        int newLevel;
        // These literals match LEVEL_3_PROXIMITY_TIME and LEVEL_2_PROXIMITY_TIME.
        if (proximityTime >= 6000) {
            newLevel = 3;
        } else if (proximityTime >= 2400) {
            newLevel = 2;
        } else {
            newLevel = 1;
        }

        // Only the server plays the sound, messages the owner and writes the level, and only on a
        // change, so the notice fires once per new level.
        if (!this.m_9236_().f_46443_ && newLevel != this.getDispenserLevel()) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            if (this.m_21826_() instanceof Player player) {
                player.m_5661_(Component.m_237110_("trmysticism.skill.engineer.dispenser_evolved", new Object[]{newLevel}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }

            this.f_19804_.m_135381_(DISPENSER_LEVEL, newLevel);
        }
    }

    public int getSummoningTick() {
        return this.f_19804_.m_135370_(SUMMONING_TICK);
    }

    public void setSummoningTick(int tick) {
        this.f_19804_.m_135381_(SUMMONING_TICK, tick);
    }

    @Nullable
    public UUID getSummonerUUID() {
        // An empty Optional becomes null.
        return (UUID) ((Optional) this.f_19804_.m_135370_(SUMMONER_UUID)).orElse((Object) null);
    }

    public void setSummonerUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(SUMMONER_UUID, Optional.ofNullable(uuid));
    }

    public AnimationFactory getFactory() {
        return this.factory;
    }

    public void registerControllers(AnimationData animationData) {
        animationData.addAnimationController(new AnimationController(this, "beingPlaced", 5.0F, this::shootingController));
    }

    protected <E extends DispenserEntity> PlayState shootingController(AnimationEvent<E> event) {
        // Loops "deploy" while IS_BEING_PLACED is true and stops once the server clears it.
        if (this.isBeingPlaced()) {
            event.getController().setAnimation(BEING_PLACED);
            return PlayState.CONTINUE;
        } else {
            return PlayState.STOP;
        }
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public void m_8119_() {
        super.m_8119_();

        // Server side: end the placing animation and heal periodically
        if (!this.f_19853_.f_46443_) {
            if (this.f_19797_ > 30 && this.f_19804_.m_135370_(IS_BEING_PLACED)) {
                this.f_19804_.m_135381_(IS_BEING_PLACED, false); // Placing ends after 30 ticks
            }

            // Increment the tick counter
            regenTickCounter++;

            // Heal every 100 ticks, or every 60 ticks at level 3
            if (this.getDispenserLevel() < 3 && regenTickCounter >= 100) {
                // Below level 3 this fires every 100 ticks (5 seconds), at level 3 every 60 ticks
                // (3 seconds). The counter carries over a level change, so reaching level 3 with
                // it already at 60 or more heals on the next tick.
                this.healNearbyAllies();
                this.regenTickCounter = 0; // Reset the counter after healing
            } else if (this.getDispenserLevel() >= 3 && regenTickCounter >= 60) {
                this.healNearbyAllies();
                this.regenTickCounter = 0; // Reset the counter after healing
            }
        }

        // This block runs only on the server and only while m_21826_ returns an owner. Without
        // one, the dispenser neither counts proximity nor levels up.
        if (!this.f_19853_.f_46443_ && this.m_21826_() != null) {
            UUID ownerUUID = this.m_21826_().m_20148_();

            // Initialize the owner's dispenser list if it doesn't exist
            playerDispensers.computeIfAbsent(ownerUUID, k -> new ArrayList<>());

            // Add this dispenser to the owner's list if it's not already present
            if (!playerDispensers.get(ownerUUID).contains(this)) {
                // The membership check keeps each dispenser listed once, even though this runs
                // every tick.
                playerDispensers.get(ownerUUID).add(this);
            }

            // Check how many dispensers the owner has
            if (playerDispensers.get(ownerUUID).size() > 1) {
                // Sort dispensers by creation time (oldest first)
                playerDispensers.get(ownerUUID).sort(Comparator.comparingLong(DispenserEntity::getCreationTime));

                // Get the oldest dispenser
                DispenserEntity oldestDispenser = playerDispensers.get(ownerUUID).get(0);

                // Spawn a particle effect at the location of the oldest dispenser
                double x = oldestDispenser.m_20185_(); // X position
                double y = oldestDispenser.m_20186_(); // Y position
                double z = oldestDispenser.m_20189_(); // Z position

                // Spawn smoke particles (ensure the level is not null)
                if (oldestDispenser.f_19853_ != null) {
                    oldestDispenser.f_19853_.m_7106_(ParticleTypes.f_123813_, x, y, z, 1.0D, 1.0D, 1.0D);
                }

                // Remove the oldest dispenser from the list and discard it
                playerDispensers.get(ownerUUID).remove(0);
                // Taken off the list before discarding, so the m_142687_ override finds nothing
                // left to remove.
                oldestDispenser.m_142687_(Entity.RemovalReason.DISCARDED);
            }

            // Check if the owner is near the dispenser (within 10 blocks)
            double distanceToOwner = this.m_20275_(this.m_21826_().m_20185_(), this.m_21826_().m_20186_(), this.m_21826_().m_20189_());
            double maxDistance = 10;

            // Compared against 10 squared (100), so the m_20275_ result is treated as a squared
            // distance. Proximity grows by one per tick in range and never drops here; 2400 ticks
            // in range reach level 2.
            if (distanceToOwner <= maxDistance * maxDistance) {
                // If the player is near, increment the proximity time
                int proximityTime = this.getPlayerProximityTime();
                this.setPlayerProximityTime(proximityTime + 1);
            } else {
                // If the player is not nearby, the proximity time is kept as is
                int proximityTime = this.getPlayerProximityTime();
                if (proximityTime > 0) {
                    this.setPlayerProximityTime(proximityTime);
                }
            }

            // Update the dispenser level based on the accumulated proximity time
            this.setDispenserLevel();

        }
    }

    // Override removal to clean up the list of dispensers
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Without an owner, the entry is removed from whichever list holds it.
        if (this.m_21826_() != null) {
            UUID ownerUUID = this.m_21826_().m_20148_();
            if (playerDispensers.containsKey(ownerUUID)) {
                playerDispensers.get(ownerUUID).remove(this);
            }
        } else {
            playerDispensers.values().forEach(list -> list.remove(this));
        }
        super.m_142687_(reason);
    }

    static {
        // These ids are registered in this order for DispenserEntity, and client and server must
        // register the same set in the same order.
        SUMMONING_TICK = SynchedEntityData.m_135353_(DispenserEntity.class, EntityDataSerializers.f_135028_);
        SUMMONER_UUID = SynchedEntityData.m_135353_(DispenserEntity.class, EntityDataSerializers.f_135041_);
        DISPENSER_LEVEL = SynchedEntityData.m_135353_(DispenserEntity.class, EntityDataSerializers.f_135028_);
        PLAYER_PROXIMITY_TIME = SynchedEntityData.m_135353_(DispenserEntity.class, EntityDataSerializers.f_135028_);
        IS_BEING_PLACED = SynchedEntityData.m_135353_(DispenserEntity.class, EntityDataSerializers.f_135035_);
    }
}
