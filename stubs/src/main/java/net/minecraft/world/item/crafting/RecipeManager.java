// Stand-in for Minecraft's RecipeManager (not the real library): recipes by id.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /** Stand-in only: the host loads a recipe. */
    public void add(ResourceLocation id) {
        recipes.put(id, () -> id);
    }
}
