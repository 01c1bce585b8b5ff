// Stand-in for Tensura's ITensuraEPCapability: an entity's existence points, owners, majin/chaos flags, spiritual health and name.
package com.github.manasmods.tensura.capability.ep;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public interface ITensuraEPCapability {
    double getEP();

    /** Sets the EP and fills the current EP up to it. */
    void setEP(LivingEntity entity, double ep);

    /** Sets the EP; with updateCurrent the current EP is filled up to it. */
    void setEP(LivingEntity entity, double ep, boolean updateCurrent);

    double getCurrentEP();

    void setCurrentEP(LivingEntity entity, double currentEP);

    @Nullable
    UUID getPermanentOwner();

    void setPermanentOwner(@Nullable UUID owner);

    @Nullable
    UUID getTemporaryOwner();

    void setTemporaryOwner(@Nullable UUID owner);

    boolean isMajin();

    void setMajin(boolean majin);

    boolean isChaos();

    void setChaos(boolean chaos);

    double getSpiritualHealth();

    void setSpiritualHealth(double spiritualHealth);

    @Nullable
    String getName();

    void setName(@Nullable String name);

    void setSkipEPDrop(boolean skip);

    boolean isTargetNeutral(UUID target);

    void removeNeutralTarget(UUID target);

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag tag);
}
