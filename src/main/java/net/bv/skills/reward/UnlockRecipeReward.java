/*
 * Reward that grants one recipe by id; RewardManager creates one per valid RecipeUnlockConfig
 * entry, at that entry's skill and level.
 */
package net.bv.skills.reward;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Awards a recipe that RecipeLockHandler keeps out of the recipe book until this skill level.
 */
public class UnlockRecipeReward extends SkillReward {
    private final String recipeId;

    public UnlockRecipeReward(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getDisplayName() {
        // Drops the namespace, so "minecraft:golden_carrot" shows as "Recipe: Golden Carrot".
        return "Recipe: " + prettyId(recipeId);
    }

    @Override
    public String getDescription() {
        return getDisplayName();
    }

    @Override
    public RewardType getType() {
        return RewardType.UNLOCK_RECIPE;
    }

    @Override
    public void apply(ServerPlayer player) {
        // The id was checked when RewardManager built this reward.
        player.m_7902_(new ResourceLocation[]{new ResourceLocation(recipeId)});
    }
}
