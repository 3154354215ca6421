/*
 * Drives the /skills command as two logged-in players on a fresh host per test and checks the
 * replies that land in each player's chat list along with the XP and levels stored in their skills
 * capability. Steve is given permission level 2 and Alex keeps the default, so the same addxp text
 * shows both the allowed path and the refused one.
 */
package net.bv.skills.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.skill.SkillRegistry;
import net.bv.skills.utils.SkillUtils;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkillCommandsTest {
    @TempDir
    Path gameDir;
    StandInHost host;
    ServerPlayer steve;
    ServerPlayer alex;

    @BeforeEach
    void start() {
        host = StandInHost.start(gameDir, SkillsMod.class);
        steve = host.login("Steve");
        alex = host.login("Alex");
        // Level 2 is what lets Steve run the addxp subcommand; Alex keeps the level he logged in
        // with and is answered with "Unknown command".
        steve.permissionLevel = 2;
        // Login may already have written to chat, so both lists are emptied and index 0 is then
        // the first reply to a command.
        steve.chat.clear();
        alex.chat.clear();
    }

    private void run(ServerPlayer caller, String command) {
        // Sends the text through the server's command dispatcher with the caller as source, so
        // replies go to that caller's chat list.
        host.server.m_129892_().m_230957_(new CommandSourceStack(caller), command);
    }

    private SkillCapabilityProvider.PlayerSkills skills(ServerPlayer player) {
        // Returns null when the player has no skills capability, so the asserts below would then
        // fail with a NullPointerException.
        return player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).orElse(null);
    }

    @Test
    void skillsListsEverySkillWithLevelAndXp() {
        run(alex, "/skills");
        for (String id : new String[] {"mining", "farming", "combat", "fishing", "riding"}) {
            // A fresh player must show one line per skill in the form "Name: Level 0 (0 XP)",
            // built from each skill's display name.
            String line = SkillRegistry.getSkill(id).getName() + ": Level 0 (0 XP)";
            assertTrue(alex.chat.contains(line), () -> line + " missing from " + alex.chat);
        }
    }

    @Test
    void addXpLevelsThePlayerUpAsInPlay() {
        // Granting exactly the XP needed for level 1 should give one level-up, with the same
        // announcement as XP earned in play.
        int amount = SkillUtils.xpForLevel("mining", 1);
        run(steve, "/skills addxp Alex mining " + amount);
        assertEquals(1, skills(alex).getLevel("mining"));
        assertEquals(amount, skills(alex).getXp("mining"));
        assertTrue(alex.chat.stream().anyMatch(l -> l.contains("[Skill Up]") && l.contains("Level 1")), alex.chat::toString);
        assertTrue(steve.chat.get(0).startsWith("Gave " + amount), steve.chat::toString);
    }

    @Test
    void addXpRefusesUnknownSkillPlayerAndUnpermittedCaller() {
        run(steve, "/skills addxp Alex cooking 50");
        assertTrue(steve.chat.get(0).startsWith("Unknown skill 'cooking'"), steve.chat::toString);
        run(steve, "/skills addxp Nobody mining 50");
        // Steve's chat is not cleared between the three commands, so this second reply sits at
        // index 1.
        assertEquals("No player was found", steve.chat.get(1));
        run(alex, "/skills addxp Alex mining 50");
        assertTrue(alex.chat.get(0).startsWith("Unknown command"), alex.chat::toString);
        // None of the three refused commands may change Alex's stored mining XP.
        assertEquals(0, skills(alex).getXp("mining"));
    }
}
