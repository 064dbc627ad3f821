// Stand-in for Minecraft 1.20.1 net.minecraft.world.food.FoodData (hunger and saturation)
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5F;

    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2F, foodLevel);
    }
}
