// Stand-in for Minecraft's registries (not the real library): ids to entries, tag keys to members.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final Map<ResourceLocation, Set<T>> tags = new HashMap<>();

    public Registry(String name, String defaultId) {
        this.key = new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation(name));
        this.defaultId = new ResourceLocation(defaultId);
    }

    public <V extends T> V register(String id, V value) {
        // A repeated id replaces the earlier entry here, whereas Minecraft's registries reject a
        // duplicate key.
        byId.put(new ResourceLocation(id), value);
        byValue.put(value, new ResourceLocation(id));
        return value;
    }

    @SafeVarargs
    public final void addToTag(String tagId, T... values) {
        tags.computeIfAbsent(new ResourceLocation(tagId), k -> new HashSet<>()).addAll(Set.of(values));
    }

    public boolean isInTag(T value, TagKey<T> tag) {
        return tag.f_203867_().equals(key) && tags.getOrDefault(tag.f_203868_(), Set.of()).contains(value);
    }

    /** getKey: the entry's id, the default id for an unknown entry. */
    public ResourceLocation m_7981_(T value) {
        return byValue.getOrDefault(value, defaultId);
    }

    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    /** get: the entry, the default entry for an unknown id. */
    public T m_7745_(ResourceLocation id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }

    public ResourceKey<Registry<T>> m_123023_() {
        return key;
    }

}
