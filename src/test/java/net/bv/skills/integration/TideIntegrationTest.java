/*
 * Checks the XP fishing adds when the host starts with the "tide" option and without it. Each
 * catch is posted as an ItemFishedEvent, and fishXp measures the change in the player's fishing
 * XP. With the option a cod earns its skill-table value plus further bonuses; without it only the
 * table value counts.
 */
package net.bv.skills.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.skill.SkillRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TideIntegrationTest {
    @TempDir
    Path gameDir;

    @Test
    void journalFishEarnBaseNewFishAndSizeBonuses() {
        ServerPlayer player = StandInHost.start(gameDir, SkillsMod.class, "tide").login("Angler");
        int table = SkillRegistry.getSkill("fishing").getXpValue("minecraft:cod");

        // The first cod earns the table value plus 10 and 50 more, the extra 50 being for a fish
        // not caught before.
        assertEquals(table + 10 + 50, fishXp(player, new ItemStack(Items.f_42526_)));
        // A second cod is no longer new, so it earns the table value plus 10 only.
        assertEquals(table + 10, fishXp(player, new ItemStack(Items.f_42526_)));
        ItemStack bigCod = new ItemStack(Items.f_42526_);
        bigCod.m_41784_().m_128347_("length", 130.0);
        // A length of 130 in the stack's tag adds a size bonus of 6.
        assertEquals(table + 10 + 6, fishXp(player, bigCod));
    }

    @Test
    void withoutTideOnlyTheSkillTableCounts() {
        ServerPlayer player = StandInHost.start(gameDir, SkillsMod.class).login("Angler");
        int table = SkillRegistry.getSkill("fishing").getXpValue("minecraft:cod");

        assertEquals(table, fishXp(player, new ItemStack(Items.f_42526_)));
    }

    private static int fishXp(ServerPlayer player, ItemStack caught) {
        SkillCapabilityProvider.PlayerSkills skills =
            player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).orElse(null);
        int before = skills.getXp("fishing");
        MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(List.of(caught), player));
        // Only the change caused by this one event is returned, so earlier catches in the same
        // test do not count.
        return skills.getXp("fishing") - before;
    }
}
