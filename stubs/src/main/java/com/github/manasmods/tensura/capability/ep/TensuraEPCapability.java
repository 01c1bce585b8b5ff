// Stand-in for Tensura's TensuraEPCapability: existence points and related state of any living entity.
package com.github.manasmods.tensura.capability.ep;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.event.UpdateEPEvent;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.SyncCapabilityPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import org.jetbrains.annotations.Nullable;

public class TensuraEPCapability implements ITensuraEPCapability {
    public static final Capability<ITensuraEPCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final ResourceLocation ID = new ResourceLocation("tensura", "ep");

    private double ep;
    private double currentEP;
    @Nullable
    private UUID permanentOwner;
    @Nullable
    private UUID temporaryOwner;
    private boolean majin;
    private boolean chaos;
    private double spiritualHealth;
    @Nullable
    private String name;
    private boolean skipEPDrop;
    private boolean initialized;
    private final Set<UUID> neutralTargets = new HashSet<>();

    public static LazyOptional<ITensuraEPCapability> getFrom(LivingEntity entity) {
        return entity.getCapability(CAPABILITY);
    }

    public static double getEP(LivingEntity entity) {
        return getFrom(entity).resolve().map(ITensuraEPCapability::getEP).orElse(0.0);
    }

    public static double getCurrentEP(LivingEntity entity) {
        return getFrom(entity).resolve().map(ITensuraEPCapability::getCurrentEP).orElse(0.0);
    }

    public static void setLivingEP(LivingEntity entity, double ep) {
        getFrom(entity).ifPresent(cap -> cap.setEP(entity, ep));
    }

    public static void setCurrentLivingEP(LivingEntity entity, double currentEP) {
        getFrom(entity).ifPresent(cap -> cap.setCurrentEP(entity, currentEP));
    }

    @Nullable
    public static String getName(LivingEntity entity) {
        return getFrom(entity).resolve().map(ITensuraEPCapability::getName).orElse(null);
    }

    @Nullable
    public static UUID getPermanentOwner(LivingEntity entity) {
        return getFrom(entity).resolve().map(ITensuraEPCapability::getPermanentOwner).orElse(null);
    }

    @Nullable
    public static UUID getTemporaryOwner(LivingEntity entity) {
        return getFrom(entity).resolve().map(ITensuraEPCapability::getTemporaryOwner).orElse(null);
    }

    public static boolean isMajin(LivingEntity entity) {
        return getFrom(entity).resolve().map(ITensuraEPCapability::isMajin).orElse(false);
    }

    public static void setMajin(LivingEntity entity, boolean majin) {
        getFrom(entity).ifPresent(cap -> cap.setMajin(majin));
    }

    public static void setSkippingEPDrop(LivingEntity entity, boolean skip) {
        getFrom(entity).ifPresent(cap -> cap.setSkipEPDrop(skip));
    }

    public static double getSpiritualHealth(LivingEntity entity) {
        return getFrom(entity).resolve().map(ITensuraEPCapability::getSpiritualHealth).orElse(0.0);
    }

    /** Sets the spiritual health, kept between 0 and the entity's maximum spiritual health. */
    public static void setSpiritualHealth(LivingEntity entity, double spiritualHealth) {
        double max = getMaxSpiritualHealth(entity);
        getFrom(entity).ifPresent(cap -> cap.setSpiritualHealth(Math.max(0.0, Math.min(spiritualHealth, max))));
    }

    /** The entity's maximum spiritual health attribute; an entity without one has its maximum health as spirit. */
    public static double getMaxSpiritualHealth(LivingEntity entity) {
        AttributeInstance max = entity.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
        return max == null ? entity.m_21233_() : max.m_22135_();
    }

    public static void healSpiritualHealth(LivingEntity entity, double amount) {
        setSpiritualHealth(entity, getSpiritualHealth(entity) + amount);
    }

    /** Recomputes a player's EP from its race capability. */
    public static void updateEP(LivingEntity entity) {
        updateEP(entity, false);
    }

    /** Recomputes a player's EP from its race capability; with postEvent an UpdateEPEvent announces the change. */
    public static void updateEP(LivingEntity entity, boolean postEvent) {
        if (!(entity instanceof Player player)) {
            return;
        }
        getFrom(player).ifPresent(cap -> {
            double oldEP = cap.getEP();
            double newEP = TensuraPlayerCapability.getBaseEP(player);
            cap.setEP(player, newEP, false);
            cap.setCurrentEP(player, TensuraPlayerCapability.getCurrentEP(player));
            if (postEvent && oldEP != newEP) {
                MinecraftForge.EVENT_BUS.post(new UpdateEPEvent(player, oldEP, newEP));
            }
        });
        sync(player);
    }

    /** Sends the server's state of this capability to the clients that track the entity. */
    public static void sync(LivingEntity entity) {
        if (entity.f_19853_.f_46443_) {
            return;
        }
        getFrom(entity).ifPresent(cap -> TensuraNetwork.toTrackingAndSelf(entity,
                new SyncCapabilityPacket(entity.m_19879_(), SyncCapabilityPacket.EP, cap.serializeNBT())));
    }

