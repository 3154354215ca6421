/*
 * Draws a fixed 426 by 286 skills window, scaled down to fit small windows, with a sorted skill
 * list on the left and a tabbed main panel showing progress, the reward path or active buffs and
 * abilities. Every frame, rendering computes the scale and centred origin, rebuilds the tab and
 * skill hit rectangles, then draws. The click, tooltip and scroll handlers reuse those rectangles
 * after turning raw mouse positions into the same logical coordinates. Reward entries and buff and
 * ability lines are cached by rebuildStaticData, which runs on setup and on each skill change.
 * Scroll offsets persist between frames and are clamped on every draw and wheel event.
 */
package net.bv.skills.ui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.reward.AbilityUnlockReward;
import net.bv.skills.reward.CommandReward;
import net.bv.skills.reward.EnchantmentBuffReward;
import net.bv.skills.reward.ItemReward;
import net.bv.skills.reward.MoneyReward;
import net.bv.skills.reward.RewardManager;
import net.bv.skills.reward.SkillReward;
import net.bv.skills.reward.UnlockItemReward;
import net.bv.skills.skill.Skill;
import net.bv.skills.skill.SkillRegistry;
import net.bv.skills.utils.SkillUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SkillsScreen extends Screen {
    /**
     * Colours are ARGB ints, so the top byte is alpha. The 0xF0 backgrounds are almost opaque,
     * while the 0x55 entry tints let the panel show through.
     */
    private static final int BG_TOP = 0xF0130D1D;
    private static final int BG_BOTTOM = 0xF01C1232;
    private static final int FRAME_OUTER = 0xFF120C1A;
    private static final int FRAME_INNER = 0xEE21172E;
    private static final int PANEL = 0xCC160F23;
    private static final int PANEL_SOFT = 0x99251937;
    private static final int HEADER = 0xFF3E2855;
    private static final int BORDER_DARK = 0xFF5B4476;
    private static final int BORDER_LIGHT = 0xFFE1C27A;
    private static final int BORDER_MID = 0xFF8C6EB0;
    private static final int TEXT_MAIN = 0xFFF7E8C4;
    private static final int TEXT_DIM = 0xFFB9A9C9;
    private static final int TEXT_GOLD = 0xFFFFD46A;
    private static final int TEXT_GREEN = 0xFF7AE082;
    private static final int TEXT_RED = 0xFFFF8D8D;
    private static final int TEXT_BLUE = 0xFF9ED5FF;
    private static final int TEXT_PURPLE = 0xFFD1AEFF;
    private static final int BAR_BG = 0xFF0E0814;
    private static final int BAR_FILL = 0xFF4FD98A;
    private static final int ENTRY_LOCKED = 0x55332543;
    private static final int ENTRY_CURRENT = 0x556A5520;
    private static final int ENTRY_UNLOCKED = 0x5530583A;
    private static final int ENTRY_HOVER = 0x33FFFFFF;

    /**
     * Every layout constant below is in logical units inside this 426 by 286 frame. The pose scale
     * set during rendering turns them into screen pixels.
     */
    private static final int SCREEN_W = 426;
    private static final int SCREEN_H = 286;
    private static final int SCREEN_MARGIN = 8;

    private static final int LEFT_PANEL_X = 10;
    private static final int LEFT_PANEL_Y = 38;
    private static final int LEFT_PANEL_W = 96;
    private static final int LEFT_PANEL_H = 208;

    private static final int MAIN_PANEL_X = 110;
    private static final int MAIN_PANEL_Y = 38;
    private static final int MAIN_PANEL_W = 306;
    private static final int MAIN_PANEL_H = 208;
    /**
     * The footer ends at x 358 (10 + 348), which keeps it left of the Done button placed at x 368
     * (SCREEN_W - 58).
     */
    private static final int FOOTER_X = 10;
    private static final int FOOTER_Y = 250;
    private static final int FOOTER_W = 348;
    private static final int FOOTER_H = 24;

    /**
     * Tab switches keep their own scroll offsets. Only a skill change resets them, through
     * rebuildStaticData.
     */
    private Tab selectedTab = Tab.SKILLS;
    /**
     * Stays null when the registry holds no skills, and rendering then shows "No skills loaded."
     * in place of the tab content.
     */
    private String selectedSkillId = null;
    private Button doneButton;

    /**
     * These offsets count rows, not pixels. Each is clamped to 0..maxScroll when its list is drawn
     * and when the wheel moves it.
     */
    private int rewardsScroll = 0;
    private int buffsScroll = 0;
    private int skillsPreviewScroll = 0;

    /**
     * Both lists are refilled at the start of each render and are only read afterwards. Before the
     * first frame they are empty, so clicks and tooltips find nothing to hit.
     */
    private final List<SimpleRect> skillRects = new ArrayList<>();
    private final List<SimpleRect> tabRects = new ArrayList<>();

    /**
     * Holds one entry per reward of the selected skill, ordered by level. The skills tab preview,
     * the rewards tab, tooltips and wheel handling all index into it.
     */
    private final List<RewardEntry> rewardEntries = new ArrayList<>();
    /**
     * These are snapshots of the player's capability taken at the last rebuild. They are not
     * refreshed each frame.
     */
    private final List<String> activeBuffLines = new ArrayList<>();
    private final List<String> activeAbilityLines = new ArrayList<>();

    public SkillsScreen() {
        super(Component.m_237113_("Skills"));
    }

    /**
     * Picks a valid skill before rebuilding the cached data, because rebuildStaticData reads the
     * selected skill. It then adds the Done button at the frame's bottom-right, 48 by 18 at (368,
     * 262) from the frame origin.
     */
    @Override
    protected void m_7856_() {
        ensureSelectedSkill();
        rebuildStaticData();

        int panelX = this.left();
        int panelY = this.top();

        // The button position is in logical units. It lines up with the frame because the parent
        // render call receives logical mouse coordinates under the same pose scale.
        this.doneButton = this.m_142416_(
                Button.m_253074_(Component.m_237113_("Done"), btn -> m_7379_())
                        .m_252794_(panelX + SCREEN_W - 58, panelY + SCREEN_H - 24)
                        .m_253046_(48, 18)
                        .m_253136_()
        );
    }

    /**
     * Keeps the current selection if the registry still has it. Otherwise it falls back to the
     * alphabetically first id, for example "combat" before "mining". With an empty registry it
     * leaves the field as it was.
     */
    private void ensureSelectedSkill() {
        if (selectedSkillId != null && SkillRegistry.hasSkill(selectedSkillId)) {
            return;
        }

        List<String> ids = new ArrayList<>(SkillRegistry.getAllSkills().keySet());
        // Sorting by string order makes the default match the first row of the skill list, which
        // is sorted by the same key order.
        ids.sort(String::compareTo);

        if (!ids.isEmpty()) {
            selectedSkillId = ids.get(0);
        }
    }

    /**
     * Flattens the selected skill's level-to-rewards map into rewardEntries and snapshots the
     * player's buffs and abilities as display strings. It ends by resetting all three scroll
     * offsets.
     */
    private void rebuildStaticData() {
        rewardEntries.clear();
        activeBuffLines.clear();
        activeAbilityLines.clear();

        Skill selectedSkill = getSelectedSkill();
        if (selectedSkill != null) {
            Map<Integer, List<SkillReward>> rewardMap =
                    RewardManager.getAllRewardsForSkill(selectedSkill.getId());

            List<Map.Entry<Integer, List<SkillReward>>> sorted = new ArrayList<>(rewardMap.entrySet());
            // List.sort is stable, so rewards that share a level keep the order of their source
            // list after sorting by level.
            sorted.sort(Comparator.comparingInt(Map.Entry::getKey));

            for (Map.Entry<Integer, List<SkillReward>> entry : sorted) {
                for (SkillReward reward : entry.getValue()) {
                    rewardEntries.add(new RewardEntry(entry.getKey(), reward));
                }
            }
        }

        // With no local player, both line lists stay empty, and the buffs tab shows its "No active
        // buffs" and "No abilities" placeholders.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(skills -> {
                List<Map.Entry<String, Integer>> buffs = new ArrayList<>(skills.getAllEnchantmentBuffs().entrySet());
                buffs.sort(Map.Entry.comparingByKey());
                for (Map.Entry<String, Integer> buff : buffs) {
                    activeBuffLines.add(
                            SkillUiHelper.formatBuffName(buff.getKey())
                                    + " "
                                    + SkillUiHelper.romanNumeral(buff.getValue())
                    );
                }

                List<Map.Entry<String, Integer>> abilities = new ArrayList<>(skills.getAllAbilities().entrySet());
                abilities.sort(Map.Entry.comparingByKey());
                for (Map.Entry<String, Integer> ability : abilities) {
                    // A level-1 ability shows just its name, while a level-3 ability gets " " plus
                    // the helper's roman numeral for 3.
                    String suffix = ability.getValue() > 1
                            ? " " + SkillUiHelper.romanNumeral(ability.getValue())
                            : "";
                    activeAbilityLines.add(SkillUiHelper.formatAbilityName(ability.getKey()) + suffix);
                }
            });
        }

        // Offsets from the previous skill could point past a shorter list. Rendering would clamp
        // them anyway, but a new skill always starts at the top.
        this.rewardsScroll = 0;
        this.buffsScroll = 0;
        this.skillsPreviewScroll = 0;
    }

    private Skill getSelectedSkill() {
        return selectedSkillId == null ? null : SkillRegistry.getSkill(selectedSkillId);
    }

    // Shrinks the fixed-size layout so it fits into small windows; never enlarges it.
    private float screenScale() {
        float availableW = Math.max(1, this.f_96543_ - SCREEN_MARGIN);
        float availableH = Math.max(1, this.f_96544_ - SCREEN_MARGIN);
        // Example: a 300 by 200 window gives 292/426 ≈ 0.685 and 192/286 ≈ 0.671, so the scale is
        // 0.671. A 1000 by 600 window gives about 2.07, which the clamp caps at 1.0.
        float fit = Math.min(availableW / SCREEN_W, availableH / SCREEN_H);
        return Mth.m_14036_(fit, 0.1f, 1.0f);
    }

    /**
     * Centres the frame in logical units, not screen pixels. With scale 0.671 and width 300,
     * 300/0.671 ≈ 447 and (447 - 426)/2 rounds to 10. Wider frames clamp at 0 rather than going
     * negative.
     */
    private int left() {
        return Math.max(0, Math.round((this.f_96543_ / screenScale() - SCREEN_W) / 2.0f));
    }

    private int top() {
        return Math.max(0, Math.round((this.f_96544_ / screenScale() - SCREEN_H) / 2.0f));
    }

    /**
     * Inverts the pose scale so hit tests compare against logical rectangles. At scale 0.5, screen
     * x 301 becomes floor(602) = 602.
     */
    private int logicalMouseX(double mouseX) {
        return (int) Math.floor(mouseX / screenScale());
    }

    private int logicalMouseY(double mouseY) {
        return (int) Math.floor(mouseY / screenScale());
    }

    // Scissor works in screen pixels, so the logical rectangle has to be scaled first.
    private void enableScaledScissor(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2) {
        float scale = screenScale();
        // Rounding the start down and the end up makes the clip cover every pixel the scaled
        // rectangle touches. Rounding inwards could cut off a row edge.
        guiGraphics.m_280588_(
                Mth.m_14143_(x1 * scale),
                Mth.m_14143_(y1 * scale),
                Mth.m_14167_(x2 * scale),
                Mth.m_14167_(y2 * scale)
        );
    }

    /**
     * Draws the frame, panels, parent widgets, tabs, skill list, active tab, footer and tooltips
     * in that order under one scaled pose. Tooltips come last so they paint over everything else.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn before the scale is applied, so it fills the whole window in
        // screen pixels.
        this.m_280273_(guiGraphics);

        float scale = screenScale();
        int logicalMouseX = logicalMouseX(mouseX);
        int logicalMouseY = logicalMouseY(mouseY);
        int x = left();
        int y = top();
        // Only a scale is applied, with no translation. Logical coordinates therefore already
        // include the centred left and top offsets.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1f);

        try {
            drawMainFrame(guiGraphics, x, y, SCREEN_W, SCREEN_H);
            drawPanels(guiGraphics, x, y);
            drawTitle(guiGraphics, x, y);

            // Hit rectangles must be rebuilt before drawTabs, drawSkillList and renderTooltips,
            // because those index tabRects and skillRects by position.
            this.buildInteractionRects(x, y);
            // Passing logical rather than raw mouse coordinates keeps the Done button's hover
            // state aligned with its scaled position.
            super.m_88315_(guiGraphics, logicalMouseX, logicalMouseY, partialTick);
            drawTabs(guiGraphics, logicalMouseX, logicalMouseY);
            drawSkillList(guiGraphics, logicalMouseX, logicalMouseY);

            Skill skill = getSelectedSkill();
            // The early return still runs the finally block, so the pushed pose is always popped
            // and later drawing is not left scaled.
            if (skill == null) {
                guiGraphics.m_280056_(this.f_96547_, "No skills loaded.", x + 120, y + 54, TEXT_RED, false);
                return;
            }

            switch (selectedTab) {
                case SKILLS -> renderSkillsTab(guiGraphics, skill);
                case REWARDS -> renderRewardsTab(guiGraphics, logicalMouseX, logicalMouseY, skill);
                case BUFFS -> renderBuffsTab(guiGraphics, skill);
            }

            renderFooter(guiGraphics, skill);
            renderTooltips(guiGraphics, logicalMouseX, logicalMouseY, skill);
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Lays a second, mostly transparent black gradient over the purple one to darken the lower
     * part of the window.
     */
    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, BG_TOP, BG_BOTTOM);
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0x12000000, 0x50000000);
    }

    /**
     * Each border is a 2-pixel band. Light bands sit on the top and right edges and dark bands on
     * the bottom and left. The header band covers y + 6 to y + 30, with a 1-pixel divider at y +
     * 31.
     */
    private void drawMainFrame(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, FRAME_OUTER);
        g.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, FRAME_INNER);

        g.m_280509_(x, y, x + w, y + 2, BORDER_LIGHT);
        g.m_280509_(x, y + h - 2, x + w, y + h, BORDER_DARK);
        g.m_280509_(x, y, x + 2, y + h, BORDER_DARK);
        g.m_280509_(x + w - 2, y, x + w, y + h, BORDER_LIGHT);

        g.m_280509_(x + 6, y + 6, x + w - 6, y + 30, HEADER);
        g.m_280509_(x + 6, y + 31, x + w - 6, y + 32, BORDER_MID);
    }

    private void drawPanels(GuiGraphics g, int x, int y) {
        drawPanel(g, x + LEFT_PANEL_X, y + LEFT_PANEL_Y, LEFT_PANEL_W, LEFT_PANEL_H, "Disciplines");
        drawPanel(g, x + MAIN_PANEL_X, y + MAIN_PANEL_Y, MAIN_PANEL_W, MAIN_PANEL_H, selectedTab.label());
    }

    /**
     * The 16-pixel title strip is drawn over the panel fill, and the title text sits 4 pixels down
     * inside it.
     */
    private void drawPanel(GuiGraphics g, int x, int y, int w, int h, String title) {
        g.m_280509_(x, y, x + w, y + h, PANEL);
        g.m_280509_(x, y, x + w, y + 16, HEADER);
        g.m_280509_(x, y, x + w, y + 1, BORDER_LIGHT);
        g.m_280509_(x, y + h - 1, x + w, y + h, BORDER_DARK);
        g.m_280509_(x, y, x + 1, y + h, BORDER_DARK);
        g.m_280509_(x + w - 1, y, x + w, y + h, BORDER_LIGHT);
        g.m_280056_(this.f_96547_, title, x + 6, y + 4, TEXT_GOLD, false);
    }

    private void drawTitle(GuiGraphics g, int x, int y) {
        g.m_280056_(this.f_96547_, "Bearly Vanilla Skills", x + 12, y + 12, TEXT_MAIN, false);
    }

    /**
     * Tabs are 72 wide and spaced 78 apart, starting at x + 126, in the header band at y + 10.
     * Skill rows start at y + 58 and step 22 pixels with an 18-pixel height.
     */
    private void buildInteractionRects(int x, int y) {
        skillRects.clear();
        tabRects.clear();

        int tabX = x + MAIN_PANEL_X + 16;
        int tabY = y + MAIN_PANEL_Y - 28;
        for (int i = 0; i < Tab.values().length; i++) {
            tabRects.add(new SimpleRect(tabX + i * 78, tabY, 72, 18));
        }

        // This must use the same key order as drawSkillList, renderTooltips and the click handler,
        // because all of them map index i back to a skill.
        List<Map.Entry<String, Skill>> skills = new ArrayList<>(SkillRegistry.getAllSkills().entrySet());
        skills.sort(Map.Entry.comparingByKey());

        int skillY = y + LEFT_PANEL_Y + 20;
        for (int i = 0; i < skills.size(); i++) {
            skillRects.add(new SimpleRect(x + LEFT_PANEL_X + 6, skillY + i * 22, LEFT_PANEL_W - 12, 18));
        }
    }

    /**
     * Icons and labels follow the enum's declaration order, which must match the order used to
     * build tabRects.
     */
    private void drawTabs(GuiGraphics g, int mouseX, int mouseY) {
        for (int i = 0; i < Tab.values().length; i++) {
            Tab tab = Tab.values()[i];
            SimpleRect rect = tabRects.get(i);

            // Two background colours per state (selected or not, hovered or not) make hover
            // visible even on the selected tab.
            int bg = selectedTab == tab ? 0xAA6D4E20 : PANEL_SOFT;
            if (rect.contains(mouseX, mouseY)) {
                bg = selectedTab == tab ? 0xCC7C5B25 : 0xAA332548;
            }

            g.m_280509_(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, bg);
            g.m_280509_(rect.x, rect.y, rect.x + rect.w, rect.y + 1, BORDER_LIGHT);
            g.m_280509_(rect.x, rect.y + rect.h - 1, rect.x + rect.w, rect.y + rect.h, BORDER_DARK);

            ItemStack icon = getTabIcon(tab);
            g.m_280480_(icon, rect.x + 4, rect.y + 1);
            g.m_280056_(this.f_96547_, tab.label(), rect.x + 24, rect.y + 5, TEXT_MAIN, false);
        }
    }

    /**
     * Each row gets the skill's icon, its name trimmed to 44 pixels, and the player's level
     * right-aligned 4 pixels from the row edge.
     */
    private void drawSkillList(GuiGraphics g, int mouseX, int mouseY) {
        List<Map.Entry<String, Skill>> skills = new ArrayList<>(SkillRegistry.getAllSkills().entrySet());
        skills.sort(Map.Entry.comparingByKey());

        LocalPlayer player = Minecraft.m_91087_().f_91074_;

        for (int i = 0; i < skills.size(); i++) {
            Map.Entry<String, Skill> entry = skills.get(i);
            Skill skill = entry.getValue();
            SimpleRect rect = skillRects.get(i);

            int bg = skill.getId().equals(selectedSkillId) ? 0x887A5A21 : 0x55322543;
            if (rect.contains(mouseX, mouseY)) {
                bg = skill.getId().equals(selectedSkillId) ? 0xAA8D6926 : 0x773B2C57;
            }

            g.m_280509_(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, bg);
            g.m_280509_(rect.x, rect.y, rect.x + rect.w, rect.y + 1, BORDER_LIGHT);
            g.m_280509_(rect.x, rect.y + rect.h - 1, rect.x + rect.w, rect.y + rect.h, BORDER_DARK);

            g.m_280480_(getSkillIcon(skill.getId()), rect.x + 2, rect.y + 1);

            String skillName = trimToWidth(this.f_96547_, skill.getName(), 44);
            g.m_280056_(this.f_96547_, skillName, rect.x + 22, rect.y + 5, TEXT_MAIN, false);

            // A missing capability shows level 0. With no local player, the level text is omitted.
            if (player != null) {
                int level = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                        .map(cap -> cap.getLevel(skill.getId()))
                        .orElse(0);

                String lv = String.valueOf(level);
                int lvW = this.f_96547_.m_92895_(lv);
                g.m_280056_(this.f_96547_, lv, rect.x + rect.w - 4 - lvW, rect.y + 5, TEXT_GOLD, false);
            }
        }
    }

    /**
     * Lays out the sections top-down from titleY = y + 60. The description starts at y + 80, the
     * progress label at y + 122, the bar at y + 132, the stats at y + 146, the "Upcoming unlocks"
     * label at y + 166 and the preview box at y + 178.
     */
    private void renderSkillsTab(GuiGraphics g, Skill skill) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        int xp = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(cap -> cap.getXp(skill.getId()))
                .orElse(0);

        int level = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(cap -> cap.getLevel(skill.getId()))
                .orElse(0);

        int x = this.left();
        int y = this.top();

        int contentX = x + MAIN_PANEL_X + 10;
        int contentW = MAIN_PANEL_W - 26;
        int titleY = y + MAIN_PANEL_Y + 22;

        g.m_280480_(getSkillIcon(skill.getId()), contentX, titleY - 2);
        g.m_280056_(this.f_96547_, skill.getName(), contentX + 22, titleY + 2, TEXT_MAIN, false);

        String levelText = "Level " + level;
        // Right-aligns the level text so it ends 34 units before the frame's right edge, whatever
        // its width.
        g.m_280056_(this.f_96547_, levelText, x + SCREEN_W - 34 - this.f_96547_.m_92895_(levelText), titleY + 2, TEXT_GOLD, false);

        int descY = titleY + 20;
        drawWrappedText(g, SkillUiHelper.getSkillDescription(skill), contentX, descY, contentW - 6, TEXT_DIM, 4);

        int progressLabelY = descY + 42;
        g.m_280056_(this.f_96547_, "Progress to next level", contentX, progressLabelY, TEXT_BLUE, false);

        int barY = progressLabelY + 10;
        // The helper receives SkillUtils.xpForLevel as the threshold function, so the bar uses the
        // same curve as the numeric stats below it.
        float progress = SkillUiHelper.getProgress(skill.getId(), xp, level, SkillUtils::xpForLevel);

        int barW = 258;
        int barH = 10;
        g.m_280509_(contentX, barY, contentX + barW, barY + barH, BAR_BG);
        // Fill width is 258 × progress, with a minimum of 2, so even 0 progress shows a sliver.
        // For example, 0.5 fills 129 pixels.
        g.m_280509_(contentX, barY, contentX + Math.max(2, (int) (barW * progress)), barY + barH, BAR_FILL);
        g.m_280509_(contentX, barY, contentX + barW, barY + 1, BORDER_LIGHT);
        g.m_280509_(contentX, barY + barH - 1, contentX + barW, barY + barH, BORDER_DARK);

        // Example: level 3 with thresholds of 100 at level 3 and 250 at level 4 and 160 total XP
        // shows "60/150 in this level". The max(1, ...) keeps the denominator above 0 when two
        // thresholds are equal.
        int currentLevelXp = SkillUtils.xpForLevel(skill.getId(), level);
        int nextLevelXp = SkillUtils.xpForLevel(skill.getId(), level + 1);
        int inLevel = Math.max(0, xp - currentLevelXp);
        int needed = Math.max(1, nextLevelXp - currentLevelXp);

        int statsY = barY + 14;
        g.m_280056_(this.f_96547_, xp + " total XP", contentX, statsY, TEXT_MAIN, false);
        g.m_280056_(this.f_96547_, inLevel + "/" + needed + " in this level", contentX + 116, statsY, TEXT_DIM, false);

        int upcomingY = statsY + 20;
        g.m_280056_(this.f_96547_, "Upcoming unlocks", contentX, upcomingY, TEXT_PURPLE, false);

        int previewX = contentX;
        int previewY = upcomingY + 12;
        int previewW = 262;
        int previewH = 56;
        int entryH = 18;

        // The preview only lists rewards for levels above the current one. An entry at exactly the
        // current level counts as reached and is left out.
        List<RewardEntry> upcomingEntries = new ArrayList<>();
        for (RewardEntry entry : rewardEntries) {
            if (entry.level > level) {
                upcomingEntries.add(entry);
            }
        }

        // A 56-pixel box with 18-pixel rows shows 3 rows. With 5 upcoming entries, the offset can
        // go up to 2.
        int visibleRows = Math.max(1, previewH / entryH);
        int maxScroll = Math.max(0, upcomingEntries.size() - visibleRows);
        skillsPreviewScroll = Mth.m_14045_(skillsPreviewScroll, 0, maxScroll);

        g.m_280509_(previewX, previewY - 2, previewX + previewW, previewY + previewH, 0x22120D1A);
        g.m_280509_(previewX, previewY - 2, previewX + previewW, previewY - 1, BORDER_LIGHT);
        g.m_280509_(previewX, previewY + previewH - 1, previewX + previewW, previewY + previewH, BORDER_DARK);

        enableScaledScissor(g, previewX, previewY, previewX + previewW, previewY + previewH);
        for (int i = 0; i < upcomingEntries.size(); i++) {
            int drawIndex = i - skillsPreviewScroll;
            int listY = previewY + drawIndex * entryH;
            // Rows fully outside the box are skipped. Rows that overlap an edge are drawn and cut
            // by the scissor.
            if (listY + entryH < previewY || listY > previewY + previewH) {
                continue;
            }

            RewardEntry entry = upcomingEntries.get(i);
            g.m_280509_(previewX, listY - 2, previewX + previewW, listY + 14, 0x442F2341);
            g.m_280480_(getRewardIcon(entry.reward), previewX + 4, listY - 2);

            String line = "Lv " + entry.level + " - " + SkillUiHelper.getRewardDisplayText(entry.reward);
            g.m_280056_(this.f_96547_, trimToWidth(this.f_96547_, line, previewW - 36), previewX + 24, listY + 2, TEXT_MAIN, false);
        }
        // Clipping is switched off before the scrollbar and the empty message so they are not cut
        // by the preview box.
        g.m_280618_();

        drawScrollBar(g, previewX + previewW - 4, previewY, previewH, upcomingEntries.size(), entryH, skillsPreviewScroll);

        if (upcomingEntries.isEmpty()) {
            g.m_280056_(this.f_96547_, "No future unlocks configured.", previewX, previewY + 2, TEXT_DIM, false);
        }
    }

    /**
     * Lists every reward of the skill in 26-pixel rows inside a 154-pixel clipped area. Each row
     * is coloured by its level relative to the player's current level.
     */
    private void renderRewardsTab(GuiGraphics g, int mouseX, int mouseY, Skill skill) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        int level = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(cap -> cap.getLevel(skill.getId()))
                .orElse(0);

        int x = this.left();
        int y = this.top();

        int contentX = x + MAIN_PANEL_X + 8;
        int contentY = y + MAIN_PANEL_Y + 28;
        int listW = MAIN_PANEL_W - 20;
        int listH = 154;
        int entryH = 26;

        g.m_280056_(this.f_96547_, skill.getName() + " Reward Path", contentX, y + MAIN_PANEL_Y + 16, TEXT_MAIN, false);
        g.m_280056_(this.f_96547_, "Wheel: scroll", x + 326, y + MAIN_PANEL_Y + 16, TEXT_DIM, false);

        enableScaledScissor(g, contentX, contentY, contentX + listW, contentY + listH);
        // 154 / 26 gives 5 full rows. With 8 entries, the offset ranges from 0 to 3.
        int maxScroll = Math.max(0, rewardEntries.size() - (listH / entryH));
        rewardsScroll = Mth.m_14045_(rewardsScroll, 0, maxScroll);

        for (int i = 0; i < rewardEntries.size(); i++) {
            int drawIndex = i - rewardsScroll;
            int entryY = contentY + drawIndex * entryH;
            if (entryY + entryH < contentY || entryY > contentY + listH) {
                continue;
            }

            RewardEntry entry = rewardEntries.get(i);
            SimpleRect rect = new SimpleRect(contentX, entryY, listW - 8, 22);

            int bg;
            int leftText;
            String state;

            // Example at player level 5: an entry for level 3 is Unlocked, one for level 5 is
            // Current, and one for level 7 is Locked.
            if (level > entry.level) {
                bg = ENTRY_UNLOCKED;
                leftText = TEXT_GREEN;
                state = "Unlocked";
            } else if (level == entry.level) {
                bg = ENTRY_CURRENT;
                leftText = TEXT_GOLD;
                state = "Current";
            } else {
                bg = ENTRY_LOCKED;
                leftText = TEXT_DIM;
                state = "Locked";
            }

            g.m_280509_(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, bg);
            if (rect.contains(mouseX, mouseY)) {
                g.m_280509_(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h, ENTRY_HOVER);
            }
            g.m_280509_(rect.x, rect.y, rect.x + rect.w, rect.y + 1, BORDER_LIGHT);
            g.m_280509_(rect.x, rect.y + rect.h - 1, rect.x + rect.w, rect.y + rect.h, BORDER_DARK);

            g.m_280480_(getRewardIcon(entry.reward), rect.x + 4, rect.y + 3);

            String levelLabel = "Lv " + entry.level;
            int levelLabelX = rect.x + 24;
            int levelLabelWidth = this.f_96547_.m_92895_(levelLabel);
            g.m_280056_(this.f_96547_, levelLabel, levelLabelX, rect.y + 4, leftText, false);

            // Text is laid out left to right (level label, state, reward name), while the type tag
            // is right-aligned. The reward name gets whatever width is left between the state and
            // the type.
            int stateX = levelLabelX + levelLabelWidth + 8;
            g.m_280056_(this.f_96547_, state, stateX, rect.y + 4, leftText, false);

            String type = trimToWidth(this.f_96547_, getShortRewardType(entry.reward), 56);
            int typeWidth = this.f_96547_.m_92895_(type);
            int typeX = rect.x + rect.w - 8 - typeWidth;
            g.m_280056_(this.f_96547_, type, typeX, rect.y + 4, TEXT_PURPLE, false);

            int rewardTextX = stateX + this.f_96547_.m_92895_(state) + 10;
            // The 40-pixel minimum keeps some of the name visible when the type tag leaves little
            // room, even if the name then runs under the tag.
            int rewardTextWidth = Math.max(40, typeX - rewardTextX - 8);
            String rewardName = trimToWidth(this.f_96547_, SkillUiHelper.getRewardDisplayText(entry.reward), rewardTextWidth);
            g.m_280056_(this.f_96547_, rewardName, rewardTextX, rect.y + 4, TEXT_MAIN, false);
        }
        g.m_280618_();

        drawScrollBar(g, contentX + listW - 4, contentY, listH, rewardEntries.size(), entryH, rewardsScroll);

        if (rewardEntries.isEmpty()) {
            g.m_280056_(this.f_96547_, "No rewards configured for this skill.", contentX, contentY + 4, TEXT_DIM, false);
        }
    }

    /**
     * Shows buffs and abilities in two side-by-side columns that scroll together under one offset.
     * The skill is used only for the "Focused skill" summary line.
     */
    private void renderBuffsTab(GuiGraphics g, Skill skill) {
        int x = this.left();
        int y = this.top();

        int contentX = x + MAIN_PANEL_X + 10;
        int contentY = y + MAIN_PANEL_Y + 28;
        int listH = 152;
        int lineH = 18;

        g.m_280056_(this.f_96547_, "Active Buffs", contentX, y + MAIN_PANEL_Y + 16, TEXT_BLUE, false);
        g.m_280056_(this.f_96547_, "Abilities", contentX + 150, y + MAIN_PANEL_Y + 16, TEXT_PURPLE, false);
        g.m_280056_(this.f_96547_, "Wheel: scroll", x + 326, y + MAIN_PANEL_Y + 16, TEXT_DIM, false);

        // 152 / 18 gives 8 rows. The scroll range follows the longer of the two lists, so the
        // shorter column leaves blank rows at the bottom.
        int rowsVisible = listH / lineH;
        int maxScroll = Math.max(0, Math.max(activeBuffLines.size(), activeAbilityLines.size()) - rowsVisible);
        buffsScroll = Mth.m_14045_(buffsScroll, 0, maxScroll);

        // Row backgrounds are drawn for all 8 slots even when they are empty, so the grid keeps
        // its shape.
        for (int i = 0; i < rowsVisible; i++) {
            int idx = i + buffsScroll;
            int rowY = contentY + i * lineH;

            g.m_280509_(contentX, rowY, contentX + 128, rowY + 14, 0x442F2341);
            g.m_280509_(contentX + 144, rowY, contentX + 272, rowY + 14, 0x44232D49);

            if (idx < activeBuffLines.size()) {
                g.m_280480_(new ItemStack(Items.f_42690_), contentX + 2, rowY - 1);
                g.m_280056_(this.f_96547_, trimToWidth(this.f_96547_, activeBuffLines.get(idx), 94), contentX + 22, rowY + 3, TEXT_GREEN, false);
            } else if (i == 0 && activeBuffLines.isEmpty()) {
                g.m_280056_(this.f_96547_, "No active buffs", contentX + 6, rowY + 3, TEXT_DIM, false);
            }

            if (idx < activeAbilityLines.size()) {
                g.m_280480_(new ItemStack(Items.f_42686_), contentX + 146, rowY - 1);
                g.m_280056_(this.f_96547_, trimToWidth(this.f_96547_, activeAbilityLines.get(idx), 94), contentX + 166, rowY + 3, TEXT_BLUE, false);
            } else if (i == 0 && activeAbilityLines.isEmpty()) {
                g.m_280056_(this.f_96547_, "No abilities", contentX + 150, rowY + 3, TEXT_DIM, false);
            }
        }

        // The scrollbar is sized by the longer list, matching the shared offset.
        drawScrollBar(g, x + 398, contentY, listH,
                Math.max(activeBuffLines.size(), activeAbilityLines.size()), lineH, buffsScroll);

        int summaryY = y + 226;
        g.m_280056_(this.f_96547_, "Focused skill:", contentX, summaryY, TEXT_GOLD, false);
        g.m_280056_(this.f_96547_, trimToWidth(this.f_96547_, skill.getName(), 110), contentX + 70, summaryY, TEXT_MAIN, false);
    }

    /**
     * Puts name, level, total XP, progress within the level and the XP still needed on one line,
     * trimmed to 332 pixels so it fits inside the footer.
     */
    private void renderFooter(GuiGraphics g, Skill skill) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        int xp = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(cap -> cap.getXp(skill.getId()))
                .orElse(0);

        int level = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(cap -> cap.getLevel(skill.getId()))
                .orElse(0);

        int x = this.left();
        int y = this.top();

        int nextLevelXp = SkillUtils.xpForLevel(skill.getId(), level + 1);
        int currentLevelXp = SkillUtils.xpForLevel(skill.getId(), level);
        // Clamped at 0 so that XP already past the next threshold shows "Next in 0" rather than a
        // negative number.
        int remaining = Math.max(0, nextLevelXp - xp);
        String footer = skill.getName()
                + " | Lv " + level
                + " | XP " + xp
                + " | In Level " + Math.max(0, xp - currentLevelXp) + "/" + Math.max(1, nextLevelXp - currentLevelXp)
                + " | Next in " + remaining;

        g.m_280056_(this.f_96547_, trimToWidth(this.f_96547_, footer, FOOTER_W - 16), x + FOOTER_X + 8, y + FOOTER_Y + 9, TEXT_MAIN, false);
    }

    /**
     * Checks hover in order of priority (tabs, then skill rows, then reward rows on the rewards
     * tab) and draws at most one tooltip.
     */
    private void renderTooltips(GuiGraphics g, int mouseX, int mouseY, Skill skill) {
        for (int i = 0; i < tabRects.size(); i++) {
            if (tabRects.get(i).contains(mouseX, mouseY)) {
                g.m_280557_(this.f_96547_, Component.m_237113_("Open " + Tab.values()[i].label() + " tab"), mouseX, mouseY);
                return;
            }
        }

        List<Map.Entry<String, Skill>> skills = new ArrayList<>(SkillRegistry.getAllSkills().entrySet());
        skills.sort(Map.Entry.comparingByKey());

        for (int i = 0; i < skillRects.size() && i < skills.size(); i++) {
            if (skillRects.get(i).contains(mouseX, mouseY)) {
                Skill hoveredSkill = skills.get(i).getValue();
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.m_237113_(hoveredSkill.getName()));
                tooltip.add(Component.m_237113_(SkillUiHelper.getSkillDescription(hoveredSkill)));
                g.m_280677_(this.f_96547_, tooltip, Optional.empty(), mouseX, mouseY);
                return;
            }
        }

        // Rebuilds the reward row positions from the current rewardsScroll, because the rewards
        // tab does not store its row rectangles.
        if (selectedTab == Tab.REWARDS) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            int currentLevel = 0;
            if (player != null) {
                currentLevel = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                        .map(cap -> cap.getLevel(skill.getId()))
                        .orElse(0);
            }

            int x = this.left();
            int y = this.top();
            int contentX = x + MAIN_PANEL_X + 8;
            int contentY = y + MAIN_PANEL_Y + 28;
            int entryH = 26;
            int listH = 154;

            // Rows above the scroll offset are skipped. The loop stops at the first row that
            // starts below the list, since later rows are lower still.
            for (int i = 0; i < rewardEntries.size(); i++) {
                int drawIndex = i - rewardsScroll;
                if (drawIndex < 0) {
                    continue;
                }

                int entryY = contentY + drawIndex * entryH;
                if (entryY > contentY + listH) {
                    break;
                }

                SimpleRect rect = new SimpleRect(contentX, entryY, MAIN_PANEL_W - 28, 22);
                if (rect.contains(mouseX, mouseY)) {
                    RewardEntry entry = rewardEntries.get(i);
                    List<Component> tooltip = new ArrayList<>();
                    tooltip.add(Component.m_237113_("Level " + entry.level + " Reward"));
                    tooltip.add(Component.m_237113_(SkillUiHelper.getRewardDisplayText(entry.reward)));
                    tooltip.add(Component.m_237113_(SkillUiHelper.getRewardFlavorText(entry.reward)));
                    if (currentLevel > entry.level) {
                        tooltip.add(Component.m_237113_("Status: Unlocked"));
                    } else if (currentLevel == entry.level) {
                        tooltip.add(Component.m_237113_("Status: Current milestone"));
                    } else {
                        tooltip.add(Component.m_237113_("Status: Locked"));
                    }
                    g.m_280677_(this.f_96547_, tooltip, Optional.empty(), mouseX, mouseY);
                    return;
                }
            }
        }
    }

    /**
     * An exhaustive switch over Tab, so adding a tab requires an icon case here, as well as a case
     * in the render switch.
     */
    private ItemStack getTabIcon(Tab tab) {
        return switch (tab) {
            case SKILLS -> new ItemStack(Items.f_42612_);
            case REWARDS -> new ItemStack(Items.f_42009_);
            case BUFFS -> new ItemStack(Items.f_42690_);
        };
    }

    /**
     * Only these five skill ids have dedicated icons. Any other id, including ones added through
     * the registry, gets the default icon.
     */
    private ItemStack getSkillIcon(String skillId) {
        return switch (skillId) {
            case "mining" -> new ItemStack(Items.f_42385_);
            case "fishing" -> new ItemStack(Items.f_42523_);
            case "farming" -> new ItemStack(Items.f_42405_);
            case "combat" -> new ItemStack(Items.f_42383_);
            case "riding" -> new ItemStack(Items.f_42450_);
            default -> new ItemStack(Items.f_42517_);
        };
    }

    /**
     * Picks an icon according to the reward's subtype. Checks run in the order written, and the
     * first match wins.
     */
    private ItemStack getRewardIcon(SkillReward reward) {
        if (reward instanceof EnchantmentBuffReward buffReward) {
            return switch (buffReward.getBuffType()) {
                case SHARPNESS, LOOTING -> new ItemStack(Items.f_42383_);
                case POWER -> new ItemStack(Items.f_42411_);
                case PROTECTION -> new ItemStack(Items.f_42740_);
                case FEATHER_FALLING -> new ItemStack(Items.f_42402_);
                case LUCK_OF_THE_SEA, LURE -> new ItemStack(Items.f_42523_);
                default -> new ItemStack(Items.f_42690_);
            };
        }

        if (reward instanceof AbilityUnlockReward abilityReward) {
            String baseId = abilityReward.getBaseAbilityId();
            // Ability ids are matched by prefix, so ids that carry level or variant suffixes still
            // get the icon of their base family.
            if (baseId.startsWith("bonus_yield")) return new ItemStack(Items.f_42405_);
            if (baseId.startsWith("growth_speed")) return new ItemStack(Items.f_42499_);
            if (baseId.startsWith("golden_crop")) return new ItemStack(Items.f_42677_);
            if (baseId.startsWith("double_rewards")) return new ItemStack(Items.f_42009_);
            if (baseId.startsWith("treasure_bonus")) return new ItemStack(Items.f_42715_);
            if (baseId.startsWith("ultimine")) return new ItemStack(Items.f_42385_);
            if (baseId.startsWith("crit_chance")) return new ItemStack(Items.f_42383_);
            if (baseId.startsWith("life_steal")) return new ItemStack(Items.f_42546_);
            if (baseId.startsWith("execute")) return new ItemStack(Items.f_42393_);
            if (baseId.startsWith("adrenaline")) return new ItemStack(Items.f_42593_);
            if (baseId.startsWith("mount_speed")) return new ItemStack(Items.f_42450_);
            if (baseId.startsWith("mount_jump")) return new ItemStack(Items.f_42648_);
            if (baseId.startsWith("bonded_feeding")) return new ItemStack(Items.f_42677_);
            return new ItemStack(Items.f_42686_);
        }

        if (reward instanceof ItemReward itemReward) {
            // Item ids that fail to parse or throw while being looked up fall back to a fixed
            // icon, so a bad id in a reward does not break rendering.
            try {
                ResourceLocation id = ResourceLocation.m_135820_(itemReward.getItemId());
                if (id != null) {
                    return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                }
            } catch (Exception ignored) {
            }
            return new ItemStack(Items.f_42009_);
        }

        if (reward instanceof MoneyReward) {
            return new ItemStack(Items.f_42616_);
        }

        if (reward instanceof CommandReward) {
            return new ItemStack(Items.f_42516_);
        }

        if (reward instanceof UnlockItemReward unlockItemReward) {
            try {
                ResourceLocation id = ResourceLocation.m_135820_(unlockItemReward.getItemId());
                if (id != null) {
                    return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                }
            } catch (Exception ignored) {
            }
            return new ItemStack(Items.f_42127_);
        }

        return new ItemStack(Items.f_42517_);
    }

    /**
     * Gives fixed short labels for the known subtypes. Any other subtype falls back to the reward
     * type's own display name.
     */
    private String getShortRewardType(SkillReward reward) {
        if (reward instanceof EnchantmentBuffReward) return "Buff";
        if (reward instanceof AbilityUnlockReward) return "Ability";
        if (reward instanceof ItemReward) return "Item";
        if (reward instanceof MoneyReward) return "Money";
        if (reward instanceof CommandReward) return "Command";
        if (reward instanceof UnlockItemReward) return "Unlock";
        return reward.getType().getDisplayName();

    }

    private void drawWrappedText(GuiGraphics g, String text, int x, int y, int maxWidth, int color, int maxLines) {
        // Lines step the font's 9-pixel line height, and at most maxLines are drawn. The skills tab
        // allows 4 lines (36 pixels), which fits inside the 42-pixel gap before the progress label.
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(text), maxWidth);
        int lineY = y;
        for (int i = 0; i < Math.min(lines.size(), maxLines); i++) {
            g.m_280649_(this.f_96547_, lines.get(i), x, lineY, color, false);
            lineY += this.f_96547_.f_92710_;
        }
    }

    /**
     * Trims so the result plus "..." fits the width. For example, with width 44 and a 9-pixel
     * "...", the text is cut to 35 pixels. Text that already fits is returned unchanged.
     */
    private String trimToWidth(Font font, String text, int width) {
        if (font.m_92895_(text) <= width) {
            return text;
        }
        String trimmed = font.m_92834_(text, Math.max(0, width - font.m_92895_("...")));
        return trimmed + "...";
    }

    /**
     * The track is drawn first. When every item fits, a dim full-height bar replaces the thumb,
     * which also avoids dividing by a maxScroll of 0.
     */
    private void drawScrollBar(GuiGraphics g, int x, int y, int height, int totalItems, int itemHeight, int scroll) {
        g.m_280509_(x, y, x + 4, y + height, 0x66140F1B);
        int visible = Math.max(1, height / itemHeight);
        if (totalItems <= visible) {
            g.m_280509_(x, y, x + 4, y + height, 0x664B3A62);
            return;
        }

        int maxScroll = totalItems - visible;
        // Example: height 154, 26-pixel items, 8 in total. That gives 5 visible rows and a thumb
        // of max(14, 5/8 × 154 = 96) = 96, and an offset of 1 of 3 places it 19 pixels down.
        int thumbHeight = Math.max(14, (int) ((visible / (float) totalItems) * height));
        int thumbY = y + (int) (((float) scroll / maxScroll) * (height - thumbHeight));
        g.m_280509_(x, thumbY, x + 4, thumbY + thumbHeight, 0xCCBE9450);
        g.m_280509_(x, thumbY, x + 4, thumbY + 1, BORDER_LIGHT);
        g.m_280509_(x, thumbY + thumbHeight - 1, x + 4, thumbY + thumbHeight, BORDER_DARK);
    }

    /**
     * Hit tests use the rectangles from the last render, converted into logical coordinates. A tab
     * click changes only the tab, while a skill click also rebuilds all cached data.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        double logicalMouseX = logicalMouseX(mouseX);
        double logicalMouseY = logicalMouseY(mouseY);
        for (int i = 0; i < tabRects.size(); i++) {
            if (tabRects.get(i).contains(logicalMouseX, logicalMouseY)) {
                selectedTab = Tab.values()[i];
                return true;
            }
        }

        List<Map.Entry<String, Skill>> skills = new ArrayList<>(SkillRegistry.getAllSkills().entrySet());
        skills.sort(Map.Entry.comparingByKey());
        // Index i matches the i-th key in sorted order, which is the same order
        // buildInteractionRects used to lay out the rows.
        for (int i = 0; i < skillRects.size() && i < skills.size(); i++) {
            if (skillRects.get(i).contains(logicalMouseX, logicalMouseY)) {
                selectedSkillId = skills.get(i).getKey();
                // rebuildStaticData also resets this offset, so setting it here first changes
                // nothing.
                skillsPreviewScroll = 0;
                rebuildStaticData();
                return true;
            }
        }

        // Unhandled clicks reach the parent with logical coordinates, matching the scaled position
        // of the Done button.
        return super.m_6375_(logicalMouseX, logicalMouseY, button);
    }

    /**
     * Each active tab scrolls only while the pointer is over its list area. The maximum is
     * recomputed the same way its render method does, so an offset cannot pass the end between
     * frames.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        double logicalMouseX = logicalMouseX(mouseX);
        double logicalMouseY = logicalMouseY(mouseY);
        int x = left();
        int y = top();

        if (selectedTab == Tab.SKILLS) {
            int previewX = x + MAIN_PANEL_X + 10;
            int previewY = y + 176;
            int previewW = 262;
            int previewH = 56;
            if (logicalMouseX >= previewX && logicalMouseX <= previewX + previewW && logicalMouseY >= previewY && logicalMouseY <= previewY + previewH) {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                int level = 0;
                Skill selected = getSelectedSkill();
                if (player != null && selected != null) {
                    level = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                            .map(cap -> cap.getLevel(selected.getId()))
                            .orElse(0);
                }

                int upcomingCount = 0;
                for (RewardEntry entry : rewardEntries) {
                    if (entry.level > level) upcomingCount++;
                }
                int visible = Math.max(1, previewH / 18);
                int maxScroll = Math.max(0, upcomingCount - visible);
                // signum moves exactly one row per wheel event, whatever the delta's size. A
                // positive delta lowers the offset, which moves the list up towards its first row.
                skillsPreviewScroll = Mth.m_14045_(skillsPreviewScroll - (int) Math.signum(delta), 0, maxScroll);
                return true;
            }
        }

        if (selectedTab == Tab.REWARDS) {
            int contentX = x + MAIN_PANEL_X + 8;
            int contentY = y + MAIN_PANEL_Y + 28;
            if (logicalMouseX >= contentX && logicalMouseX <= contentX + MAIN_PANEL_W - 20
                    && logicalMouseY >= contentY && logicalMouseY <= contentY + 154) {
                // Matches the rewards tab: 154 / 26 gives 5 visible rows.
                int visible = Math.max(1, 154 / 26);
                int maxScroll = Math.max(0, rewardEntries.size() - visible);
                rewardsScroll = Mth.m_14045_(rewardsScroll - (int) Math.signum(delta), 0, maxScroll);
                return true;
            }
        }

        if (selectedTab == Tab.BUFFS) {
            int contentX = x + MAIN_PANEL_X + 10;
            int contentY = y + MAIN_PANEL_Y + 28;
            if (logicalMouseX >= contentX && logicalMouseX <= contentX + MAIN_PANEL_W - 26
                    && logicalMouseY >= contentY && logicalMouseY <= contentY + 152) {
                int visible = Math.max(1, 152 / 18);
                int maxScroll = Math.max(0, Math.max(activeBuffLines.size(), activeAbilityLines.size()) - visible);
                buffsScroll = Mth.m_14045_(buffsScroll - (int) Math.signum(delta), 0, maxScroll);
                return true;
            }
        }

        return super.m_6050_(logicalMouseX, logicalMouseY, delta);
    }

    /**
     * The Done button calls this. With a player present it replaces this screen with the inventory
     * screen, and only without a player does it fall back to the parent's close behaviour.
     */
    @Override
    public void m_7379_() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            Minecraft.m_91087_().m_91152_(new InventoryScreen(player));
            return;
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Declaration order sets each tab's position in the row and the mapping from a clicked index
     * back to a tab.
     */
    private enum Tab {
        SKILLS("Skills"),
        REWARDS("Rewards"),
        BUFFS("Buffs");

        private final String label;

        Tab(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    /**
     * The left and top edges are inside and the right and bottom edges are outside. For a rect at
     * x 10 with w 72, x 10 hits and x 82 misses.
     */
    private record SimpleRect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Pairs a reward with the level that grants it, so flattened lists can be filtered and
     * labelled by level.
     */
    private record RewardEntry(int level, SkillReward reward) {
    }
}
