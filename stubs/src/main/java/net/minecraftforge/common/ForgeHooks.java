// Stand-in for Forge's ForgeHooks: the default attributes that mods gave their entity types.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.fml.ModLoader;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new LinkedHashMap<>();

    private ForgeHooks() {
    }

    /** The attributes given through EntityAttributeCreationEvent, by entity type. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /**
     * Posts EntityAttributeCreationEvent, then EntityAttributeModificationEvent, on the mod buses
     * (the loader calls it after registration); what the second adds joins the types' defaults.
     */
    public static void modifyAttributes() {
        ModLoader.get().postAll(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
        List<EntityType<? extends LivingEntity>> types = new ArrayList<>(FORGE_ATTRIBUTES.keySet());
        if (!types.contains(EntityType.f_20532_)) {
            types.add(EntityType.f_20532_);
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();
        ModLoader.get().postAll(new EntityAttributeModificationEvent(builders, DefaultAttributes::m_22297_,
                Collections.unmodifiableList(types)));
        builders.forEach((type, builder) -> FORGE_ATTRIBUTES.put(type, builder.m_22265_()));
    }
}
