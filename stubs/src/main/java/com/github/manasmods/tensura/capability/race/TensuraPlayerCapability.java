// Stand-in for Tensura's TensuraPlayerCapability: a player's race, magicule, aura, soul points and evolution state.
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.SyncCapabilityPacket;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import org.jetbrains.annotations.Nullable;

public class TensuraPlayerCapability implements ITensuraPlayerCapability {
    public static final Capability<ITensuraPlayerCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final ResourceLocation ID = new ResourceLocation("tensura", "player_race");

    @Nullable
    private Race race;
    private double magicule;
    private double aura;
    private double baseMagicule;
    private double baseAura;
    private int soulPoints;
    private boolean spiritualForm;
    private int sleepMode;
    private final List<ResourceLocation> intrinsicSkills = new ArrayList<>();
    @Nullable
    private Race trackedEvolution;
    private boolean demonLordSeed;
    private boolean heroEgg;
    private boolean trueDemonLord;
    private boolean trueHero;

    public static LazyOptional<ITensuraPlayerCapability> getFrom(Player player) {
        return player.getCapability(CAPABILITY);
    }

    @Nullable
    public static Race getRace(LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return null;
        }
        return getFrom(player).resolve().map(ITensuraPlayerCapability::getRace).orElse(null);
    }

    public static double getMagicule(Player player) {
        return getFrom(player).resolve().map(ITensuraPlayerCapability::getMagicule).orElse(0.0);
    }

    public static void setMagicule(Player player, double magicule) {
        getFrom(player).ifPresent(cap -> cap.setMagicule(magicule));
    }

    public static void decreaseMagicule(Player player, double amount) {
        getFrom(player).ifPresent(cap -> cap.setMagicule(cap.getMagicule() - amount));
    }

    public static double getAura(Player player) {
        return getFrom(player).resolve().map(ITensuraPlayerCapability::getAura).orElse(0.0);
    }

    public static void setAura(Player player, double aura) {
        getFrom(player).ifPresent(cap -> cap.setAura(aura));
    }

    public static void decreaseAura(Player player, double amount) {
        getFrom(player).ifPresent(cap -> cap.setAura(cap.getAura() - amount));
    }

    public static double getBaseMagicule(Player player) {
        return getFrom(player).resolve().map(ITensuraPlayerCapability::getBaseMagicule).orElse(0.0);
    }

    /** A player's existence points: base magicule plus base aura. */
    public static double getBaseEP(Player player) {
        return getFrom(player).resolve().map(cap -> cap.getBaseMagicule() + cap.getBaseAura()).orElse(0.0);
    }

    /** What a player holds right now: current magicule plus current aura. */
    public static double getCurrentEP(LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return 0.0;
        }
        return getFrom(player).resolve().map(cap -> cap.getMagicule() + cap.getAura()).orElse(0.0);
    }

    public static int getSoulPoints(Player player) {
        return getFrom(player).resolve().map(ITensuraPlayerCapability::getSoulPoints).orElse(0);
    }

    public static boolean isSpiritualForm(Player player) {
        return getFrom(player).resolve().map(ITensuraPlayerCapability::isSpiritualForm).orElse(false);
    }

    public static boolean isTrueDemonLord(LivingEntity entity) {
        return entity instanceof Player player && getFrom(player).resolve().map(ITensuraPlayerCapability::isTrueDemonLord).orElse(false);
    }

    public static boolean isTrueHero(LivingEntity entity) {
        return entity instanceof Player player && getFrom(player).resolve().map(ITensuraPlayerCapability::isTrueHero).orElse(false);
    }

    public static void setTrackedRace(Player player, @Nullable Race race) {
        getFrom(player).ifPresent(cap -> cap.setTrackedEvolution(player, race));
    }

    /** Sends the server's state of this capability to the player's client. */
    public static void sync(Player player) {
        if (player.f_19853_.f_46443_) {
            return;
        }
        getFrom(player).ifPresent(cap -> TensuraNetwork.toTrackingAndSelf(player,
                new SyncCapabilityPacket(player.m_19879_(), SyncCapabilityPacket.PLAYER, cap.serializeNBT())));
    }

    @Override
    @Nullable
    public Race getRace() {
        return this.race;
    }

    @Override
    public void setRace(Player player, Race race, boolean resetStats) {
        this.race = race;
        if (resetStats && race != null) {
            double magiculeRoll = roll(player, race.getBaseMagiculeRange().getFirst(), race.getBaseMagiculeRange().getSecond());
            double auraRoll = roll(player, race.getBaseAuraRange().getFirst(), race.getBaseAuraRange().getSecond());
            setBaseMagicule(magiculeRoll, player);
            setBaseAura(auraRoll, player);
            this.magicule = magiculeRoll;
            this.aura = auraRoll;
            this.trackedEvolution = null;
        }
        if (race != null) {
            RaceHelper.applyRaceAttributes(player, race);
            if (resetStats) {
                TensuraEPCapability.setSpiritualHealth(player, TensuraEPCapability.getMaxSpiritualHealth(player));
            }
        }
    }

    private static double roll(Player player, double min, double max) {
        if (max <= min) {
            return min;
        }
        return min + player.m_217043_().m_188500_() * (max - min);
    }

    @Override
    public double getMagicule() {
        return this.magicule;
    }

    @Override
    public void setMagicule(double magicule) {
        this.magicule = magicule;
    }

    @Override
    public double getAura() {
        return this.aura;
    }

    @Override
    public void setAura(double aura) {
        this.aura = aura;
    }

    @Override
    public double getBaseMagicule() {
        return this.baseMagicule;
    }

    @Override
    public void setBaseMagicule(double baseMagicule, LivingEntity entity) {
        setBaseMagicule(baseMagicule, entity, true);
    }

    @Override
    public void setBaseMagicule(double baseMagicule, LivingEntity entity, boolean updateAttribute) {
        this.baseMagicule = baseMagicule;
        if (updateAttribute) {
            AttributeInstance max = entity.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            if (max != null) {
                max.m_22100_(baseMagicule);
            }
        }
    }

    @Override
    public double getBaseAura() {
        return this.baseAura;
    }

    @Override
    public void setBaseAura(double baseAura, LivingEntity entity) {
        this.baseAura = baseAura;
        AttributeInstance max = entity.m_21051_(TensuraAttributeRegistry.MAX_AURA.get());
        if (max != null) {
            max.m_22100_(baseAura);
        }
    }

    @Override
    public int getSoulPoints() {
        return this.soulPoints;
    }

    @Override
    public void setSoulPoints(int soulPoints) {
        this.soulPoints = soulPoints;
    }

    @Override
    public boolean isSpiritualForm() {
        return this.spiritualForm;
    }

    @Override
    public void setSpiritualForm(boolean spiritualForm) {
        this.spiritualForm = spiritualForm;
    }

    @Override
    public int getSleepMode() {
        return this.sleepMode;
    }

    @Override
    public void setSleepMode(int ticks) {
        this.sleepMode = ticks;
    }

    @Override
    public void addIntrinsicSkill(ManasSkill skill) {
        ResourceLocation id = SkillAPI.getSkillRegistry().getKey(skill);
        if (id != null && !this.intrinsicSkills.contains(id)) {
            this.intrinsicSkills.add(id);
        }
    }

    @Override
    @Nullable
    public Race getTrackedEvolution() {
        return this.trackedEvolution;
    }

    @Override
    public void setTrackedEvolution(Player player, @Nullable Race race) {
        this.trackedEvolution = race;
    }

    @Override
    public boolean isDemonLordSeed() {
        return this.demonLordSeed;
    }

    @Override
    public boolean isHeroEgg() {
        return this.heroEgg;
    }

    @Override
    public boolean isTrueDemonLord() {
        return this.trueDemonLord;
    }

    @Override
    public boolean isTrueHero() {
        return this.trueHero;
    }

    @Override
    public void setTrueDemonLord(boolean trueDemonLord) {
        this.trueDemonLord = trueDemonLord;
    }

    @Override
    public void setTrueHero(boolean trueHero) {
        this.trueHero = trueHero;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        if (this.race != null) {
            ResourceLocation id = TensuraRaces.RACE_REGISTRY.get().getKey(this.race);
            if (id != null) {
                tag.m_128359_("race", id.toString());
            }
        }
        if (this.trackedEvolution != null) {
            ResourceLocation id = TensuraRaces.RACE_REGISTRY.get().getKey(this.trackedEvolution);
            if (id != null) {
                tag.m_128359_("trackedEvolution", id.toString());
            }
        }
        tag.m_128347_("magicule", this.magicule);
        tag.m_128347_("aura", this.aura);
        tag.m_128347_("baseMagicule", this.baseMagicule);
        tag.m_128347_("baseAura", this.baseAura);
        tag.m_128405_("soulPoints", this.soulPoints);
        tag.m_128379_("spiritualForm", this.spiritualForm);
        tag.m_128405_("sleepMode", this.sleepMode);
        tag.m_128379_("demonLordSeed", this.demonLordSeed);
        tag.m_128379_("heroEgg", this.heroEgg);
        tag.m_128379_("trueDemonLord", this.trueDemonLord);
        tag.m_128379_("trueHero", this.trueHero);
        ListTag skills = new ListTag();
        for (ResourceLocation id : this.intrinsicSkills) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", id.toString());
            skills.add(entry);
        }
        tag.m_128365_("intrinsicSkills", skills);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.race = tag.m_128441_("race") ? TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(tag.m_128461_("race"))) : null;
        this.trackedEvolution = tag.m_128441_("trackedEvolution")
                ? TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(tag.m_128461_("trackedEvolution"))) : null;
        this.magicule = tag.m_128459_("magicule");
        this.aura = tag.m_128459_("aura");
        this.baseMagicule = tag.m_128459_("baseMagicule");
        this.baseAura = tag.m_128459_("baseAura");
        this.soulPoints = tag.m_128451_("soulPoints");
        this.spiritualForm = tag.m_128471_("spiritualForm");
        this.sleepMode = tag.m_128451_("sleepMode");
        this.demonLordSeed = tag.m_128471_("demonLordSeed");
        this.heroEgg = tag.m_128471_("heroEgg");
        this.trueDemonLord = tag.m_128471_("trueDemonLord");
        this.trueHero = tag.m_128471_("trueHero");
        this.intrinsicSkills.clear();
        ListTag skills = tag.m_128437_("intrinsicSkills", 10);
        for (int i = 0; i < skills.size(); i++) {
            this.intrinsicSkills.add(new ResourceLocation(skills.m_128728_(i).m_128461_("id")));
        }
    }
}
