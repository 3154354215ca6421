/*
 * Reward that writes a fixed level for one ability id into the player's skill data; name is used
 * only for display.
 */
package net.bv.skills.reward;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sets an ability (such as bonus_yield or mount_speed) to a level in the player's skill data.
 */
public class AbilityUnlockReward extends SkillReward {
    private final String name;
    /**
     * Key looked up in skill data; UltimineIntegration checks "ultimine" above 0, so a reward with
     * that id and level 1 or more permits ultimining.
     */
    private final String baseAbilityId;
    private final int level;

    public AbilityUnlockReward(String name, String baseAbilityId, int level) {
        this.name = name;
        this.baseAbilityId = baseAbilityId;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getBaseAbilityId() {
        return baseAbilityId;
    }

    @Override
    public String getDescription() {
        return "Unlocks " + name;
    }

    @Override
    public RewardType getType() {
        return RewardType.ABILITY_UNLOCK;
    }

    @Override
    public void apply(ServerPlayer player) {
        // Without the capability nothing is set.
        player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .ifPresent(data -> data.setAbilityLevel(baseAbilityId, level));
    }
}
