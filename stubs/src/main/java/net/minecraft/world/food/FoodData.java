// Stand-in for Minecraft's FoodData: only what trmysticism calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float m_38722_() {
        return saturationLevel;
    }

    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    /** Adds food (up to 20) and saturation food * modifier * 2, never above the food level. */
    public void m_38707_(float food, float saturationModifier) {
        this.foodLevel = Math.min((int) food + foodLevel, 20);
        this.saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }
}
