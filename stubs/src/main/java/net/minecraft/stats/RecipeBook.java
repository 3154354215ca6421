// Stand-in for Minecraft's RecipeBook (not the real library): the ids of the known recipes.
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class RecipeBook {
    protected final Set<ResourceLocation> f_12680_ = new HashSet<>();

    public boolean m_12711_(ResourceLocation id) {
        return f_12680_.contains(id);
    }
}
