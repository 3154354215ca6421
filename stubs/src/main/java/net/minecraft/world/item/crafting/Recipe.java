// Stand-in for Minecraft's Recipe (not the real library): only its id matters here.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface Recipe<C> {
    ResourceLocation m_6423_();
}
