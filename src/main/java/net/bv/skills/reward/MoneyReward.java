package net.bv.skills.reward;

import net.minecraft.server.level.ServerPlayer;

/**
 * Pays an amount through the server's economy command named in the reward's definition, since
 * the mod has no economy of its own. {player} and {amount} are filled in.
 */
public class MoneyReward extends SkillReward {
    private final int amount;
    private final String command;

    public MoneyReward(int amount, String command) {
        this.amount = amount;
        this.command = command;
    }

    public String getDisplayName() {
        return "$" + amount;
    }

    @Override
    public String getDescription() {
        return getDisplayName();
    }

    @Override
    public RewardType getType() {
        return RewardType.MONEY;
    }

    @Override
    public void apply(ServerPlayer player) {
        runAsServer(player, command.replace("{amount}", String.valueOf(amount)));
    }
}
