package net.bv.skills.reward;

import net.minecraft.server.level.ServerPlayer;

/**
 * Marks an item as locked until this reward's skill level. ItemLockHandler enforces the lock
 * from the player's level, so applying it changes nothing beyond the announcement.
 */
public class UnlockItemReward extends SkillReward {
    private final String itemId;

    public UnlockItemReward(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getDisplayName() {
        return "Unlock " + prettyId(itemId);
    }

    @Override
    public String getDescription() {
        return getDisplayName();
    }

    @Override
    public RewardType getType() {
        return RewardType.UNLOCK_ITEM;
    }

    @Override
    public void apply(ServerPlayer player) {
    }
}
