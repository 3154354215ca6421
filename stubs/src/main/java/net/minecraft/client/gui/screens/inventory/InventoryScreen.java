// Stand-in for Minecraft's InventoryScreen (not the real library): a plain 176 x 166 panel centred on the screen, with its widgets.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;
    private int leftPos;
    private int topPos;

    public InventoryScreen(Player player) {
        super(Component.m_237113_("Crafting"));
    }

    @Override
    protected void m_7856_() {
        leftPos = (f_96543_ - IMAGE_WIDTH) / 2;
        topPos = (f_96544_ - IMAGE_HEIGHT) / 2;
    }

    /** Left edge of the inventory panel. */
    public int getGuiLeft() {
        return leftPos;
    }

    /** Top edge of the inventory panel. */
    public int getGuiTop() {
        return topPos;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280509_(leftPos, topPos, leftPos + IMAGE_WIDTH, topPos + IMAGE_HEIGHT, 0xFFC6C6C6);
        g.m_280056_(f_96547_, f_96539_.getString(), leftPos + 97, topPos + 8, 0xFF404040, false);
        g.m_280056_(f_96547_, "Inventory", leftPos + 8, topPos + 72, 0xFF404040, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
