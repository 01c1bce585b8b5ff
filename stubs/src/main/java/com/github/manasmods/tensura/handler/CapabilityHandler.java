// Stand-in for Tensura's CapabilityHandler: attaches, keeps across respawn, syncs and looks up the host's entity capabilities.
package com.github.manasmods.tensura.handler;

import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.jetbrains.annotations.Nullable;

public class CapabilityHandler {
    /** The capability of the entity, or null when it has none. */
    @Nullable
    public static <T> T getCapability(Entity entity, Capability<T> capability) {
        LazyOptional<T> optional = entity.getCapability(capability);
        return optional.isPresent() ? optional.orElseThrow(() -> new IllegalArgumentException("Lazy optional must not be empty")) : null;
    }

    /** Mod bus: makes the host's capability types known. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ITensuraPlayerCapability.class);
        event.register(ITensuraEPCapability.class);
        event.register(TensuraEffectsCapability.class);
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof LivingEntity)) {
            return;
        }
        if (event.getObject() instanceof Player) {
            TensuraPlayerCapability race = new TensuraPlayerCapability();
            event.addCapability(TensuraPlayerCapability.ID, new Provider<>(TensuraPlayerCapability.CAPABILITY, race,
                    race::serializeNBT, race::deserializeNBT));
        }
        TensuraEPCapability ep = new TensuraEPCapability();
        event.addCapability(TensuraEPCapability.ID, new Provider<>(TensuraEPCapability.CAPABILITY, ep, ep::serializeNBT, ep::deserializeNBT));
        TensuraEffectsCapability effects = new TensuraEffectsCapability();
        event.addCapability(TensuraEffectsCapability.ID, new Provider<>(TensuraEffectsCapability.CAPABILITY, effects,
                effects::serializeNBT, effects::deserializeNBT));
    }

    /** A living entity entering a level for the first time gets its starting EP and spiritual health. */
    @SubscribeEvent
    public static void onJoinLevel(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof LivingEntity living && !event.getLevel().f_46443_) {
            TensuraEPCapability.initialize(living);
        }
    }

    /**
     * The killer of a living entity takes in part of its EP: half of it, scaled by the epGain game rule in
     * percent. A player's share goes half to its base magicule and half to its base aura. Entities marked
     * to skip their EP drop give nothing.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.f_19853_.f_46443_ || !(event.getSource().m_7639_() instanceof LivingEntity killer) || killer == victim) {
            return;
        }
        ITensuraEPCapability victimCap = getCapability(victim, TensuraEPCapability.CAPABILITY);
        if (victimCap == null || (victimCap instanceof TensuraEPCapability impl && impl.isSkippingEPDrop())) {
            return;
        }
        double gain = victimCap.getEP() * victim.f_19853_.m_46469_().m_46215_(TensuraGameRules.EP_GAIN) / 100.0 / 2.0;
        if (gain <= 0.0) {
            return;
        }
        if (killer instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                cap.setBaseMagicule(cap.getBaseMagicule() + gain / 2.0, player);
                cap.setBaseAura(cap.getBaseAura() + gain / 2.0, player);
            });
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player, true);
        } else {
            TensuraEPCapability.getFrom(killer).ifPresent(cap -> cap.setEP(killer, cap.getEP() + gain, false));
            TensuraEPCapability.sync(killer);
        }
    }

    /** A respawned or returning player keeps its race, energy and EP. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player player = event.getEntity();
        original.reviveCaps();
        TensuraPlayerCapability.getFrom(original).ifPresent(old ->
                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.deserializeNBT(old.serializeNBT())));
        TensuraEPCapability.getFrom(original).ifPresent(old ->
                TensuraEPCapability.getFrom(player).ifPresent(cap -> cap.deserializeNBT(old.serializeNBT())));
        original.invalidateCaps();
        Race race = TensuraPlayerCapability.getRace(player);
        if (race != null) {
            RaceHelper.applyRaceAttributes(player, race);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        syncAll(event.getEntity());
    }

    /** A respawned player is sent on to its race's respawn dimension. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Race race = TensuraPlayerCapability.getRace(event.getEntity());
        if (race != null) {
            RaceHelper.handleRespawnDimension(event.getEntity(), race);
        }
        syncAll(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        syncAll(event.getEntity());
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof LivingEntity living) {
            TensuraEPCapability.sync(living);
        }
    }

    private static void syncAll(Player player) {
        TensuraPlayerCapability.sync(player);
        TensuraEPCapability.sync(player);
        TensuraEffectsCapability.sync(player);
    }

    /** Holds one capability instance of an entity and saves it with the entity. */
    public static class Provider<C> implements ICapabilitySerializable<CompoundTag> {
        private final Capability<C> capability;
        private final LazyOptional<C> instance;
        private final Supplier<CompoundTag> save;
        private final Consumer<CompoundTag> load;

        public Provider(Capability<C> capability, C instance, Supplier<CompoundTag> save, Consumer<CompoundTag> load) {
            this.capability = capability;
            this.instance = LazyOptional.of(() -> instance);
            this.save = save;
            this.load = load;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
            return cap == this.capability ? this.instance.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            return this.save.get();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            this.load.accept(tag);
        }
    }
}
