package net.bv.skills.config;

import java.nio.file.Path;

/**
 * Riding XP distance and the riding abilities' strengths per ability level (entry 0 is level 1,
 * levels past the end use the last entry, level 0 gives no bonus). Stored in riding_effects.json.
 */
public class RidingSkillEffectConfig {
    private static Values values = new Values();

    public static void load(Path configDir) {
        values = ConfigFiles.loadOrCreate(configDir.resolve("riding_effects.json"), Values.class, new Values());
    }

    /** Blocks ridden on a mount for each riding XP award. */
    public static double blocksPerXpAward() {
        return values.blocksPerXpAward;
    }

    /** Movement speed bonus as a fraction of the mount's base speed (0.1 = +10%). */
    public static double mountSpeedBonus(int level) {
        return level <= 0 ? 0 : ConfigFiles.perLevel(values.mountSpeedBonus, level);
    }

    /** Jump strength bonus as a fraction of the mount's base jump (0.1 = +10%). */
    public static double mountJumpBonus(int level) {
        return level <= 0 ? 0 : ConfigFiles.perLevel(values.mountJumpBonus, level);
    }

    /** Extra health healed when the player feeds a mount tamed by them. */
    public static float bondedFeedingExtraHeal(int level) {
        return level <= 0 ? 0 : (float) ConfigFiles.perLevel(values.bondedFeedingExtraHeal, level);
    }

    private static class Values {
        double blocksPerXpAward = 50;
        double[] mountSpeedBonus = {0.10, 0.20, 0.30};
        double[] mountJumpBonus = {0.10, 0.20, 0.30};
        double[] bondedFeedingExtraHeal = {2, 4, 6};
    }
}
