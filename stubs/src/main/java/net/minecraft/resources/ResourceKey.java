// Stand-in for Minecraft's ResourceKey (not the real library): a registry name plus an entry id.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    public ResourceLocation m_135782_() {
        return location;
    }
}
