package net.bv.skills.config;

import java.nio.file.Path;

/**
 * Farming ability strengths, one array entry per ability level (entry 0 is level 1). Levels past
 * the end of an array use its last entry. Stored in skill_effects.json.
 */
public class SkillEffectConfig {
    private static Values values = new Values();

    public static void load(Path configDir) {
        values = ConfigFiles.loadOrCreate(configDir.resolve("skill_effects.json"), Values.class, new Values());
    }

    /** Ticks between growth pulses; at least 1, since the caller takes the tick count modulo it. */
    public static int farmingGrowthIntervalTicks(int level) {
        return Math.max(1, ConfigFiles.perLevel(values.farmingGrowthIntervalTicks, level));
    }

    public static int farmingGrowthAttempts(int level) {
        return ConfigFiles.perLevel(values.farmingGrowthAttempts, level);
    }

    public static int farmingGrowthRadius(int level) {
        return ConfigFiles.perLevel(values.farmingGrowthRadius, level);
    }

    public static double farmingGrowthProcChance(int level) {
        return ConfigFiles.perLevel(values.farmingGrowthProcChance, level);
    }

    public static double farmingBonusYieldChance(int level) {
        return ConfigFiles.perLevel(values.farmingBonusYieldChance, level);
    }

    public static int farmingBonusYieldExtraMin(int level) {
        return ConfigFiles.perLevel(values.farmingBonusYieldExtraMin, level);
    }

    public static int farmingBonusYieldExtraMax(int level) {
        return ConfigFiles.perLevel(values.farmingBonusYieldExtraMax, level);
    }

    public static double farmingGoldenCropChance(int level) {
        return ConfigFiles.perLevel(values.farmingGoldenCropChance, level);
    }

    private static class Values {
        int[] farmingGrowthIntervalTicks = {100, 80, 60};
        int[] farmingGrowthAttempts = {2, 3, 4};
        int[] farmingGrowthRadius = {3, 4, 5};
        double[] farmingGrowthProcChance = {0.25, 0.35, 0.45};
        double[] farmingBonusYieldChance = {0.10, 0.20, 0.30};
        int[] farmingBonusYieldExtraMin = {1, 1, 2};
        int[] farmingBonusYieldExtraMax = {1, 2, 3};
        double[] farmingGoldenCropChance = {0.02, 0.04, 0.06};
    }
}
