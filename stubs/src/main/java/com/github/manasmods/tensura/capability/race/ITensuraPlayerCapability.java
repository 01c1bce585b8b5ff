// Stand-in for Tensura's ITensuraPlayerCapability: the per-player race and energy state trmysticism reads and writes.
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.race.Race;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public interface ITensuraPlayerCapability {
    @Nullable
    Race getRace();

    /** Sets the race; with resetStats the bases are rolled from the race's ranges and the energy refilled. */
    void setRace(Player player, Race race, boolean resetStats);

    double getMagicule();

    void setMagicule(double magicule);

    double getAura();

    void setAura(double aura);

    double getBaseMagicule();

    void setBaseMagicule(double baseMagicule, LivingEntity entity);

    /** With updateAttribute the player's maximum magicule follows the new base. */
    void setBaseMagicule(double baseMagicule, LivingEntity entity, boolean updateAttribute);

    double getBaseAura();

    void setBaseAura(double baseAura, LivingEntity entity);

    int getSoulPoints();

    void setSoulPoints(int soulPoints);

    boolean isSpiritualForm();

    void setSpiritualForm(boolean spiritualForm);

    int getSleepMode();

    void setSleepMode(int ticks);

    void addIntrinsicSkill(ManasSkill skill);

    @Nullable
    Race getTrackedEvolution();

    void setTrackedEvolution(Player player, @Nullable Race race);

    boolean isDemonLordSeed();

    boolean isHeroEgg();

    boolean isTrueDemonLord();

    boolean isTrueHero();

    void setTrueDemonLord(boolean trueDemonLord);

    void setTrueHero(boolean trueHero);

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag tag);
}
