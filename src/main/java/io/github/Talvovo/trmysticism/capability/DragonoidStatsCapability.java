/*
 * Stores five Dragonoid stat values per player as a Forge capability. attach adds a Provider to
 * each Player entity, and the Provider holds one Stats object that it hands out through
 * DRAGONOID_STATS. serializeNBT and deserializeNBT copy the five doubles to and from a
 * CompoundTag, so the values persist with the player. Callers read and change them through the
 * capability and the Stats getters and setters.
 */
package io.github.Talvovo.trmysticism.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Dragonoid's EP-scaled stats, kept at logout and put back at login (see DragonoidRaceHandler).
 * Attached to every player and saved with it.
 */
@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DragonoidStatsCapability {
    /**
     * Forge fills this in from the token. getCapability compares against it by identity, so any
     * other capability gets an empty result.
     */
    public static final Capability<Stats> DRAGONOID_STATS = CapabilityManager.get(new CapabilityToken<>() {});
    private static final ResourceLocation ID = new ResourceLocation("trmysticism", "dragonoid_stats");

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> e) {
        // Only Player objects receive a provider, so no other entity carries these stats.
        if (e.getObject() instanceof Player)
            e.addCapability(ID, new Provider());
    }

    /**
     * A plain holder whose fields start at 0.0, so a player with nothing loaded yet reads zero for
     * every stat. The setters store values without any checks.
     */
    public static class Stats {
        private double health;
        private double attackDamage;
        private double attackSpeed;
        private double sprintSpeed;
        private double spiritualHealth;

        public double getHealth() {
            return health;
        }

        public void setHealth(double health) {
            this.health = health;
        }

        public double getAttackDamage() {
            return attackDamage;
        }

        public void setAttackDamage(double attackDamage) {
            this.attackDamage = attackDamage;
        }

        public double getAttackSpeed() {
            return attackSpeed;
        }

        public void setAttackSpeed(double attackSpeed) {
            this.attackSpeed = attackSpeed;
        }

        public double getSprintSpeed() {
            return sprintSpeed;
        }

        public void setSprintSpeed(double sprintSpeed) {
            this.sprintSpeed = sprintSpeed;
        }

        public double getSpiritualHealth() {
            return spiritualHealth;
        }

        public void setSpiritualHealth(double spiritualHealth) {
            this.spiritualHealth = spiritualHealth;
        }
    }

    private static class Provider implements ICapabilitySerializable<CompoundTag> {
        /**
         * There is one Stats per provider, and the LazyOptional always supplies that same object.
         * Changes made through the capability are therefore what serializeNBT later writes.
         */
        private final Stats stats = new Stats();
        private final LazyOptional<Stats> optional = LazyOptional.of(() -> stats);

        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // The side argument is ignored.
            return cap == DRAGONOID_STATS ? this.optional.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            // Each stat is written under its own key, and deserializeNBT reads the same five keys.
            // A key renamed in one method must be renamed in the other.
            CompoundTag tag = new CompoundTag();
            tag.m_128347_("health", stats.health);
            tag.m_128347_("attackDamage", stats.attackDamage);
            tag.m_128347_("attackSpeed", stats.attackSpeed);
            tag.m_128347_("sprintSpeed", stats.sprintSpeed);
            tag.m_128347_("spiritualHealth", stats.spiritualHealth);
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            stats.health = tag.m_128459_("health");
            stats.attackDamage = tag.m_128459_("attackDamage");
            stats.attackSpeed = tag.m_128459_("attackSpeed");
            stats.sprintSpeed = tag.m_128459_("sprintSpeed");
            stats.spiritualHealth = tag.m_128459_("spiritualHealth");
        }
    }
}
