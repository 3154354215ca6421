/*
 * Turns skill level-ups and reward unlocks into player notifications: each event first tries an
 * optional toast API through reflection, then sends a formatted text line through m_213846_.
 * Reward titles and icons come from instanceof chains over the SkillReward subtypes. Skill names
 * and icons come from fixed switches on the lowercased skill id. Toast failures are swallowed, so
 * the text line does not depend on the toast API being present. The class holds no state, and
 * every call resolves the toast classes afresh.
 */
package net.bv.skills.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import net.bv.skills.reward.AbilityUnlockReward;
import net.bv.skills.reward.CommandReward;
import net.bv.skills.reward.EnchantmentBuffReward;
import net.bv.skills.reward.ItemReward;
import net.bv.skills.reward.MoneyReward;
import net.bv.skills.reward.SkillReward;
import net.bv.skills.reward.UnlockItemReward;
import net.bv.skills.reward.UnlockRecipeReward;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SkillNotificationHelper {
    private SkillNotificationHelper() {}

    /**
     * The summary is computed once and reused for the toast value and the second text line. With
     * one reward titled Haste II at level 5 the value reads "Lv 5 | Haste II"; with no rewards it
     * is just "Lv 5".
     */
    public static void sendLevelUp(ServerPlayer player, String skillId, int newLevel, List<SkillReward> rewards) {
        String rewardsText = buildRewardSummary(rewards);
        // The boolean result is ignored, so the text lines below go out whether or not the toast
        // was shown. 6 is this toast's display offset, against 7 for reward toasts.
        trySendModularToast(
            player,
            "Skill Up!",
            getSkillDisplayName(skillId),
            rewardsText != null ? "Lv " + newLevel + " | " + rewardsText : "Lv " + newLevel,
            getSkillIcon(skillId),
            SoundEvents.f_12275_,
            6,
            0xFFE3B341,
            0xCC0B0F14,
            0xFFFFFFFF,
            0xFFE6E6E6,
            0xFF2B2B2B
        );
        player.m_213846_(Component.m_237113_(
            "§6§l[Skill Up] §e" + getSkillDisplayName(skillId) + " §7reached §aLevel " + newLevel
        ));
        // A null summary means the list was null or empty, so the second line is skipped.
        if (rewardsText != null) {
            player.m_213846_(Component.m_237113_("§8[§dRewards§8] §e" + rewardsText));
        }
    }

    /**
     * Unlike sendLevelUp, this takes a single reward and sends a single text line after the toast
     * attempt.
     */
    public static void sendRewardUnlocked(ServerPlayer player, String skillId, int level, SkillReward reward) {
        trySendModularToast(
            player,
            "Reward Unlocked!",
            getRewardTitle(reward),
            "From " + getSkillDisplayName(skillId) + " Lv " + level,
            getRewardIcon(reward),
            SoundEvents.f_11871_,
            7,
            0xFFB96CFF,
            0xCC0B0F14,
            0xFFFFFFFF,
            0xFFEAE2FF,
            0xFF2B2B2B
        );
        player.m_213846_(Component.m_237113_(
            "§8[§dReward§8] §e" + getRewardTitle(reward) + " §7from §b" + getSkillDisplayName(skillId) + " §7Lv §a" + level
        ));
    }

    /**
     * Returns null, not an empty string, for a null or empty list, and sendLevelUp tests for that
     * to drop the rewards part. Otherwise titles are joined with a comma and a space, so two
     * rewards give "Haste II, Night Vision".
     */
    public static String buildRewardSummary(List<SkillReward> rewards) {
        if (rewards == null || rewards.isEmpty()) {
            return null;
        }
        return rewards.stream()
            .map(SkillNotificationHelper::getRewardTitle)
            .collect(Collectors.joining(", "));
    }

    /**
     * The first matching subtype decides the title. Buff rewards combine the formatted enum name
     * with a numeral, so type MINING_SPEED at level 2 gives "Mining Speed II". Any subtype not
     * listed falls back to getDescription.
     */
    public static String getRewardTitle(SkillReward reward) {
        if (reward instanceof EnchantmentBuffReward buffReward) {
            return formatBuffName(buffReward.getBuffType().name()) + " " + romanNumeral(buffReward.getLevel());
        }
        if (reward instanceof AbilityUnlockReward abilityReward) {
            return abilityReward.getName();
        }
        if (reward instanceof ItemReward itemReward) {
            return itemReward.getDescription();
        }
        if (reward instanceof CommandReward commandReward) {
            return commandReward.getDisplayName();
        }
        if (reward instanceof MoneyReward moneyReward) {
            return moneyReward.getDisplayName();
        }
        if (reward instanceof UnlockRecipeReward unlockRecipeReward) {
            return unlockRecipeReward.getDisplayName();
        }
        if (reward instanceof UnlockItemReward unlockItemReward) {
            return unlockItemReward.getDisplayName();
        }
        return reward.getDescription();
    }

    /**
     * Follows the same type order as getRewardTitle but picks an ItemStack. Each branch ends in a
     * fixed item when nothing more specific applies.
     */
    private static ItemStack getRewardIcon(SkillReward reward) {
        if (reward instanceof EnchantmentBuffReward) {
            return new ItemStack(Items.f_42690_);
        }
        if (reward instanceof AbilityUnlockReward abilityReward) {
            String baseId = abilityReward.getBaseAbilityId();
            // Prefix matching lets numbered variants share an icon, so mount_speed_3 uses the same
            // item as mount_speed.
            if (baseId.startsWith("mount_speed")) return new ItemStack(Items.f_42450_);
            if (baseId.startsWith("mount_jump")) return new ItemStack(Items.f_42648_);
            if (baseId.startsWith("bonded_feeding")) return new ItemStack(Items.f_42677_);
            return new ItemStack(Items.f_42686_);
        }
        if (reward instanceof ItemReward itemReward) {
            // If parsing returns null or throws, the code falls through to the fixed fallback item
            // below.
            try {
                ResourceLocation id = ResourceLocation.m_135820_(itemReward.getItemId());
                if (id != null) {
                    return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                }
            } catch (Exception ignored) {
            }
            return new ItemStack(Items.f_42009_);
        }
        if (reward instanceof MoneyReward) {
            return new ItemStack(Items.f_42616_);
        }
        if (reward instanceof CommandReward) {
            return new ItemStack(Items.f_42516_);
        }
        if (reward instanceof UnlockRecipeReward) {
            return new ItemStack(Items.f_42750_);
        }
        // Uses the same parsing as the ItemReward branch, but with its own fallback item.
        if (reward instanceof UnlockItemReward unlockItemReward) {
            try {
                ResourceLocation id = ResourceLocation.m_135820_(unlockItemReward.getItemId());
                if (id != null) {
                    return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                }
            } catch (Exception ignored) {
            }
            return new ItemStack(Items.f_42127_);
        }
        return new ItemStack(Items.f_42517_);
    }

    /**
     * Known ids get fixed names, matched case-insensitively. Other ids only have their first
     * character uppercased and keep the rest as given, so WOODCUTTING stays WOODCUTTING while
     * woodcutting becomes Woodcutting.
     */
    private static String getSkillDisplayName(String skillId) {
        if (skillId == null || skillId.isBlank()) {
            return "Unknown Skill";
        }
        return switch (skillId.toLowerCase()) {
            case "mining" -> "Mining";
            case "fishing" -> "Fishing";
            case "farming" -> "Farming";
            case "combat" -> "Combat";
            case "riding" -> "Riding";
            default -> Character.toUpperCase(skillId.charAt(0)) + skillId.substring(1);
        };
    }

    /**
     * Only null is checked here. A blank id reaches the switch and takes the default icon.
     */
    private static ItemStack getSkillIcon(String skillId) {
        if (skillId == null) {
            return new ItemStack(Items.f_42612_);
        }
        return switch (skillId.toLowerCase()) {
            case "mining" -> new ItemStack(Items.f_42385_);
            case "fishing" -> new ItemStack(Items.f_42523_);
            case "farming" -> new ItemStack(Items.f_42405_);
            case "combat" -> new ItemStack(Items.f_42383_);
            case "riding" -> new ItemStack(Items.f_42450_);
            default -> new ItemStack(Items.f_42612_);
        };
    }

    /**
     * Splits on underscores and skips empty parts, so MINING__SPEED and MINING_SPEED both give
     * "Mining Speed". An empty input returns an empty string.
     */
    public static String formatBuffName(String buffType) {
        String[] parts = buffType.toLowerCase().split("_");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (!result.isEmpty()) {
                    result.append(" ");
                }
                result.append(Character.toUpperCase(part.charAt(0)))
                    .append(part.substring(1));
            }
        }
        return result.toString();
    }

    /**
     * Only 1 to 10 map to numerals. Anything else, including 0, negatives and 11, comes back as
     * its decimal string.
     */
    public static String romanNumeral(int num) {
        return switch (num) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> String.valueOf(num);
        };
    }

    /**
     * Every class and member of the toast API is looked up by name at call time, so this compiles
     * and runs without that API. A missing class, a changed signature or any exception thrown
     * along the way is caught and reported as false, and no toast is sent.
     */
    private static boolean trySendModularToast(ServerPlayer player, String title, String message, String value,
                                               ItemStack icon, SoundEvent sound,
                                               int displayOffset, int accentColor, int backgroundColor,
                                               int titleColor, int messageColor, int borderColor) {
        try {
            Class<?> notificationsClass = Class.forName("com.fishguy129.modulartoasts.api.Notifications");
            Object builder = notificationsClass.getMethod("customBuilder").invoke(null);

            invokeBuilder(builder, "title", new Class<?>[]{String.class}, title);
            invokeBuilder(builder, "message", new Class<?>[]{String.class}, message);
            invokeBuilder(builder, "value", new Class<?>[]{String.class}, value);
            invokeBuilder(builder, "icon", new Class<?>[]{ItemStack.class}, icon);
            // Display time is fixed at 80 ticks for every toast, whatever the caller passes.
            invokeBuilder(builder, "ticks", new Class<?>[]{int.class}, 80);
            // The five colours are passed in accent, background, title, message, border order,
            // matching the five int parameter types.
            invokeBuilder(builder, "colors", new Class<?>[]{int.class, int.class, int.class, int.class, int.class},
                accentColor, backgroundColor, titleColor, messageColor, borderColor);
            invokeBuilder(builder, "sound", new Class<?>[]{SoundEvent.class}, sound);
            invokeBuilder(builder, "mergeable", new Class<?>[]{boolean.class}, true);

            Class<?> displayClass = Class.forName("com.fishguy129.modulartoasts.api.NotificationDisplay");
            Class<?> anchorClass = Class.forName("com.fishguy129.modulartoasts.api.NotificationDisplay$Anchor");
            // Enum.valueOf needs a Class of an enum type, hence the asSubclass cast on the
            // reflectively loaded anchor class.
            Object topCenter = Enum.valueOf(anchorClass.asSubclass(Enum.class), "TOP_CENTER");
            Constructor<?> displayConstructor = displayClass.getConstructor(anchorClass, int.class, int.class, boolean.class);
            // Arguments follow the looked-up constructor order: anchor, 3, the caller's offset,
            // then true.
            Object display = displayConstructor.newInstance(topCenter, 3, displayOffset, true);
            invokeBuilder(builder, "display", new Class<?>[]{displayClass}, display);

            Object notification = builder.getClass().getMethod("build").invoke(builder);
            Class<?> notificationClass = Class.forName("com.fishguy129.modulartoasts.api.Notification");
            Class<?> apiClass = Class.forName("com.fishguy129.modulartoasts.api.ModularToastsAPI");
            Method notify = apiClass.getMethod("notify", ServerPlayer.class, notificationClass);
            // notify is static, hence the null target. Nothing reaches the player unless both
            // build and notify succeed.
            notify.invoke(null, player, notification);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * getMethod only finds public methods with exactly these parameter types, so primitive
     * parameters need int.class or boolean.class rather than the wrapper classes. Any return value
     * is discarded, so every call acts on the one builder object passed in.
     */
    private static void invokeBuilder(Object builder, String methodName, Class<?>[] parameterTypes, Object... args)
        throws ReflectiveOperationException {
        builder.getClass().getMethod(methodName, parameterTypes).invoke(builder, args);
    }
}
