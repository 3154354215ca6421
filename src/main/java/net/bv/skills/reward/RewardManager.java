package net.bv.skills.reward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.bv.skills.config.RecipeUnlockConfig;
import net.bv.skills.util.SkillNotificationHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The level rewards of every skill: those of the skills file, plus one recipe unlock per entry
 * of RecipeUnlockConfig.
 */
public class RewardManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RewardManager.class);
    private static final Gson GSON = new Gson();
    private static final Map<String, Map<Integer, List<SkillReward>>> REWARDS = new HashMap<>();

    /**
     * Replaces all rewards with those read from the skills file (skill → level → reward
     * definitions) and the recipe unlocks. A definition that cannot be read is logged and skipped.
     */
    public static void loadRewards(Map<String, Map<Integer, List<JsonObject>>> definitions) {
        REWARDS.clear();
        definitions.forEach((skill, byLevel) -> byLevel.forEach((level, list) -> {
            for (JsonObject json : list) {
                try {
                    add(skill, level, createReward(GSON.fromJson(json, RewardDefinition.class)));
                } catch (RuntimeException e) {
                    LOGGER.error("Skipping {} level {} reward {}: {}", skill, level, json, e.getMessage());
                }
            }
        }));
        // Entries that are not valid ids are left out, as RecipeLockHandler leaves them out.
        RecipeUnlockConfig.getUnlocks().forEach((recipeId, unlock) -> {
            if (ResourceLocation.m_135820_(recipeId) != null) {
                add(unlock.skill(), unlock.level(), new UnlockRecipeReward(recipeId));
            }
        });
    }

    public static List<SkillReward> getRewards(String skill, int level) {
        return Collections.unmodifiableList(
                REWARDS.getOrDefault(skill, Map.of()).getOrDefault(level, List.of()));
    }

    /** Level → rewards, in level order. */
    public static Map<Integer, List<SkillReward>> getAllRewardsForSkill(String skill) {
        return Collections.unmodifiableMap(REWARDS.getOrDefault(skill, new TreeMap<>()));
    }

    /** Applies each reward of the level in order and announces it; only server players get them. */
    public static void applyLevelRewards(Player player, String skill, int level) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        for (SkillReward reward : getRewards(skill, level)) {
            reward.apply(serverPlayer);
            SkillNotificationHelper.sendRewardUnlocked(serverPlayer, skill, level, reward);
        }
    }

    private static void add(String skill, int level, SkillReward reward) {
        REWARDS.computeIfAbsent(skill, s -> new TreeMap<>())
                .computeIfAbsent(level, l -> new ArrayList<>())
                .add(reward);
    }

    private static SkillReward createReward(RewardDefinition d) {
        return switch (String.valueOf(d.type)) {
            case "enchantment_buff" -> new EnchantmentBuffReward(EnchantmentBuffReward.BuffType.valueOf(d.buff), d.level);
            case "ability_unlock" -> new AbilityUnlockReward(required(d.name, "name"), required(d.ability, "ability"), d.level);
            case "item" -> new ItemReward(required(d.item, "item"), d.count);
            case "command" -> new CommandReward(required(d.command, "command"), required(d.displayName, "displayName"));
            case "money" -> new MoneyReward(d.amount, required(d.command, "command"));
            case "unlock_item" -> new UnlockItemReward(required(d.item, "item"));
            default -> throw new IllegalArgumentException("unknown reward type " + d.type);
        };
    }

    private static String required(String value, String field) {
        if (value == null) throw new IllegalArgumentException("missing \"" + field + "\"");
        return value;
    }

    /** One reward entry of the skills file; each type reads the fields it needs. */
    private static class RewardDefinition {
        String type;
        String buff;
        String ability;
        String name;
        int level = 1;
        String item;
        int count = 1;
        String command;
        String displayName;
        int amount;
    }
}
