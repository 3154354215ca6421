package net.bv.skills.ui;

import java.util.function.ToIntBiFunction;

import net.bv.skills.reward.AbilityUnlockReward;
import net.bv.skills.reward.CommandReward;
import net.bv.skills.reward.EnchantmentBuffReward;
import net.bv.skills.reward.ItemReward;
import net.bv.skills.reward.MoneyReward;
import net.bv.skills.reward.SkillReward;
import net.bv.skills.reward.UnlockItemReward;
import net.bv.skills.reward.UnlockRecipeReward;
import net.bv.skills.skill.Skill;
import net.bv.skills.util.SkillNotificationHelper;

/**
 * Texts and numbers the skills screen shows. Names and reward titles come from
 * SkillNotificationHelper, so the screen and the level-up messages read the same.
 */
public final class SkillUiHelper {
    private SkillUiHelper() {}

    public static String formatBuffName(String buffType) {
        return SkillNotificationHelper.formatBuffName(buffType);
    }

    public static String romanNumeral(int num) {
        return SkillNotificationHelper.romanNumeral(num);
    }

    /** Ability ids are written like buff names, so "bonus_yield" becomes "Bonus Yield". */
    public static String formatAbilityName(String abilityId) {
        return SkillNotificationHelper.formatBuffName(abilityId);
    }

    public static String getSkillDescription(Skill skill) {
        String description = skill.getDescription();
        return description == null || description.isBlank() ? "No description available." : description;
    }

    /**
     * Share of the way from the start of level to the start of level + 1, clamped to 0..1. When
     * the next threshold is not above the current one there is nothing left to earn, so it is 1.
     */
    public static float getProgress(String skillId, int xp, int level, ToIntBiFunction<String, Integer> xpForLevel) {
        int current = xpForLevel.applyAsInt(skillId, level);
        int next = xpForLevel.applyAsInt(skillId, level + 1);
        if (next <= current) {
            return 1.0f;
        }
        return Math.max(0.0f, Math.min(1.0f, (xp - current) / (float) (next - current)));
    }

    public static String getRewardDisplayText(SkillReward reward) {
        return SkillNotificationHelper.getRewardTitle(reward);
    }

    /** One line for the reward tooltip saying what the reward does for the player. */
    public static String getRewardFlavorText(SkillReward reward) {
        if (reward instanceof EnchantmentBuffReward) return "A permanent bonus that stays with you.";
        if (reward instanceof AbilityUnlockReward) return "Unlocks a new ability for this skill.";
        if (reward instanceof ItemReward) return "Given to you when you reach this level.";
        if (reward instanceof MoneyReward) return "Paid out when you reach this level.";
        if (reward instanceof CommandReward) return "A special reward granted by the server.";
        if (reward instanceof UnlockItemReward) return "You may use this item from this level on.";
        if (reward instanceof UnlockRecipeReward) return "Adds this recipe to your recipe book.";
        return reward.getType().getDisplayName();
    }
}
