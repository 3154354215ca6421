/*
 * Holds the table of recipe locks, starting from three built-in entries and replaced by the
 * contents of recipe_unlocks.json once load runs. A fresh defaults map is built for each use, so
 * the stored map never shares state with the defaults passed to ConfigFiles.
 */
package net.bv.skills.config;

import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * Recipes locked until a skill level: recipe id → skill and level. Stored in recipe_unlocks.json.
 */
public class RecipeUnlockConfig {
    /**
     * A LinkedHashMap type keeps the file's entry order.
     */
    private static final Type TYPE = new TypeToken<LinkedHashMap<String, Unlock>>() {}.getType();
    private static Map<String, Unlock> unlocks = defaults();

    public record Unlock(String skill, int level) {
    }

    public static void load(Path configDir) {
        // Replaces the whole table, so recipes absent from an existing file are no longer locked.
        unlocks = ConfigFiles.loadOrCreate(configDir.resolve("recipe_unlocks.json"), TYPE, defaults());
    }

    public static Map<String, Unlock> getUnlocks() {
        return Collections.unmodifiableMap(unlocks);
    }

    private static Map<String, Unlock> defaults() {
        Map<String, Unlock> defaults = new LinkedHashMap<>();
        defaults.put("minecraft:golden_carrot", new Unlock("farming", 5));
        defaults.put("minecraft:glistering_melon_slice", new Unlock("farming", 10));
        defaults.put("minecraft:blast_furnace", new Unlock("mining", 5));
        return defaults;
    }
}
