// Stand-in for Forge's ServerLifecycleHooks (not the real library): the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Stand-in only: set by the host when its server starts. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
