/*
 * Starts the mod against a temporary game directory and checks how its JSON files under
 * config/bvskills are written and read. The first start writes default files; a later start reads
 * edited values, and broken files leave the defaults in place. Per-level lists are also read
 * directly through SkillEffectConfig.load, with no host running.
 */
package net.bv.skills.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.skill.SkillRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigJobsTest {
    @TempDir
    Path gameDir;

    private Path config(String name) {
        // Every config path sits under config/bvskills in the temporary game directory; an empty
        // name resolves to that directory itself.
        return gameDir.resolve("config/bvskills").resolve(name);
    }

    @Test
    void firstStartCreatesConfigFiles() {
        // Nothing exists in the directory yet, so this start must create every listed file,
        // including the per-skill tables in the skills subfolder.
        StandInHost.start(gameDir, SkillsMod.class);
        for (String name : new String[] {"skill_effects.json", "riding_effects.json", "recipe_unlocks.json",
                "fortune_blocks.json", "skills/mining.json", "skills/riding.json"}) {
            assertTrue(Files.isRegularFile(config(name)), name);
        }
    }

    @Test
    void editedXpValueIsWhatBreakingTheBlockAwards() throws Exception {
        // The first start writes the default mining table so it can be read and edited; the second
        // start on the same directory then has to pick up the edit.
        StandInHost.start(gameDir, SkillsMod.class);
        JsonObject table = JsonParser.parseString(Files.readString(config("skills/mining.json"))).getAsJsonObject();
        table.addProperty("minecraft:stone", 7);
        Files.writeString(config("skills/mining.json"), table.toString());

        StandInHost host = StandInHost.start(gameDir, SkillsMod.class);
        ServerPlayer player = host.login("Steve");
        BlockPos pos = new BlockPos(0, 64, 0);
        host.level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        // Breaking the block in play must award exactly the edited value of 7, so the table is
        // read from disk at startup rather than kept in code.
        player.f_8941_.m_9280_(pos);
        // -1 is returned when the capability is absent, which keeps a missing capability distinct
        // from a real 0 XP.
        assertEquals(7, player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).map(d -> d.getXp("mining")).orElse(-1));
    }

    @Test
    void malformedFilesKeepDefaults() throws Exception {
        Files.createDirectories(config("skills"));
        // One file holds truncated JSON and the other holds text that is not a JSON object;
        // startup must still finish.
        Files.writeString(config("skill_effects.json"), "{\"farmingGrowthIntervalTicks\": [5,");
        Files.writeString(config("skills/mining.json"), "not a table");
        StandInHost.start(gameDir, SkillsMod.class);
        // 100 ticks and a stone value of 1 are the defaults that remain when the files cannot be
        // parsed.
        assertEquals(100, SkillEffectConfig.farmingGrowthIntervalTicks(1));
        assertEquals(1, SkillRegistry.getSkill("mining").getXpValue("minecraft:stone"));
    }

    @Test
    void perLevelValuesClampToLastEntryAndIntervalStaysPositive() throws Exception {
        Files.createDirectories(config(""));
        Files.writeString(config("skill_effects.json"), "{\"farmingGrowthIntervalTicks\": [0, 40]}");
        // Loads only this directory directly, so the values come from the one file written above.
        SkillEffectConfig.load(config(""));
        // Level 1 reads the first entry; its 0 is raised to 1, which keeps the interval positive.
        assertEquals(1, SkillEffectConfig.farmingGrowthIntervalTicks(1));
        // Level 9 is past the two-entry list, so it takes the last entry, 40.
        assertEquals(40, SkillEffectConfig.farmingGrowthIntervalTicks(9));
        // The file has no golden crop list, so level 9 gets the default chance of 0.06.
        assertEquals(0.06, SkillEffectConfig.farmingGoldenCropChance(9));
    }
}
