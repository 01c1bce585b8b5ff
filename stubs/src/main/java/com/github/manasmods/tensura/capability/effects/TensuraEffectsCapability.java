// Stand-in for Tensura's TensuraEffectsCapability: per-entity effect state (locked rotation, severance, effect sources).
package com.github.manasmods.tensura.capability.effects;

import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.SyncCapabilityPacket;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import org.jetbrains.annotations.Nullable;

public class TensuraEffectsCapability {
    public static final Capability<TensuraEffectsCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final ResourceLocation ID = new ResourceLocation("tensura", "effects");

    private float lockedXRot;
    private float lockedYRot;
    private double severanceAmount;
    private int severanceRemoveSec;
    private final Map<MobEffect, UUID> effectSources = new HashMap<>();

    public static LazyOptional<TensuraEffectsCapability> getFrom(LivingEntity entity) {
        return entity.getCapability(CAPABILITY);
    }

    /** Health that severance keeps the entity from getting back. */
    public static double getSeverance(LivingEntity entity) {
        return getFrom(entity).resolve().map(TensuraEffectsCapability::getSeveranceAmount).orElse(0.0);
    }

    /** The player that applied this effect to the entity, while the entity has it and the player is in its level. */
    @Nullable
    public static Player getEffectSource(LivingEntity entity, MobEffect effect) {
        if (!entity.m_21023_(effect)) {
            return null;
        }
        UUID source = getFrom(entity).resolve().map(cap -> cap.effectSources.get(effect)).orElse(null);
        return source == null ? null : entity.f_19853_.m_46003_(source);
    }

    /** Records who applied the effect to the entity; a null source forgets it. */
    public static void setEffectSource(LivingEntity entity, @Nullable Entity source, MobEffect effect) {
        getFrom(entity).ifPresent(cap -> {
            if (source == null) {
                cap.effectSources.remove(effect);
            } else {
                cap.effectSources.put(effect, source.m_20148_());
            }
        });
    }

    /** Clears the effect state; severance and the locked rotation stay when asked to. */
    public static void resetEverything(LivingEntity entity, boolean keepSeverance, boolean keepLockedRotation) {
        getFrom(entity).ifPresent(cap -> {
            if (!keepSeverance) {
                cap.severanceAmount = 0.0;
                cap.severanceRemoveSec = 0;
            }
            if (!keepLockedRotation) {
                cap.lockedXRot = 0.0F;
                cap.lockedYRot = 0.0F;
            }
            cap.effectSources.clear();
        });
        sync(entity);
    }

    /** Once a second: counts the severance timer down and lifts the severance when it runs out. */
    public static void tickSeverance(LivingEntity entity) {
        getFrom(entity).ifPresent(cap -> {
            if (cap.severanceRemoveSec > 0) {
                cap.severanceRemoveSec--;
                if (cap.severanceRemoveSec == 0) {
                    cap.severanceAmount = 0.0;
                    sync(entity);
                }
            }
        });
    }

    public static void sync(LivingEntity entity) {
        if (entity.f_19853_.f_46443_) {
            return;
        }
        getFrom(entity).ifPresent(cap -> TensuraNetwork.toTrackingAndSelf(entity,
                new SyncCapabilityPacket(entity.m_19879_(), SyncCapabilityPacket.EFFECTS, cap.serializeNBT())));
    }

    public float getLockedXRot() {
        return this.lockedXRot;
    }

    public void setLockedXRot(float lockedXRot) {
        this.lockedXRot = lockedXRot;
    }

    public float getLockedYRot() {
        return this.lockedYRot;
    }

    public void setLockedYRot(float lockedYRot) {
        this.lockedYRot = lockedYRot;
    }

    public double getSeveranceAmount() {
        return this.severanceAmount;
    }

    public void setSeveranceAmount(double severanceAmount) {
        this.severanceAmount = severanceAmount;
    }

    public int getSeveranceRemoveSec() {
        return this.severanceRemoveSec;
    }

    public void setSeveranceRemoveSec(int seconds) {
        this.severanceRemoveSec = seconds;
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("lockedXRot", this.lockedXRot);
        tag.m_128350_("lockedYRot", this.lockedYRot);
        tag.m_128347_("severanceAmount", this.severanceAmount);
        tag.m_128405_("severanceRemoveSec", this.severanceRemoveSec);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        this.lockedXRot = tag.m_128457_("lockedXRot");
        this.lockedYRot = tag.m_128457_("lockedYRot");
        this.severanceAmount = tag.m_128459_("severanceAmount");
        this.severanceRemoveSec = tag.m_128451_("severanceRemoveSec");
    }
}
