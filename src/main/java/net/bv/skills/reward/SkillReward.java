package net.bv.skills.reward;

import net.bv.skills.util.SkillNotificationHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * A reward granted when a player reaches a skill level.
 */
public abstract class SkillReward {

    public enum RewardType {
        ENCHANTMENT_BUFF("Buff"),
        ABILITY_UNLOCK("Ability"),
        ITEM("Item"),
        COMMAND("Command"),
        MONEY("Money"),
        UNLOCK_ITEM("Item Unlock"),
        UNLOCK_RECIPE("Recipe");

        private final String displayName;

        RewardType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public abstract String getDescription();

    public abstract RewardType getType();

    public abstract void apply(ServerPlayer player);

    /** Runs a command line as the server, with {player} replaced by the player's name. */
    protected static void runAsServer(ServerPlayer player, String command) {
        MinecraftServer server = player.m_20194_();
        server.m_129892_().m_230957_(server.m_129893_(),
                command.replace("{player}", player.m_7755_().getString()));
    }

    /** "minecraft:golden_carrot" becomes "Golden Carrot". */
    protected static String prettyId(String id) {
        return SkillNotificationHelper.formatBuffName(id.substring(id.indexOf(':') + 1));
    }
}
