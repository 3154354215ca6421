package net.bv.skills.client;

import net.bv.skills.ui.SkillsScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-only game-bus listeners. Registered by SkillsMod on the client, so dedicated servers never
 * load the screen classes.
 */
public final class SkillsClientEvents {
    private SkillsClientEvents() {}

    /**
     * Adds the "Skills" button to the inventory, the way into SkillsScreen (whose Done button leads
     * back there). It sits to the right of the recipe book button's spot, in the empty strip
     * between the crafting grid and the "Inventory" label.
     */
    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof InventoryScreen screen) {
            event.addListener(Button.m_253074_(Component.m_237113_("Skills"),
                            btn -> Minecraft.m_91087_().m_91152_(new SkillsScreen()))
                    .m_252794_(screen.getGuiLeft() + 128, screen.getGuiTop() + 61)
                    .m_253046_(44, 18)
                    .m_253136_());
        }
    }
}
