// Stand-in for Tide 2's fishing helpers (not the real library): which items are journal fish, and logging a catch.
package com.li64.tide.util;

import java.util.Set;

import com.li64.tide.data.player.TidePlayerData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class TideUtils {
    private static final Set<String> JOURNAL_FISH = Set.of(
        "minecraft:cod", "minecraft:salmon", "minecraft:tropical_fish", "minecraft:pufferfish");

    private TideUtils() {}

    public static boolean isJournalFish(ItemStack stack) {
        return JOURNAL_FISH.contains(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
    }

    /** Logs a caught journal fish in the player's journal; other items are ignored. */
    public static void tryLogCatch(ItemStack stack, ServerPlayer player) {
        if (isJournalFish(stack)) {
            TidePlayerData.getOrCreate(player).unlockFish(stack);
        }
    }
}
