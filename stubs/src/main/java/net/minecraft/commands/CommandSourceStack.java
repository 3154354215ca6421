// Stand-in for Minecraft's CommandSourceStack (not the real library): who runs a command (a player or the console) and where its output goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    /** The server console: permission 4, output printed as "[Server] ...". */
    public CommandSourceStack(MinecraftServer server) {
        this.server = server;
        this.player = null;
        this.permission = 4;
    }

    /** A player: the player's permission level, output sent to the player's chat. */
    public CommandSourceStack(ServerPlayer player) {
        this.server = player.m_20194_();
        this.player = player;
        this.permission = player.permissionLevel;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void m_81352_(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            System.out.println("[Server] " + message.getString());
        }
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

}
