// Stand-in for Minecraft's ServerRecipeBook (not the real library).
package net.minecraft.stats;

import java.util.Collection;

import net.minecraft.world.item.crafting.Recipe;

public class ServerRecipeBook extends RecipeBook {
    /**
     * Special recipes are added and counted too, which the game skips.
     */
    public int m_12791_(Collection<Recipe<?>> recipes) {
        return (int) recipes.stream().filter(recipe -> f_12680_.add(recipe.m_6423_())).count();
    }

    public int m_12789_(Collection<Recipe<?>> recipes) {
        return (int) recipes.stream().filter(recipe -> f_12680_.remove(recipe.m_6423_())).count();
    }
}
