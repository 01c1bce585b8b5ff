/*
 * Implements a stationary summoned territory that takes its owner's stats when it spawns and then,
 * on the server, pulses over the living entities around it every 60 ticks. When the spawn is
 * finalized, the owner is resolved and each listed attribute's current value is copied into this
 * entity's base value, then health is raised to the new maximum. Each server tick first discards
 * the territory if its resolved owner lacks the GILGAMESH ultimate skill, then advances a counter
 * that triggers healNearbyAllies. That method heals and refills the owner and its allies and
 * drains energy from every other living entity in range.
 */
package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class TerritoryEntity extends TensuraTamableEntity implements IAnimatable {
    //  =============OWNER=================
    private UUID ownerUUID;
    /**
     * Synced optional summoner UUID, empty by default; the getter turns empty into null. It is
     * kept apart from ownerUUID, which setOwner fills and passes to the tame-owner logic.
     */
    protected static final EntityDataAccessor<Optional<UUID>> SUMMONER_UUID = SynchedEntityData.m_135353_(TerritoryEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Synced summoning tick, -1 until set, saved under SummoningTick.
     */
    private static final EntityDataAccessor<Integer> SUMMONING_TICK = SynchedEntityData.m_135353_(TerritoryEntity.class, EntityDataSerializers.f_135028_);
    //  ===================================
    //  =============GECKOLIB=================
    private final long creationTime;
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    //  =============SURROUNDINGS HEAL=================
    private int regenTickCounter = 0; // Going to count 60 ticks (3 seconds) to apply a low regen

    public TerritoryEntity(EntityType<? extends TensuraTamableEntity> entityType, Level level) {
        super((EntityType)entityType, level);
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * Max health 22 and attack damage 1 are only starting values; spawn finalization overwrites
     * them with the owner's values whenever an owner resolves.
     */
    public static AttributeSupplier setAttributes(){
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22276_, 22.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(ForgeMod.SWIM_SPEED.get(), 1.0D)
                .m_22268_(ForgeMod.ATTACK_RANGE.get(), 1.0D)
                .m_22265_();
    }

        //================OWNER===========================
        protected void m_8097_() {
            // Parent synced entries are defined first, then this class's two entries get defaults
            // so the getters work before any save data is read.
            super.m_8097_();
            this.f_19804_.m_135372_(SUMMONING_TICK, -1);
            this.f_19804_.m_135372_(SUMMONER_UUID, Optional.empty());
        }

        /**
         * Because this reads the owner at spawn finalization, setOwner has to run before the spawn
         * is finalized. With no owner, m_21826_ gives null, every copy returns early and the
         * setAttributes values stay. Example: an owner with 100 max health gives this entity 100
         * base max health, and then 100 health from the setter below.
         */
        @Nullable
        public SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData, @Nullable CompoundTag pDataTag) {
            // Reference to the owner's instance
            LivingEntity tiamat = m_21826_();

            // Prepare majority of copiable attributes
            copyAttributeFromOwner(tiamat, () -> Attributes.f_22276_); // Increases Max Health
            copyAttributeFromOwner(tiamat, () -> Attributes.f_22281_); // Increases Attack Damage
            copyAttributeFromOwner(tiamat, () -> Attributes.f_22284_); // Increases Armor
            copyAttributeFromOwner(tiamat, TensuraAttributeRegistry.MAX_MAGICULE); // Increases Max Magicule
            copyAttributeFromOwner(tiamat, TensuraAttributeRegistry.MAX_AURA); // Increases Max Aura
            copyAttributeFromOwner(tiamat, TensuraAttributeRegistry.BARRIER); // Increases Barrier
            copyAttributeFromOwner(tiamat, TensuraAttributeRegistry.SIZE); // Increases Max Size
            copyAttributeFromOwner(tiamat, TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH); // Increases Max Spiritual Health

            // Set health to the (possibly increased) max health
            this.m_21153_((float) this.m_21204_().m_22181_(Attributes.f_22276_));

            return super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
        }


        /**
         * Copies the owner's current value, modifiers included, into this entity's base value.
         * Nothing changes when the owner is null or when either attribute map lacks the attribute.
         * The supplier lets vanilla attributes and registry-held attributes be passed the same
         * way.
         */
        private void copyAttributeFromOwner(LivingEntity owner, Supplier<Attribute> attributeSupplier) {
            Attribute attribute = attributeSupplier.get();

            // Ensure owner exists
            if (owner == null) {
                return;
            }

            // Check if both owner and summon have the attribute in their attribute maps
            boolean ownerHas = owner.m_21204_().m_22171_(attribute);
            boolean selfHas = this.m_21204_().m_22171_(attribute);

            if (ownerHas && selfHas) {
                double ownerValue = owner.m_21051_(attribute).m_22135_();
                // Safely set the base value of the summon's attribute
                this.m_21051_(attribute).m_22100_(ownerValue);
            }
        }

        /**
         * Stores the player's UUID and hands it to the tame-owner setter, which is what m_21826_
         * resolves later; the synced summoner UUID is left unchanged.
         */
        public void setOwner(Player owner) {
            this.ownerUUID = owner.m_20148_();
            this.m_21816_(this.ownerUUID);
        }

        @Override
        public void m_7378_(CompoundTag compound) {
            super.m_7378_(compound);

            if (compound.m_128403_("Summoner")) {
                this.setSummonerUUID(compound.m_128342_("Summoner"));
            }
            // A missing SummoningTick key reads as 0, not the -1 default.
            this.setSummoningTick(compound.m_128451_("SummoningTick"));
        }

        @Override
        public void m_7380_(CompoundTag compound) {
            super.m_7380_(compound);

            // Summoner is written only when set, matching the read side, which restores it only
            // when the key is present.
            if (this.getSummonerUUID() != null) {
                compound.m_128362_("Summoner", this.getSummonerUUID());
            }
            compound.m_128405_("SummoningTick", this.getSummoningTick());
        }
        //=================OWNER=====================

        @Override
        public boolean m_6094_() {
            // Reports the territory as not pushable.
            return false;
        }

        /**
         * Allied means being the owner or reporting itself allied to the owner. With no owner
         * nothing is allied, so every nearby living entity takes the drain branch. The owner is
         * cast to Player.
         */
        private boolean isAllied(LivingEntity entity) {
            Player owner = (Player) m_21826_();
            return owner != null &&
                    (entity == owner || entity.m_7307_(owner));
        }

        private void healNearbyAllies() {
            // A one-block box at the entity's block position grown by 128 on every side, making a
            // cube 257 blocks wide.
            AABB area = new AABB(this.m_20183_()).m_82400_(128);
            List<LivingEntity> entities = f_19853_.m_45976_(LivingEntity.class, area);

            // Allies regain 3% of their maximum magicule, aura or EP per pulse.
            float baseRegeneration = 0.03f;

            for (LivingEntity entity : entities) {

                // The territory itself is neither healed nor drained.
                if (entity == this) {
                    continue;
                }
                if (isAllied(entity)) {
                    double maxHP = entity.m_21233_();
                    // Heals 5% of max health plus a flat 10, so a 20-health ally gets 11 per
                    // pulse.
                    entity.m_5634_((float) (maxHP * 0.05) + 10);

                    // Energy Regeneration
                    if (entity instanceof Player player) {
                        //Saturation
                        FoodData foodData = player.m_36324_();
                        // Adds one saturation point, capped at 20.
                        foodData.m_38717_(Math.min(player.m_36324_().m_38722_() + 1, 20f));
                        // Mana and Aura
                        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {

                            // Maxima come from attributes and current values come from the
                            // capability; a value already at or above its maximum is left alone.
                            double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                            double maxAP = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());

                            // Regen Mana
                            if (cap.getMagicule() < maxMP) {
                                // With 1000 max magicule this adds 30, then clamps at 1000.
                                double regenAmount = maxMP * baseRegeneration;
                                double newMana = cap.getMagicule() + regenAmount;
                                cap.setMagicule(Math.min(newMana, maxMP));
                            }

                            // Regen Aura
                            if (cap.getAura() < maxAP) {
                                double regenAmount = maxAP * baseRegeneration;
                                double newAura = cap.getAura() + regenAmount;
                                cap.setAura(Math.min(newAura, maxAP));
                            }

                            // Sync capabilities with the client
                            TensuraPlayerCapability.sync(player);
                        });
                    }
                    else {
                        // Non-player ally energy regeneration
                        TensuraEPCapability.getFrom(entity).ifPresent(cap -> {

                            // For non-players, getEP acts as the maximum and getCurrentEP as the
                            // fill level; a sync is sent only when a refill happened.
                            double maxEP = cap.getEP();
                            double currentEP = cap.getCurrentEP();

                            // Check if regeneration is needed
                            if (currentEP < maxEP) {

                                // Calculate regeneration amount
                                double regenAmount = maxEP * baseRegeneration;

                                // Apply regeneration without exceeding max EP
                                cap.setCurrentEP(entity, Math.min(currentEP + regenAmount, maxEP));

                                // Sync capabilities with the client
                                TensuraEPCapability.sync(entity);
                            }
                        });
                    }
                }
                else {
                    // Energy Depletion for non-ally entities
                    if (entity instanceof Player player) {
                        // Player energy depletion
                        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                            double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                            double maxAP = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());

                            // Calculate depletion amount
                            double depletionAmount = maxMP * -0.009999999776482582;

                            // Deplete Magicule
                            double newMana = cap.getMagicule() + depletionAmount;
                            // The aura loss uses the same magicule-based amount. With 1000 max
                            // magicule, both magicule and aura drop by about 10 per pulse, and
                            // neither goes below 0.
                            cap.setMagicule(Math.max(0, Math.min(newMana, maxMP)));

                            // Deplete Aura
                            double newAura = cap.getAura() + depletionAmount;
                            cap.setAura(Math.max(0, Math.min(newAura, maxAP)));

                            // Sync capabilities with the client
                            TensuraPlayerCapability.sync(player);
                        });
                    } else {
                        // Non-player energy depletion
                        TensuraEPCapability.getFrom(entity).ifPresent(cap -> {
                            // Unlike the player branch, this drains 6% of the entity's own EP, so
                            // 500 EP loses 30 per pulse; the result stays between 0 and that
                            // maximum.
                            double maxEP = cap.getEP();
                            double currentEP = cap.getCurrentEP();

                            // Calculate depletion amount
                            double depletionAmount = maxEP * -0.05999999865889549;

                            // Deplete EP, no lower than 0
                            cap.setCurrentEP(entity, Math.max(0, Math.min(currentEP + depletionAmount, maxEP)));

                            // Sync capabilities with the client
                            TensuraEPCapability.sync(entity);
                        });
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {

        }
        /**
         * Reports that no mob effect can be applied to this entity.
         */
        public boolean m_7301_(MobEffectInstance pEffectInstance) {
            return false;
        }

        public int getSummoningTick() {
            return this.f_19804_.m_135370_(SUMMONING_TICK);
        }

        public void setSummoningTick(int tick) {
            this.f_19804_.m_135381_(SUMMONING_TICK, tick);
        }

        @Nullable
        public UUID getSummonerUUID() {
            // An empty synced value becomes null.
            return this.f_19804_.m_135370_(SUMMONER_UUID).orElse(null);
        }

        public void setSummonerUUID(@Nullable UUID uuid) {
            this.f_19804_.m_135381_(SUMMONER_UUID, Optional.ofNullable(uuid));
        }

        @Override
        public void registerControllers(AnimationData animationData) {

        }

        @Override
        public AnimationFactory getFactory() {
            return this.factory;
        }
        public long getCreationTime () {
            return creationTime;
        }
        public void m_8119_() {
            super.m_8119_();

            if (!this.f_19853_.f_46443_) {
                // Remove the territory once the owner no longer has the skill
                if (this.m_21826_() != null && !SkillUtils.hasSkill(this.m_21826_(), UltimateSkills.GILGAMESH.get())) {
                    // Runs only when the owner resolves and lacks the skill; if m_21826_ returns
                    // null the check is skipped and the territory stays.
                    this.m_146870_();
                }
                // Increment the regen tick counter
                regenTickCounter++;

                // Check if three seconds have passed (60 ticks)
                if (regenTickCounter >= 60) {
                    // The counter is reset after each pulse, so pulses land every 60 server ticks;
                    // the counter isn't saved, so the first pulse comes 60 ticks after spawning or
                    // loading.
                    healNearbyAllies();
                    // Reset the counter
                    regenTickCounter = 0;
                }
            }
        }
}
