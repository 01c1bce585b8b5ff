// Stand-in for Minecraft's AttributeSupplier: only what trmysticism calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A frozen table of base values per attribute, made by the builder and read by AttributeMap to
 * create instances.
 */
public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    /** The attributes this supplier gives, each with its base value. */
    Map<Attribute, Double> baseValues() {
        return baseValues;
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();
        private boolean built;

        public Builder() {
        }

        public Builder(AttributeSupplier supplier) {
            baseValues.putAll(supplier.baseValues);
        }

        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        public Builder m_22268_(Attribute attribute, double baseValue) {
            if (built) {
                throw new UnsupportedOperationException("Tried to change value for default attribute instance after build");
            }
            baseValues.put(attribute, baseValue);
            return this;
        }

        public AttributeSupplier m_22265_() {
            built = true;
            return new AttributeSupplier(baseValues);
        }
    }
}
