// Stand-in for Minecraft's GuiGraphics (not the real library): paints fills, gradients, text, item squares and tooltips into a headless BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Text is drawn in a monospaced system font, not Minecraft's own glyphs.
     */
    private static final java.awt.Font TEXT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 1).deriveFont(8.5f);

    private final int guiWidth;
    private final int guiHeight;
    private final int pixelScale;
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    private Rectangle scissor;

    /** Stand-in: every string drawn and not cut away by the scissor, in drawing order (tooltip lines too). */
    public final List<String> drawnStrings = new ArrayList<>();

    /** Stand-in: a blank picture of the game's window; each GUI pixel is GUI-scale image pixels wide. */
    public GuiGraphics(Minecraft minecraft) {
        Window window = minecraft.m_91268_();
        this.guiWidth = window.m_85445_();
        this.guiHeight = window.m_85446_();
        this.pixelScale = (int) window.m_85449_();
        this.image = new BufferedImage(guiWidth * pixelScale, guiHeight * pixelScale, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        // Only one scissor area is kept: a second call replaces the first instead of narrowing it,
        // and the clearing method below drops it entirely, whereas Minecraft keeps a stack of
        // nested areas.
        scissor = new Rectangle(x1 * pixelScale, y1 * pixelScale, (x2 - x1) * pixelScale, (y2 - y1) * pixelScale);
    }

    public void m_280618_() {
        scissor = null;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    /** Vertical gradient from colorFrom at the top to colorTo at the bottom. */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        Graphics2D g = graphics();
        g.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        g.dispose();
    }

    /** Returns the x just past the text. A colour with no alpha is drawn opaque. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            paintText(text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        }
        paintText(text, x, y, color);
        if (isVisible(x, y, font.m_92895_(text), font.f_92710_)) {
            drawnStrings.add(text);
        }
        return x + font.m_92895_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** A 16 x 16 square whose colour comes from the item's id. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        String id = String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xFF) / 255f, 0.65f, 0.9f);
        m_280509_(x, y, x + 16, y + 16, 0xFF202020);
        m_280509_(x + 1, y + 1, x + 15, y + 15, rgb | 0xFF000000);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        m_280677_(font, List.of(text), Optional.empty(), x, y);
    }

    /** A dark box with one line per component, placed beside the mouse and kept inside the window. */
    public void m_280677_(Font font, List<Component> lines, Optional<TooltipComponent> tooltipImage, int x, int y) {
        // The tooltip image argument is ignored and only the text lines are drawn, whereas
        // Minecraft also draws that image.
        int w = 0;
        for (Component line : lines) {
            w = Math.max(w, font.m_92895_(line.getString()));
        }
        int h = lines.size() * 10 - 2 + (lines.size() > 1 ? 2 : 0);
        float limitW = guiWidth / pose.scaleX();
        float limitH = guiHeight / pose.scaleY();
        int tx = x + 12;
        int ty = y - 12;
        if (tx + w + 4 > limitW) {
            tx = Math.max(4, x - 16 - w);
        }
        if (ty + h + 4 > limitH) {
            ty = (int) limitH - h - 4;
        }
        ty = Math.max(4, ty);

        Rectangle saved = scissor;
        scissor = null;
        m_280509_(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
        m_280024_(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0x505000FF, 0x5028007F);
        m_280509_(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xF0100010);
        int lineY = ty;
        for (int i = 0; i < lines.size(); i++) {
            m_280056_(font, lines.get(i).getString(), tx, lineY, 0xFFFFFFFF, true);
            lineY += i == 0 ? 12 : 10;
        }
        scissor = saved;
    }

    /** Stand-in: writes what has been painted as a PNG file. */
    public void savePng(Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        ImageIO.write(image, "png", path.toFile());
    }

    private Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        if (scissor != null) {
            g.setClip(scissor);
        }
        // Only the scale read from the pose is applied, so translations on it move nothing here,
        // whereas Minecraft runs every draw through the full pose matrix.
        g.scale(pixelScale * pose.scaleX(), pixelScale * pose.scaleY());
        return g;
    }

    private void paintText(String text, int x, int y, int color) {
        Graphics2D g = graphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(TEXT_FONT);
        g.setColor(new Color(color, true));
        // One character per Font.CHAR_WIDTH cell, so the text lines up with Font's widths.
        for (int i = 0; i < text.length(); i++) {
            g.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 8);
        }
        g.dispose();
    }

    private boolean isVisible(int x, int y, int w, int h) {
        float sx = pixelScale * pose.scaleX();
        float sy = pixelScale * pose.scaleY();
        Rectangle box = new Rectangle((int) (x * sx), (int) (y * sy), Math.max(1, (int) (w * sx)), (int) (h * sy));
        Rectangle area = scissor != null ? scissor : new Rectangle(0, 0, image.getWidth(), image.getHeight());
        return box.intersects(area);
    }
}
