// Stand-in for Minecraft's ServerPlayer (not the real library): keeps the lines it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.item.crafting.Recipe;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public int permissionLevel;
    private final MinecraftServer server;
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public void m_213846_(Component message) {
        // Only the plain string is kept and styling is dropped; no packet reaches a client.
        chat.add(message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message.getString());
    }

    public ServerRecipeBook m_8952_() {
        return recipeBook;
    }

    @Override
    public void m_7902_(ResourceLocation[] ids) {
        m_7281_(Arrays.stream(ids).map(id -> server.m_129894_().m_44043_(id).orElse(null))
                .filter(Objects::nonNull).<Recipe<?>>map(recipe -> recipe).toList());
    }

    @Override
    public int m_7281_(Collection<Recipe<?>> recipes) {
        // Only the known set changes here; the game also updates the client.
        return recipeBook.m_12791_(recipes);
    }

    @Override
    public int m_7279_(Collection<Recipe<?>> recipes) {
        return recipeBook.m_12789_(recipes);
    }
}
