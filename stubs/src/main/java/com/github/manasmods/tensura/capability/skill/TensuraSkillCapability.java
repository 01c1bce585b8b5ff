// Stand-in for Tensura's TensuraSkillCapability: per player (a capability), the three skill slots, analysis settings and spirit levels.
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.event.SpiritLevelUpdateEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TensuraSkillCapability implements ITensuraSkillCapability, INBTSerializable<CompoundTag> {
    private static final int SLOTS = 3;
    /** Attached to every player. */
    public static final Capability<ITensuraSkillCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    /** For living non-players and players whose capabilities are invalid. */
    private static final Map<Entity, TensuraSkillCapability> CAPABILITIES = new WeakHashMap<>();

    private final ManasSkill[] slots = new ManasSkill[SLOTS];
    private final List<Integer> spiritLevels = new ArrayList<>();
    private int analysisLevel;
    private int analysisMode;
    private int analysisDistance;
    private int spiritCooldown;

    public TensuraSkillCapability() {
        for (int i = 0; i < MagicElemental.values().length; i++) {
            spiritLevels.add(0);
        }
    }

    private static TensuraSkillCapability of(Entity entity) {
        Optional<ITensuraSkillCapability> attached = entity.getCapability(CAPABILITY).resolve();
        if (attached.isPresent()) {
            return (TensuraSkillCapability) attached.get();
        }
        synchronized (CAPABILITIES) {
            return CAPABILITIES.computeIfAbsent(entity, e -> new TensuraSkillCapability());
        }
    }

    public static LazyOptional<ITensuraSkillCapability> getFrom(Player player) {
        TensuraSkillCapability capability = of(player);
        return LazyOptional.of(() -> capability);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(new ResourceLocation("tensura", "skill"), new Provider());
        }
    }

    /** The new player keeps slots, analysis settings and spirit levels. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        CompoundTag old = of(event.getOriginal()).serializeNBT();
        event.getOriginal().invalidateCaps();
        of(event.getEntity()).deserializeNBT(old);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] != null && slots[i].getRegistryName() != null) {
                tag.m_128359_("Slot" + i, slots[i].getRegistryName().toString());
            }
        }
        tag.m_128405_("AnalysisLevel", analysisLevel);
        tag.m_128405_("AnalysisMode", analysisMode);
        tag.m_128405_("AnalysisDistance", analysisDistance);
        tag.m_128405_("SpiritCooldown", spiritCooldown);
        for (int i = 0; i < spiritLevels.size(); i++) {
            tag.m_128405_("Spirit" + i, spiritLevels.get(i));
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        for (int i = 0; i < SLOTS; i++) {
            slots[i] = tag.m_128441_("Slot" + i) ? SkillAPI.getSkillRegistry().getValue(new ResourceLocation(tag.m_128461_("Slot" + i))) : null;
        }
        analysisLevel = tag.m_128451_("AnalysisLevel");
        analysisMode = tag.m_128451_("AnalysisMode");
        analysisDistance = tag.m_128451_("AnalysisDistance");
        spiritCooldown = tag.m_128451_("SpiritCooldown");
        for (int i = 0; i < spiritLevels.size(); i++) {
            spiritLevels.set(i, tag.m_128451_("Spirit" + i));
        }
    }

    /** Attaches one TensuraSkillCapability to a player and saves it with the player. */
    private static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final TensuraSkillCapability capability = new TensuraSkillCapability();
        private final LazyOptional<ITensuraSkillCapability> optional = LazyOptional.of(() -> capability);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            return cap == CAPABILITY ? optional.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            return capability.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            capability.deserializeNBT(nbt);
        }
    }

    /** Single process: nothing to send. */
    public static void sync(Player player) {
    }

    public static boolean isSkillInSlot(LivingEntity entity, ManasSkill skill) {
        if (!(entity instanceof Player)) {
            return false;
        }
        TensuraSkillCapability capability = of(entity);
        for (ManasSkill slotted : capability.slots) {
            if (slotted != null && slotted == skill) {
                return true;
            }
        }
        return false;
    }

    public static int getSpiritLevel(Player player, int spirit) {
        return of(player).getSpiritLevel(spirit);
    }

    public static void setSpiritCooldown(Player player, int cooldown) {
        of(player).spiritCooldown = cooldown;
    }

    /** Empties the slots and analysis settings; spirit also clears the spirit levels and cooldown. */
    public static void resetEverything(Player player, boolean clearWarp, boolean spirit) {
        TensuraSkillCapability capability = of(player);
        for (int i = 0; i < SLOTS; i++) {
            capability.slots[i] = null;
        }
        capability.analysisLevel = 0;
        capability.analysisMode = 0;
        capability.analysisDistance = 0;
        if (spirit) {
            for (int i = 0; i < capability.spiritLevels.size(); i++) {
                capability.spiritLevels.set(i, 0);
            }
            capability.spiritCooldown = 0;
        }
    }

    @Override
    public ManasSkill getSkillInSlot(int slot) {
        return slot >= 0 && slot < SLOTS ? slots[slot] : null;
    }

    @Override
    public void setInstanceInSlot(ManasSkillInstance instance, int slot) {
        if (slot >= 0 && slot < SLOTS) {
            slots[slot] = instance == null ? null : instance.getSkill();
        }
    }

    @Override
    public int getAnalysisLevel() {
        return analysisLevel;
    }

    @Override
    public void setAnalysisLevel(int level) {
        analysisLevel = level;
    }

    @Override
    public int getAnalysisMode() {
        return analysisMode;
    }

    @Override
    public void setAnalysisMode(int mode) {
        analysisMode = mode;
    }

    @Override
    public void setAnalysisDistance(int distance) {
        analysisDistance = distance;
    }

    @Override
    public int getSpiritLevel(int spirit) {
        return spirit >= 0 && spirit < spiritLevels.size() ? spiritLevels.get(spirit) : 0;
    }

    /** Raises the spirit level of an element (never lowers it), posting SpiritLevelUpdateEvent; true if raised. */
    @Override
    public boolean setSpiritLevel(Player player, int spirit, int level) {
        if (spirit < 0 || spirit >= spiritLevels.size() || level <= spiritLevels.get(spirit)) {
            return false;
        }
        SpiritualMagic.SpiritLevel spiritLevel = SpiritualMagic.SpiritLevel.byId(level);
        SpiritLevelUpdateEvent event = new SpiritLevelUpdateEvent(player, MagicElemental.byId(spirit), spiritLevel);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        spiritLevels.set(spirit, level);
        return true;
    }
}
