// Stand-in for Minecraft's client (not the real library): the client player and the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public Screen f_91080_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        // The new screen is laid out for the window (Screen posts ScreenEvent.Init.Post).
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    // The window and the font that screens use.
    private final Window window = new Window();
    public final Font f_91062_ = new Font();

    public Window m_91268_() {
        return window;
    }
}
