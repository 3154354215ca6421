/*
 * Sends a level-up through SkillNotificationHelper and checks that the toast library records a
 * notification for the player whose title, message and value read "Skill Up!", "Mining" and "Lv
 * 2".
 */
package net.bv.skills.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import com.fishguy129.modulartoasts.api.ModularToastsAPI;
import com.fishguy129.modulartoasts.api.Notification;
import net.bv.skills.SkillsMod;
import net.bv.skills.util.SkillNotificationHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModularToastsTest {
    @Test
    void levelUpReachesTheToastLibrary(@TempDir Path gameDir) {
        ServerPlayer player = StandInHost.start(gameDir, SkillsMod.class).login("Reader");

        // An empty reward list means only the level-up itself is announced.
        SkillNotificationHelper.sendLevelUp(player, "mining", 2, List.of());

        Notification toast = ModularToastsAPI.sentTo(player).get(0);
        assertEquals("Skill Up! Mining Lv 2", toast.title() + " " + toast.message() + " " + toast.value());
    }
}
