/*
 * Reads skill data after one host start shared by all tests: XP needed per level, XP from block
 * and item ids, and XP from entity types and names. XP is looked up by id first and then by tag,
 * and an unknown skill or id gives 0.
 */
package net.bv.skills.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.bv.skills.SkillsMod;
import net.bv.skills.utils.SkillUtils;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkillLookupTest {
    @BeforeAll
    static void start(@TempDir Path gameDir) {
        StandInHost.start(gameDir, SkillsMod.class);
    }

    @Test
    void curveFollowsEachSkillsMultiplierAndExponent() {
        assertEquals(450, SkillUtils.xpForLevel("mining", 3));
        // Fishing gives a different value than mining for the same level, because each skill has
        // its own curve.
        assertEquals(322, SkillUtils.xpForLevel("fishing", 3));
        // An unknown skill gives 0 rather than an error.
        assertEquals(0, SkillUtils.xpForLevel("cooking", 3));
    }

    @Test
    void blockAndItemXpComesFromIdsThenTags() {
        Skill mining = SkillRegistry.getSkill("mining");
        assertEquals(1, mining.getXpValue("minecraft:stone"));
        assertEquals(5, mining.getXpValue("minecraft:coal_ore"));
        assertEquals(2, mining.getXpValue("minecraft:oak_log"));
        // Dirt matches neither an id nor a tag, so it gives 0.
        assertEquals(0, mining.getXpValue("minecraft:dirt"));
        assertEquals(8, SkillRegistry.getSkill("fishing").getXpValue("minecraft:tropical_fish"));
    }

    @Test
    void entityXpComesFromTypeIdsAndNames() {
        Skill combat = SkillRegistry.getSkill("combat");
        assertEquals(5, combat.getEntityXpValue(EntityType.f_20501_));
        assertEquals(0, combat.getEntityXpValue(EntityType.f_20557_));
        // Entities can also be valued by name, here 25 for the given name.
        assertEquals(25, combat.getEntityNameXpValue("the killer bunny"));
        assertEquals(5, SkillRegistry.getSkill("riding").getEntityXpValue(EntityType.f_20457_));
    }
}
