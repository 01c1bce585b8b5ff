// Stand-in for ManasCore's mod class: makes the skill registry and attributes and puts the skill handling on the Forge bus.
package com.github.manasmods.manascore;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.manascore.skill.SkillStorageProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("manascore")
public class ManasCore {

    public ManasCore() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        SkillAPI.register(modBus);
        ManasCoreAttributes.register(modBus);
        modBus.addListener(ManasCore::addAttributes);
        modBus.addListener(ManasCore::registerCapabilities);
        MinecraftForge.EVENT_BUS.addGenericListener(Entity.class, ManasCore::attachCapabilities);
        MinecraftForge.EVENT_BUS.register(SkillDispatch.class);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(SkillStorage.class);
    }

    /** Every living entity gets a skill storage. */
    private static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(new ResourceLocation("manascore", "skills"), new SkillStorageProvider(living));
        }
    }

    /** Every living entity type gets ManasCore's attributes at their default values. */
    private static void addAttributes(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            event.add(type, ManasCoreAttributes.CRIT_CHANCE.get());
            event.add(type, ManasCoreAttributes.CRIT_MULTIPLIER.get());
            event.add(type, ManasCoreAttributes.FLYING_SPEED_MULTIPLIER.get());
            event.add(type, ManasCoreAttributes.JUMP_POWER.get());
            event.add(type, ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get());
        }
    }
}
