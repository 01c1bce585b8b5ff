// Stand-in for Forge's EntityAttributeModificationEvent: mod-bus event, after attribute creation, where mods add attributes to existing entity types.
package net.minecraftforge.event.entity;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;
    private final Function<EntityType<? extends LivingEntity>, AttributeSupplier> current;
    private final List<EntityType<? extends LivingEntity>> types;

    /**
     * @param builders receives, per changed type, a builder started from its current attributes
     * @param current  the attributes a type has before this event
     * @param types    every type that has default attributes
     */
    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders,
            Function<EntityType<? extends LivingEntity>, AttributeSupplier> current,
            List<EntityType<? extends LivingEntity>> types) {
        this.builders = builders;
        this.current = current;
        this.types = types;
    }

    /** Gives the type the attribute with this base value. */
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        builder(entityType).m_22268_(attribute, value);
    }

    /** Gives the type the attribute at its default value. */
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        builder(entityType).m_22266_(attribute);
    }

    private AttributeSupplier.Builder builder(EntityType<? extends LivingEntity> entityType) {
        return builders.computeIfAbsent(entityType, t -> new AttributeSupplier.Builder(current.apply(t)));
    }

    /** The entity types that have default attributes. */
    public List<EntityType<? extends LivingEntity>> getTypes() {
        return types;
    }
}
