/*
 * Reads skills.json from the classpath into an ordered id-to-Skill map and passes each kept
 * skill's raw reward lists to RewardManager.loadRewards. loadSkills is the only writer of the map;
 * each call clears it and rebuilds the rewards too, so the lookups below reflect the last load.
 */
package net.bv.skills.skill;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bv.skills.reward.RewardManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The skills defined in the mod's skills.json resource, by id in file order. Each skill's rewards
 * are handed to RewardManager. A skill entry that cannot be read is logged and skipped.
 */
public class SkillRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(SkillRegistry.class);
    private static final String SKILLS_RESOURCE = "/data/bvskills/skills.json";
    private static final Gson GSON = new Gson();
    private static final Map<String, Skill> SKILLS = new LinkedHashMap<>();

    public static void loadSkills() {
        // Both maps start empty, so a reload drops skills removed from the file.
        SKILLS.clear();
        Map<String, Map<Integer, List<JsonObject>>> rewards = new LinkedHashMap<>();

        // A missing resource gives a null stream, which the InputStreamReader constructor rejects
        // with a NullPointerException; that, and a root that is not a JSON object, land in the
        // outer catch.
        try (Reader reader = new InputStreamReader(
                SkillRegistry.class.getResourceAsStream(SKILLS_RESOURCE), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                try {
                    SkillDefinition definition = GSON.fromJson(entry.getValue(), SkillDefinition.class);
                    // toSkill runs before either put, so a skill whose entry fails gets neither a
                    // Skill nor rewards.
                    SKILLS.put(entry.getKey(), definition.toSkill(entry.getKey()));
                    rewards.put(entry.getKey(), definition.rewards);
                } catch (RuntimeException e) {
                    LOGGER.error("Skipping skill '{}' in {}: {}", entry.getKey(), SKILLS_RESOURCE, e.getMessage());
                }
            }
        } catch (Exception e) {
            LOGGER.error("Could not read skills from {}", SKILLS_RESOURCE, e);
        }

        // Runs even after a read failure, so rewards are replaced by the recipe unlocks alone
        // rather than kept from an earlier load.
        RewardManager.loadRewards(rewards);
    }

    /** All skills by id, in the order of the skills file. */
    public static Map<String, Skill> getAllSkills() {
        return Collections.unmodifiableMap(SKILLS);
    }

    public static Skill getSkill(String id) {
        // Null for an unknown id; SkillUtils.xpForLevel turns that into 0.
        return SKILLS.get(id);
    }

    public static boolean hasSkill(String id) {
        return SKILLS.containsKey(id);
    }

    /** One skill's entry in skills.json. Fields left out keep the values below. */
    private static class SkillDefinition {
        String name;
        String description = "";
        int xpMultiplier = 50;
        double xpExponent = 2.0;
        Map<String, Integer> xpValues = new LinkedHashMap<>();
        Map<String, Integer> entityNameXpValues = new LinkedHashMap<>();
        /**
         * Has no default, so when the file leaves it out, null is passed to setCombatXpOptions.
         */
        Skill.CombatXpOptions combatXpOptions;
        /**
         * Gson turns the level keys into Integers; a key that is not a number fails the whole
         * skill entry.
         */
        Map<Integer, List<JsonObject>> rewards = new LinkedHashMap<>();

        Skill toSkill(String id) {
            if (name == null) {
                throw new IllegalArgumentException("missing \"name\"");
            }
            Skill skill = new Skill(id, name);
            skill.setDescription(description);
            skill.setXpMultiplier(xpMultiplier);
            skill.setXpExponent(xpExponent);
            xpValues.forEach(skill::addXpValue);
            entityNameXpValues.forEach(skill::addEntityNameXpValue);
            skill.setCombatXpOptions(combatXpOptions);
            return skill;
        }
    }
}
