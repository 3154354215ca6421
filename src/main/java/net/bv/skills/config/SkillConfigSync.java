package net.bv.skills.config;

import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import com.google.gson.reflect.TypeToken;

import net.bv.skills.skill.Skill;
import net.bv.skills.skill.SkillRegistry;

/**
 * Keeps one XP table file per skill in skills/&lt;id&gt;.json. A missing file is written from the
 * skill's values; a present one replaces them, so server owners can edit XP values.
 */
public class SkillConfigSync {
    private static final Type TABLE = new TypeToken<LinkedHashMap<String, Integer>>() {}.getType();

    public static void syncSkillsToConfig(Path configDir) {
        for (Skill skill : SkillRegistry.getAllSkills().values()) {
            Path file = configDir.resolve("skills").resolve(skill.getId() + ".json");
            skill.updateXpValues(ConfigFiles.loadOrCreate(file, TABLE, skill.getAllXpValues()));
        }
    }
}
