/*
 * Awards "fishing" skill XP for catches when the Tide mod is present, and shows XP progress or
 * level-up feedback to the player. init must run first, because it both sets the loaded flag and
 * registers the class's static event handlers, so neither handler fires when Tide is absent. Each
 * fished drop goes through onItemFished, which calls awardXp once per bonus; awardXp updates the
 * skill capability, applies level rewards, syncs all skill data to the client and prints progress.
 * A per-player countdown map, set on level-up and drained by onServerTick, keeps the progress
 * message from covering the level-up notification.
 */
package net.bv.skills.integration;

import com.li64.tide.data.item.TideItemData;
import com.li64.tide.data.player.TidePlayerData;
import com.li64.tide.util.TideUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.network.NetworkHandler;
import net.bv.skills.network.SkillSyncPacket;
import net.bv.skills.reward.RewardManager;
import net.bv.skills.reward.SkillReward;
import net.bv.skills.util.SkillNotificationHelper;
import net.bv.skills.utils.SkillUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TideIntegration {
    private static final Logger LOGGER = LoggerFactory.getLogger(TideIntegration.class);
    /**
     * Stays false until init runs, so the handlers and isLoaded report no integration before then.
     */
    private static boolean TIDE_LOADED = false;
    /**
     * Player UUID to remaining server ticks during which the action-bar XP message is suppressed;
     * entries exist only while a level-up is recent.
     */
    private static final Map<UUID, Integer> levelUpMessageTicks = new HashMap<>();
    private static final int MESSAGE_DISPLAY_TIME = 60;

    public static void init() {
        TIDE_LOADED = ModList.get().isLoaded("tide");
        if (TIDE_LOADED) {
            LOGGER.info("Tide 2 detected! Enhanced fishing integration enabled");
            // Registering the class object subscribes its static @SubscribeEvent methods, both
            // onItemFished and onServerTick.
            MinecraftForge.EVENT_BUS.register(TideIntegration.class);
        } else {
            LOGGER.info("Tide 2 not found");
        }
    }

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        // Extra guard in case the handler is ever registered without init having found Tide.
        if (!TIDE_LOADED) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            try {
                TidePlayerData tideData = TidePlayerData.getOrCreate(player);

                for (ItemStack stack : event.getDrops()) {
                    if (stack.m_41619_())
                        continue;

                    if (!TideUtils.isJournalFish(stack))
                        continue;

                    // Read before tryLogCatch so the first-catch bonus reflects the journal as it
                    // stood before this catch was logged.
                    boolean alreadyCaught = tideData.isFishUnlocked(stack);
                    TideUtils.tryLogCatch(stack, player);

                    if (!alreadyCaught) {
                        awardXp(player, "fishing", 50);
                        player.m_213846_(Component.m_237113_("§6* New Fish Logged! §a+50 Bonus XP"));
                    }

                    if (TideItemData.FISH_LENGTH.isPresent(stack)) {
                        double length = TideItemData.FISH_LENGTH.getOrDefault(stack, 0.0);
                        // Only fish of length 100 or more earn a size bonus, truncated from length
                        // / 20: 100 gives 5, 150 gives 7 (7.5 truncated).
                        if (length >= 100.0) {
                            int sizeBonus = (int) (length / 20.0);
                            awardXp(player, "fishing", sizeBonus);
                            player.m_213846_(
                                    Component.m_237113_("§bLarge Catch! §a+" + sizeBonus + " Size Bonus"));
                        }
                    }

                    // Every journal fish earns 10 base XP; a new 120-length fish totals 50 + 6 +
                    // 10 = 66 XP across three awardXp calls, each sending its own sync packet.
                    awardXp(player, "fishing", 10);
                }

            } catch (Exception e) {
                // An exception on one drop abandons the rest of the drops in this event; it is
                // only logged, and XP already awarded stays.
                LOGGER.error("Error in Tide fishing integration", e);
            }
        }
    }

    private static void awardXp(Player player, String skillId, int amount) {
        player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(skills -> {
            int oldLevel = skills.getLevel(skillId);

            boolean leveledUp = skills.addXp(skillId, amount);

            int newXp = skills.getXp(skillId);
            int newLevel = skills.getLevel(skillId);

            if (leveledUp) {
                // Starts or restarts the countdown that hides the per-award action-bar message for
                // this player.
                levelUpMessageTicks.put(player.m_20148_(), MESSAGE_DISPLAY_TIME);

                if (player instanceof ServerPlayer serverPlayer) {
                    // Walks every level crossed, so a jump from level 3 to 5 applies rewards and
                    // sends notifications for 4 and 5 in turn; the reward list is fetched first so
                    // the notification can list it.
                    for (int level = oldLevel + 1; level <= newLevel; level++) {
                        List<SkillReward> rewardsAtLevel = RewardManager.getRewards(skillId, level);
                        RewardManager.applyLevelRewards(player, skillId, level);
                        SkillNotificationHelper.sendLevelUp(serverPlayer, skillId, level, rewardsAtLevel);
                    }

                    // Sent after all rewards are applied so the client receives the final XP,
                    // levels, buffs and abilities in one packet.
                    NetworkHandler.sendToPlayer(new SkillSyncPacket(
                            skills.getAllSkillXp(),
                            skills.getAllSkillLevels(),
                            skills.getAllEnchantmentBuffs(),
                            skills.getAllAbilities()), serverPlayer);
                }
            } else {
                if (player instanceof ServerPlayer serverPlayer) {
                    NetworkHandler.sendToPlayer(new SkillSyncPacket(
                            skills.getAllSkillXp(),
                            skills.getAllSkillLevels(),
                            skills.getAllEnchantmentBuffs(),
                            skills.getAllAbilities()), serverPlayer);
                }

                // While a level-up countdown is active, the progress message is skipped so it does
                // not replace the level-up feedback.
                if (!levelUpMessageTicks.containsKey(player.m_20148_())) {
                    // Remaining XP is the threshold SkillUtils returns for the next level minus
                    // the current XP; the final true argument sends the message to the action bar
                    // instead of chat.
                    int xpForNextLevel = SkillUtils.xpForLevel(skillId, newLevel + 1);
                    int xpNeeded = xpForNextLevel - newXp;

                    player.m_5661_(
                            Component.m_237113_("§a+" + amount + " XP  §8|  §7" + xpNeeded + " XP until Level "
                                    + (newLevel + 1)),
                            true);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        // Counts each entry down once per tick end; an entry set to 60 reaches 0 and is removed on
        // the 60th tick.
        var iterator = levelUpMessageTicks.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            int newTick = entry.getValue() - 1;
            if (newTick <= 0) {
                iterator.remove();
            } else {
                entry.setValue(newTick);
            }
        }
    }

    public static boolean isLoaded() {
        return TIDE_LOADED;
    }
}
