/*
 * Runs the mod on StandInHost and checks that skill XP survives a save and reload, reaches the
 * client copy, stays separate between two players, and maps to levels by threshold.
 */
package net.bv.skills.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Map;

import net.bv.skills.SkillsMod;
import net.bv.skills.event.SkillEventHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerSkillDataTest {
    @TempDir
    Path dir;

    /**
     * Returns null without the capability, so an assertion on it fails with a NullPointerException
     * instead of a value mismatch.
     */
    private static SkillCapabilityProvider.PlayerSkills data(Entity player) {
        return player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).orElse(null);
    }

    @Test
    void xpIsSavedAndLoadedAndSentToTheClientAtLogin() {
        StandInHost host = StandInHost.start(dir, SkillsMod.class);
        ServerPlayer steve = host.login("Steve");
        SkillEventHandler.awardXp(steve, "mining", 120);
        // 120 XP lies between the 50 and 200 thresholds, so level 1; this reads the client player
        // that the SkillSyncPacket handler writes into, so it also shows a sync happened.
        assertEquals(1, data(Minecraft.m_91087_().f_91074_).getLevel("mining"));
        CompoundTag saved = steve.m_20240_(new CompoundTag());

        // Same directory, so the second host reads what the first wrote; saved is handed to login
        // separately.
        StandInHost restarted = StandInHost.start(dir, SkillsMod.class);
        ServerPlayer loaded = restarted.login("Steve", saved);
        assertEquals(120, data(loaded).getXp("mining"));
        assertEquals(1, data(loaded).getLevel("mining"));
        assertEquals(data(loaded).getAllSkillXp(), data(Minecraft.m_91087_().f_91074_).getAllSkillXp());
    }

    @Test
    void deathKeepsOnlyTheDeadPlayersDataAndResyncsIt() {
        StandInHost host = StandInHost.start(dir, SkillsMod.class);
        ServerPlayer steve = host.login("Steve");
        ServerPlayer alex = host.login("Alex");
        SkillEventHandler.awardXp(steve, "farming", 200);
        SkillEventHandler.awardXp(alex, "combat", 30);

        steve.m_6667_(new DamageSource(null));
        // Emptying the client copy here means the level check below passes only if the server
        // sends a fresh sync after this point.
        data(Minecraft.m_91087_().f_91074_).replaceAll(Map.of(), Map.of(), Map.of(), Map.of());
        ServerPlayer respawned = host.server.m_6846_().m_11236_(steve, false);

        assertEquals(200, data(respawned).getXp("farming"));
        // 200 XP is exactly the second threshold, so level 2.
        assertEquals(2, data(respawned).getLevel("farming"));
        assertEquals(2, data(Minecraft.m_91087_().f_91074_).getLevel("farming"));
        // Alex's combat XP neither moved to Steve nor was lost.
        assertEquals(0, data(respawned).getXp("combat"));
        assertEquals(30, data(alex).getXp("combat"));
    }

    @Test
    void levelIsTheHighestThresholdReached() {
        StandInHost.start(dir, SkillsMod.class);
        SkillCapabilityProvider.PlayerSkills skills = new SkillCapabilityProvider.PlayerSkills();
        // Mining thresholds are 50, 200, 450: one gain may cross several levels, and an unknown skill never levels.
        assertEquals(false, skills.addXp("mining", 49));
        // 49 + 401 = 450 reaches the third threshold in one call, which returns true.
        assertEquals(true, skills.addXp("mining", 401));
        assertEquals(3, skills.getLevel("mining"));
        assertEquals(false, skills.addXp("cooking", 1000));
        assertEquals(0, skills.getLevel("cooking"));
    }
}
