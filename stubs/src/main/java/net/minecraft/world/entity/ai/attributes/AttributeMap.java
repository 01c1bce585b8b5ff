// Stand-in for Minecraft's AttributeMap: only what trmysticism calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Builds one attribute instance per supplied attribute up front and saves or loads their base
 * values and saved modifiers as tags.
 */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Map.Entry<Attribute, Double> entry : supplier.baseValues().entrySet()) {
            // Change callbacks are no-ops, so unlike Minecraft no changed attributes are recorded
            // for syncing.
            AttributeInstance instance = new AttributeInstance(entry.getKey(), changed -> { });
            instance.m_22100_(entry.getValue());
            instances.put(entry.getKey(), instance);
        }
    }

    /** The instance for an attribute, or null when this entity does not have the attribute. */
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    public boolean m_22171_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.m_22135_();
    }

    public Collection<AttributeInstance> m_22170_() {
        return Collections.unmodifiableCollection(instances.values());
    }

    /** Saves base values and saved modifiers, by attribute description id. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) {
            CompoundTag tag = new CompoundTag();
            // Minecraft saves the attribute's registry name here, not its description id; loading
            // matches on the same key.
            tag.m_128359_("Name", instance.m_22099_().m_22087_());
            tag.m_128347_("Base", instance.m_22115_());
            ListTag modifiers = new ListTag();
            for (AttributeModifier modifier : instance.permanentModifiers().values()) {
                CompoundTag m = new CompoundTag();
                m.m_128359_("Name", modifier.m_22214_());
                m.m_128347_("Amount", modifier.m_22218_());
                m.m_128405_("Operation", modifier.m_22217_().ordinal());
                m.m_128362_("UUID", modifier.m_22209_());
                modifiers.add(m);
            }
            tag.m_128365_("Modifiers", modifiers);
            list.add(tag);
        }
        return list;
    }

    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            for (AttributeInstance instance : instances.values()) {
                if (!instance.m_22099_().m_22087_().equals(tag.m_128461_("Name"))) {
                    continue;
                }
                instance.m_22100_(tag.m_128459_("Base"));
                ListTag modifiers = tag.m_128437_("Modifiers", Tag.TAG_COMPOUND);
                for (int j = 0; j < modifiers.size(); j++) {
                    CompoundTag m = modifiers.m_128728_(j);
                    UUID id = m.m_128342_("UUID");
                    instance.m_22120_(id);
                    instance.m_22125_(new AttributeModifier(id, m.m_128461_("Name"), m.m_128459_("Amount"),
                            AttributeModifier.Operation.values()[m.m_128451_("Operation")]));
                }
            }
        }
    }
}
