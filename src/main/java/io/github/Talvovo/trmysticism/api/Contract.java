/*
 * A spirit contract between two players. The public constructor takes a snapshot of the contractor
 * at creation: its element, name, race, true demon lord and true hero flags, EP, max magicules and
 * max aura. These values do not change when the player changes later. save and load convert a
 * contract to and from a CompoundTag, and each key written by save is read back by the tag
 * constructor. grantedTier is set separately, after the contract is created.
 */
package io.github.Talvovo.trmysticism.api;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * A spirit contract offered by a spirit (the contractor) to another player (the contractee). It
 * records both players, the contractor's element, the tier granted on acceptance, the game time it
 * arrived, and a snapshot of the contractor that the contract screen shows.
 */
public class Contract {
    /**
     * Random value from the contractor's random source, in the range 0 to Integer.MAX_VALUE - 1.
     */
    private final int id;
    private final UUID contractorUUID;
    private final UUID contracteeUUID;
    /**
     * Null when the contractor has no mysticism capability; save then leaves the key out.
     */
    private final MagicElemental element;
    /**
     * Game time of the contractee's level when the contract was created.
     */
    private final long arrivalTime;
    private final String name;
    /**
     * Kept as a registry key rather than a Race, so it can be saved as a string; getRace looks it
     * up again on each call.
     */
    private final ResourceLocation race;
    private final boolean trueDemonLord;
    private final boolean trueHero;
    private final double existencePoints;
    private final double maxMagicules;
    private final double maxAura;
    /**
     * Stays 0 from the public constructor until setGrantedTier is called.
     */
    private int grantedTier;
    private boolean valid = true;

    public Contract(Player source, Player target) {
        this.id = source.m_217043_().m_188503_(Integer.MAX_VALUE);
        this.contractorUUID = source.m_20148_();
        this.contracteeUUID = target.m_20148_();
        this.element = MysticismPlayerCapability.getFrom(source).map(cap -> cap.getElement()).orElse(null);
        this.arrivalTime = target.f_19853_.m_46467_();
        this.name = source.m_5446_().getString();
        Race sourceRace = TensuraPlayerCapability.getRace(source);
        this.race = sourceRace == null ? null : TensuraRaces.RACE_REGISTRY.get().getKey(sourceRace);
        this.trueDemonLord = TensuraPlayerCapability.isTrueDemonLord(source);
        this.trueHero = TensuraPlayerCapability.isTrueHero(source);
        this.existencePoints = TensuraEPCapability.getEP(source);
        // Attribute values at creation time, including any modifiers.
        this.maxMagicules = source.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
        this.maxAura = source.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
    }

    private Contract(CompoundTag tag) {
        this.id = tag.m_128451_("id");
        this.contractorUUID = tag.m_128342_("contractor");
        this.contracteeUUID = tag.m_128342_("contractee");
        // A missing key gives null, matching the key that save leaves out. A name that
        // MagicElemental does not contain makes valueOf throw.
        this.element = tag.m_128441_("element") ? MagicElemental.valueOf(tag.m_128461_("element")) : null;
        this.arrivalTime = tag.m_128454_("arrivalTime");
        this.name = tag.m_128461_("name");
        this.race = tag.m_128441_("race") ? new ResourceLocation(tag.m_128461_("race")) : null;
        this.trueDemonLord = tag.m_128471_("trueDemonLord");
        this.trueHero = tag.m_128471_("trueHero");
        this.existencePoints = tag.m_128459_("existencePoints");
        this.maxMagicules = tag.m_128459_("maxMagicules");
        this.maxAura = tag.m_128459_("maxAura");
        this.grantedTier = tag.m_128451_("grantedTier");
    }

    public static Contract load(CompoundTag tag) {
        return new Contract(tag);
    }

    /**
     * Every field except valid is written, so a loaded contract starts out valid.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("id", this.id);
        tag.m_128362_("contractor", this.contractorUUID);
        tag.m_128362_("contractee", this.contracteeUUID);
        if (this.element != null) tag.m_128359_("element", this.element.name());
        tag.m_128356_("arrivalTime", this.arrivalTime);
        tag.m_128359_("name", this.name);
        if (this.race != null) tag.m_128359_("race", this.race.toString());
        tag.m_128379_("trueDemonLord", this.trueDemonLord);
        tag.m_128379_("trueHero", this.trueHero);
        tag.m_128347_("existencePoints", this.existencePoints);
        tag.m_128347_("maxMagicules", this.maxMagicules);
        tag.m_128347_("maxAura", this.maxAura);
        tag.m_128405_("grantedTier", this.grantedTier);
        return tag;
    }

    public int getId() {
        return this.id;
    }

    public UUID getContractorUUID() {
        return this.contractorUUID;
    }

    public UUID getContracteeUUID() {
        return this.contracteeUUID;
    }

    public MagicElemental getElement() {
        return this.element;
    }

    public int getGrantedTier() {
        return this.grantedTier;
    }

    public void setGrantedTier(int grantedTier) {
        this.grantedTier = grantedTier;
    }

    public long getArrivalTime() {
        return this.arrivalTime;
    }

    /**
     * Marks the contract as ended (cancelled, expired or dissolved).
     */
    public void invalidate() {
        this.valid = false;
    }

    public Component getName() {
        return Component.m_237113_(this.name);
    }

    public Race getRace() {
        // Null when no race was stored.
        return this.race == null ? null : TensuraRaces.RACE_REGISTRY.get().getValue(this.race);
    }

    public boolean isTrueDemonLord() {
        return this.trueDemonLord;
    }

    public boolean isTrueHero() {
        return this.trueHero;
    }

    public double getExistencePoints() {
        return this.existencePoints;
    }

    public double getMaxMagicules() {
        return this.maxMagicules;
    }

    public double getMaxAura() {
        return this.maxAura;
    }
}
