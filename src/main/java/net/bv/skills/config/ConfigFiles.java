package net.bv.skills.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the mod's JSON config files. A missing file is written with the defaults, a
 * present one is read, and a malformed one is reported while the defaults stay in force.
 */
final class ConfigFiles {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigFiles.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigFiles() {}

    static <T> T loadOrCreate(Path file, Type type, T defaults) {
        if (!Files.exists(file)) {
            try {
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    GSON.toJson(defaults, type, writer);
                }
                LOGGER.info("Created config {} with defaults", file);
            } catch (IOException e) {
                LOGGER.error("Could not write config {}", file, e);
            }
            return defaults;
        }

        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            T loaded = GSON.fromJson(reader, type);
            // An empty file reads as null and keeps the defaults.
            return loaded != null ? loaded : defaults;
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Malformed config {}, keeping defaults: {}", file, e.getMessage());
            return defaults;
        }
    }

    /** Value for a 1-based level: entry level-1, clamped to the first and last entries. */
    static int perLevel(int[] values, int level) {
        return values[Math.max(0, Math.min(level - 1, values.length - 1))];
    }

    static double perLevel(double[] values, int level) {
        return values[Math.max(0, Math.min(level - 1, values.length - 1))];
    }
}
