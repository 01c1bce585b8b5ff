// Stand-in for Minecraft's AttributeInstance: only what trmysticism calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Holds one attribute's base value and modifiers keyed by UUID, with a second map marking which
 * ones are saved; each change reports to the dirty callback.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<UUID, AttributeModifier> permanent = new LinkedHashMap<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    public Attribute m_22099_() {
        return attribute;
    }

    public double m_22115_() {
        return baseValue;
    }

    public void m_22100_(double baseValue) {
        if (baseValue != this.baseValue) {
            this.baseValue = baseValue;
            onDirty.accept(this);
        }
    }

    public Set<AttributeModifier> m_22122_() {
        return Set.copyOf(modifiers.values());
    }

    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    public boolean m_22109_(AttributeModifier modifier) {
        return modifiers.get(modifier.m_22209_()) != null;
    }

    /** Adds a modifier that is not saved with the entity. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        onDirty.accept(this);
    }

    /** Adds a modifier that is saved with the entity (m_22127_ takes it off again). */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.put(modifier.m_22209_(), modifier);
    }

    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    public void m_22120_(UUID id) {
        if (modifiers.remove(id) != null) {
            permanent.remove(id);
            onDirty.accept(this);
        }
    }

    public boolean m_22127_(UUID id) {
        if (permanent.remove(id) != null) {
            modifiers.remove(id);
            onDirty.accept(this);
            return true;
        }
        return false;
    }

    public void m_22132_() {
        if (!modifiers.isEmpty()) {
            modifiers.clear();
            permanent.clear();
            onDirty.accept(this);
        }
    }

    Map<UUID, AttributeModifier> permanentModifiers() {
        return Collections.unmodifiableMap(permanent);
    }

    /** Base, plus additions, times (1 + sum of base multipliers), times each (1 + total multiplier); then clamped. */
    public double m_22135_() {
        // Recomputed on every call, where Minecraft caches the value until a change marks it
        // dirty.
        double value = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                value += modifier.m_22218_();
            }
        }
        double result = value;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) {
                result += value * modifier.m_22218_();
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                result *= 1.0D + modifier.m_22218_();
            }
        }
        return attribute.m_6740_(result);
    }
}
