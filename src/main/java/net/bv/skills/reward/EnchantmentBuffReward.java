/*
 * Reward for "enchantment_buff" definitions, whose buff field is parsed with valueOf, so it must
 * spell a constant exactly, as in FORTUNE.
 */
package net.bv.skills.reward;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stores a buff level in the player's skill data, keyed by the buff's enum name.
 */
public class EnchantmentBuffReward extends SkillReward {

    public enum BuffType {
        /**
         * These names are also the keys in stored skill data, so renaming one breaks both
         * definitions and the stored key.
         */
        SHARPNESS, LOOTING, POWER, PROTECTION, FEATHER_FALLING, LUCK_OF_THE_SEA, LURE, FORTUNE
    }

    private final BuffType buffType;
    private final int level;

    public EnchantmentBuffReward(BuffType buffType, int level) {
        this.buffType = buffType;
        this.level = level;
    }

    public BuffType getBuffType() {
        return buffType;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String getDescription() {
        // E.g. LURE at level 2 gives prettyId("LURE") then " buff level 2"; with no colon,
        // prettyId keeps the whole name.
        return prettyId(buffType.name()) + " buff level " + level;
    }

    @Override
    public RewardType getType() {
        return RewardType.ENCHANTMENT_BUFF;
    }

    @Override
    public void apply(ServerPlayer player) {
        player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .ifPresent(data -> data.setEnchantmentBuff(buffType.name(), level));
    }
}