    /** Gives a living entity that enters a level for the first time, and has no EP yet, its starting EP; and full spiritual health. */
    public static void initialize(LivingEntity entity) {
        getFrom(entity).ifPresent(cap -> {
            if (!(cap instanceof TensuraEPCapability impl) || impl.initialized) {
                return;
            }
            impl.initialized = true;
            if (impl.ep > 0.0) {
                // EP given before it joined (a skill's clone with its share) is kept.
            } else if (entity instanceof Player player) {
                impl.setEP(player, TensuraPlayerCapability.getBaseEP(player), false);
            } else {
                AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
                double attackDamage = attack == null ? 0.0 : attack.m_22135_();
                impl.setEP(entity, 10.0 * (entity.m_21233_() + attackDamage));
            }
            impl.spiritualHealth = getMaxSpiritualHealth(entity);
        });
    }

    @Override
    public double getEP() {
        return this.ep;
    }

    @Override
    public void setEP(LivingEntity entity, double ep) {
        setEP(entity, ep, true);
    }

    @Override
    public void setEP(LivingEntity entity, double ep, boolean updateCurrent) {
        this.ep = ep;
        if (updateCurrent) {
            this.currentEP = ep;
        }
    }

    @Override
    public double getCurrentEP() {
        return this.currentEP;
    }

    @Override
    public void setCurrentEP(LivingEntity entity, double currentEP) {
        this.currentEP = currentEP;
    }

    @Override
    @Nullable
    public UUID getPermanentOwner() {
        return this.permanentOwner;
    }

    @Override
    public void setPermanentOwner(@Nullable UUID owner) {
        this.permanentOwner = owner;
    }

    @Override
    @Nullable
    public UUID getTemporaryOwner() {
        return this.temporaryOwner;
    }

    @Override
    public void setTemporaryOwner(@Nullable UUID owner) {
        this.temporaryOwner = owner;
    }

    @Override
    public boolean isMajin() {
        return this.majin;
    }

    @Override
    public void setMajin(boolean majin) {
        this.majin = majin;
    }

    @Override
    public boolean isChaos() {
        return this.chaos;
    }

    @Override
    public void setChaos(boolean chaos) {
        this.chaos = chaos;
    }

    @Override
    public double getSpiritualHealth() {
        return this.spiritualHealth;
    }

    @Override
    public void setSpiritualHealth(double spiritualHealth) {
        this.spiritualHealth = spiritualHealth;
    }

    @Override
    @Nullable
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(@Nullable String name) {
        this.name = name;
    }

    public boolean isSkippingEPDrop() {
        return this.skipEPDrop;
    }

    @Override
    public void setSkipEPDrop(boolean skip) {
        this.skipEPDrop = skip;
    }

    @Override
    public boolean isTargetNeutral(UUID target) {
        return this.neutralTargets.contains(target);
    }

    @Override
    public void removeNeutralTarget(UUID target) {
        this.neutralTargets.remove(target);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("EP", this.ep);
        tag.m_128347_("currentEP", this.currentEP);
        if (this.permanentOwner != null) {
            tag.m_128362_("permanentOwner", this.permanentOwner);
        }
        if (this.temporaryOwner != null) {
            tag.m_128362_("temporaryOwner", this.temporaryOwner);
        }
        tag.m_128379_("majin", this.majin);
        tag.m_128379_("chaos", this.chaos);
        tag.m_128347_("spiritualHealth", this.spiritualHealth);
        if (this.name != null) {
            tag.m_128359_("name", this.name);
        }
        tag.m_128379_("skipEPDrop", this.skipEPDrop);
        tag.m_128379_("initialized", this.initialized);
        ListTag neutral = new ListTag();
        for (UUID uuid : this.neutralTargets) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("uuid", uuid);
            neutral.add(entry);
        }
        tag.m_128365_("neutralTargets", neutral);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.ep = tag.m_128459_("EP");
        this.currentEP = tag.m_128459_("currentEP");
        this.permanentOwner = tag.m_128403_("permanentOwner") ? tag.m_128342_("permanentOwner") : null;
        this.temporaryOwner = tag.m_128403_("temporaryOwner") ? tag.m_128342_("temporaryOwner") : null;
        this.majin = tag.m_128471_("majin");
        this.chaos = tag.m_128471_("chaos");
        this.spiritualHealth = tag.m_128459_("spiritualHealth");
        this.name = tag.m_128441_("name") ? tag.m_128461_("name") : null;
        this.skipEPDrop = tag.m_128471_("skipEPDrop");
        this.initialized = tag.m_128471_("initialized");
        this.neutralTargets.clear();
        ListTag neutral = tag.m_128437_("neutralTargets", 10);
        for (int i = 0; i < neutral.size(); i++) {
            this.neutralTargets.add(neutral.m_128728_(i).m_128342_("uuid"));
        }
    }
}
