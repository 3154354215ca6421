// Stand-in for Minecraft's PlayerList (not the real library): the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer m_11255_(String name) {
        return players.stream().filter(player -> player.m_7755_().getString().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** Stand-in for placeNewPlayer: the player joins and PlayerLoggedInEvent is posted. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** respawn: a new player object with the same id replaces the old one. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), old.m_7755_().getString());
        player.m_20084_(old.m_20148_());
        player.permissionLevel = old.permissionLevel;
        players.set(players.indexOf(old), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
