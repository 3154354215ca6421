/*
 * Reward built from a "command" definition, where both the command and the displayName are
 * required; the display name is the whole description.
 */
package net.bv.skills.reward;

import net.minecraft.server.level.ServerPlayer;

/**
 * Runs a command as the server, with {player} replaced by the player's name.
 */
public class CommandReward extends SkillReward {
    private final String command;
    private final String displayName;

    public CommandReward(String command, String displayName) {
        this.command = command;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return displayName;
    }

    @Override
    public RewardType getType() {
        return RewardType.COMMAND;
    }

    @Override
    public void apply(ServerPlayer player) {
        // No skill data is touched; the effect comes entirely from the command.
        runAsServer(player, command);
    }
}
