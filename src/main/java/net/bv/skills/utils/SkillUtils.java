package net.bv.skills.utils;

import net.bv.skills.skill.Skill;
import net.bv.skills.skill.SkillRegistry;

public final class SkillUtils {
    private SkillUtils() {}

    /** Total XP at which the level begins in that skill's curve; 0 for an unknown skill. */
    public static int xpForLevel(String skillId, int level) {
        Skill skill = SkillRegistry.getSkill(skillId);
        return skill == null ? 0 : skill.calculateXpForLevel(level);
    }
}
