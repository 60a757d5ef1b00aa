// Stand-in for Minecraft 1.20.1's FoodData: a player's hunger (0-20) and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5f;

    /** getFoodLevel. */
    public int m_38702_() {
        return foodLevel;
    }

    /** getSaturationLevel. */
    public float m_38722_() {
        return saturationLevel;
    }
}
