// Stand-in for Minecraft's ServerLevel (not the real library).
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        // A new unmodifiable list on each call, where the game returns the level's live list.
        return server.m_6846_().m_11314_().stream().filter(player -> player.m_9236_() == this).toList();
    }
}
