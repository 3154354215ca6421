/*
 * Drives the skills screen end to end on the shared client: each test logs in a fresh player,
 * awards XP through the event handler and sets a screen, then alternates clicks, scrolls and
 * renders, asserting on the strings each render drew. Coordinates are GUI pixels of the 480 x 320
 * window, and every check needs a draw() after the last change, because the assertions read only
 * what that render collected.
 */
package net.bv.skills.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.bv.skills.SkillsMod;
import net.bv.skills.event.SkillEventHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window is 480 x 320 GUI pixels, so the screen is unscaled with its corner at (27, 17). */
class SkillsScreenTest {
    @TempDir
    Path dir;
    /**
     * One static client instance serves every test, and each test sets its own screen, so none
     * relies on the screen an earlier test left open.
     */
    final Minecraft mc = Minecraft.m_91087_();
    ServerPlayer steve;

    @BeforeEach
    void start() {
        steve = StandInHost.start(dir, SkillsMod.class).login("Steve");
    }

    private void play() {
        // The mining checks below expect Level 5 with 250/550 in this level, so level 5 begins at
        // 1500 - 250 = 1250 total XP and level 6 at 1250 + 550 = 1800.
        SkillEventHandler.awardXp(steve, "mining", 1500);
        SkillEventHandler.awardXp(steve, "farming", 400);
    }

    /**
     * Renders the open screen into a new GuiGraphics with the mouse at (mouseX, mouseY), which
     * decides which hover tooltip shows, and returns the strings that render drew; when png is
     * given, the image is also written under target.
     */
    private List<String> draw(int mouseX, int mouseY, String png) throws Exception {
        GuiGraphics g = new GuiGraphics(mc);
        mc.f_91080_.m_88315_(g, mouseX, mouseY, 0);
        if (png != null) {
            g.savePng(Path.of("target", png));
        }
        return g.drawnStrings;
    }

    private void click(int x, int y) {
        // Left-button press at (x, y) on whatever screen is open.
        mc.f_91080_.m_6375_(x, y, 0);
    }

    private void openOnMining() throws Exception {
        mc.m_91152_(new SkillsScreen());
        // One render before the click, as in the first test, which draws the screen before its
        // first click; (60, 145) is the point that test uses to switch from Combat to Mining.
        draw(0, 0, null);
        click(60, 145);
    }

    @Test
    void skillsTabOpensFromInventoryAndFollowsSkillAndScroll() throws Exception {
        play();
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        Button skills = mc.f_91080_.f_169369_.stream().filter(Button.class::isInstance).map(Button.class::cast)
                .filter(b -> b.m_6035_().getString().equals("Skills")).findFirst().orElseThrow();
        draw(0, 0, "inventory.png");
        // Clicks 5 pixels inside the button's top-left corner.
        click(skills.m_252754_() + 5, skills.m_252907_() + 5);
        assertInstanceOf(SkillsScreen.class, mc.f_91080_);

        List<String> combat = draw(0, 0, null);
        // The screen opens on Combat, which play() never touches, so it shows level 0 and a first
        // level of 60 XP.
        assertTrue(combat.containsAll(List.of("Combat", "Level 0", "0 total XP", "0/60 in this level")), combat.toString());

        click(60, 145);
        List<String> mining = draw(0, 0, "skills-tab.png");
        assertTrue(mining.containsAll(List.of("Level 5", "1500 total XP", "250/550 in this level",
                "Lv 8 - Unlock Diamond Pickaxe", "Lv 10 - Ultimine")), mining.toString());

        // A scroll of -1 with the cursor over the list at (200, 210) moves it down, so Lv 8 leaves
        // the view and Lv 15 comes in.
        mc.f_91080_.m_6050_(200, 210, -1);
        List<String> scrolled = draw(0, 0, null);
        assertFalse(scrolled.contains("Lv 8 - Unlock Diamond Pickaxe"), scrolled.toString());
        assertTrue(scrolled.contains("Lv 15 - Fortune II"), scrolled.toString());

        click(400, 285);
        assertInstanceOf(InventoryScreen.class, mc.f_91080_);
    }

    @Test
    void rewardsTabShowsStatesTooltipAndScrolls() throws Exception {
        play();
        openOnMining();
        click(241, 30);
        // With the mouse at (200, 90) over the Lv 3 row, the Fortune I, Level 3 Reward and Status:
        // Unlocked tooltip lines are drawn as well.
        List<String> drawn = draw(200, 90, "rewards-tab.png");
        assertTrue(drawn.containsAll(List.of("Mining Reward Path", "Lv 3", "Unlocked", "Lv 5", "Current", "Lv 8", "Locked",
                "Fortune I", "Level 3 Reward", "Status: Unlocked")), drawn.toString());

        mc.f_91080_.m_6050_(200, 120, -1);
        List<String> scrolled = draw(0, 0, null);
        assertFalse(scrolled.contains("Lv 3"), scrolled.toString());
        assertTrue(scrolled.contains("Lv 15"), scrolled.toString());
    }

    @Test
    void buffsTabShowsNothingForNewPlayerThenEarnedBuffs() throws Exception {
        openOnMining();
        click(329, 30);
        List<String> fresh = draw(0, 0, null);
        assertTrue(fresh.containsAll(List.of("No active buffs", "No abilities", "Mining")), fresh.toString());
        assertEquals(5, Collections.frequency(fresh, "0"), fresh.toString());

        // XP is awarded only after the fresh check, and a new screen is opened so the buffs tab is
        // drawn again from the player's current skills.
        play();
        openOnMining();
        click(329, 30);
        List<String> drawn = draw(0, 0, "buffs-tab.png");
        assertTrue(drawn.containsAll(List.of("Fortune I", "Bonus Yield", "5", "3")), drawn.toString());
        assertFalse(drawn.contains("No active buffs"), drawn.toString());
    }
}
