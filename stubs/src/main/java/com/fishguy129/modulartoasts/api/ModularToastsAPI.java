// Stand-in for Modular Toasts' server API (not the real library): keeps each toast sent to a player and prints it.
package com.fishguy129.modulartoasts.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class ModularToastsAPI {
    private static final Map<UUID, List<Notification>> SENT = new HashMap<>();

    private ModularToastsAPI() {}

    public static void notify(ServerPlayer player, Notification notification) {
        SENT.computeIfAbsent(player.m_20148_(), uuid -> new ArrayList<>()).add(notification);
        System.out.println("[Toast] " + notification.title() + ": " + notification.message()
            + " (" + notification.value() + ")");
    }

    /** The toasts sent to this player so far, oldest first. */
    public static List<Notification> sentTo(ServerPlayer player) {
        return SENT.getOrDefault(player.m_20148_(), List.of());
    }
}
