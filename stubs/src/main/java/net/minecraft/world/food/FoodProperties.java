// Stand-in for Minecraft's FoodProperties: only what trmysticism calls.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.datafixers.util.Pair;

import net.minecraft.world.effect.MobEffectInstance;

/**
 * Only nutrition, saturation, always-edible and effects are held here; Minecraft's FoodProperties
 * also marks meat and fast food.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final List<Pair<Supplier<MobEffectInstance>, Float>> effects;

    private FoodProperties(Builder builder) {
        this.nutrition = builder.nutrition;
        this.saturationModifier = builder.saturationModifier;
        this.canAlwaysEat = builder.canAlwaysEat;
        this.effects = List.copyOf(builder.effects);
    }

    public int m_38744_() {
        return nutrition;
    }

    public float m_38745_() {
        return saturationModifier;
    }

    public boolean m_38747_() {
        return canAlwaysEat;
    }

    /** Forge: the effects with their chances, made fresh from their suppliers. */
    public List<Pair<MobEffectInstance, Float>> m_38749_() {
        List<Pair<MobEffectInstance, Float>> out = new ArrayList<>();
        for (Pair<Supplier<MobEffectInstance>, Float> effect : effects) {
            out.add(Pair.of(effect.getFirst().get(), effect.getSecond()));
        }
        return out;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private final List<Pair<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        public Builder m_38762_(MobEffectInstance effect, float probability) {
            effects.add(Pair.of(() -> effect, probability));
            return this;
        }

        /** Forge: an effect made fresh each time the food is eaten. */
        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(Pair.of(effect, probability));
            return this;
        }

        public FoodProperties m_38767_() {
            return new FoodProperties(this);
        }
    }
}
