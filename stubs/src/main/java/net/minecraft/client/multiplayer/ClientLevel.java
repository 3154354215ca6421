// Stand-in for Minecraft's ClientLevel (not the real library): the client's view of the world.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(Level.f_46428_, true);
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public List<Player> m_6907_() {
        return Minecraft.m_91087_().f_91074_ == null ? List.of() : List.of(Minecraft.m_91087_().f_91074_);
    }
}
