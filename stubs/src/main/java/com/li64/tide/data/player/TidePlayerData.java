// Stand-in for Tide 2's player journal (not the real library): the fish item ids each player has logged.
package com.li64.tide.data.player;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class TidePlayerData {
    private static final Map<UUID, TidePlayerData> JOURNALS = new HashMap<>();

    private final Set<String> loggedFish = new HashSet<>();

    /** The journal of this player, kept by the player's UUID so it outlives a respawn. */
    public static TidePlayerData getOrCreate(ServerPlayer player) {
        return JOURNALS.computeIfAbsent(player.m_20148_(), uuid -> new TidePlayerData());
    }

    public boolean isFishUnlocked(ItemStack stack) {
        return loggedFish.contains(itemId(stack));
    }

    /** Logs the stack's fish in this journal. */
    public void unlockFish(ItemStack stack) {
        loggedFish.add(itemId(stack));
    }

    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
    }
}
