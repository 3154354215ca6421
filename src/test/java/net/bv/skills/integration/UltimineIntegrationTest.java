/*
 * Harvests a three-crop field through FTBUltimine.ultimine twice with the "ftbultimine" option on,
 * once before the player has the ultimine ability and once after. Without the ability the field
 * stays as it was and no XP is earned. With it the blocks are cleared, but farming XP comes only
 * from the two mature crops.
 */
package net.bv.skills.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import dev.ftb.mods.ftbultimine.FTBUltimine;
import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.skill.SkillRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UltimineIntegrationTest {
    @TempDir
    Path gameDir;

    @Test
    void ultiminedFieldGivesFarmingXpOncePerMatureCropAndNeedsTheAbility() {
        StandInHost host = StandInHost.start(gameDir, SkillsMod.class, "ftbultimine");
        ServerLevel level = host.level;
        ServerPlayer player = host.login("Harvester");
        SkillCapabilityProvider.PlayerSkills skills =
            player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).orElse(null);
        BlockState ripe = Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7);
        BlockState young = Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 3);
        List<BlockPos> field = List.of(new BlockPos(0, 64, 0), new BlockPos(1, 64, 0), new BlockPos(2, 64, 0));
        level.m_46597_(field.get(0), ripe);
        level.m_46597_(field.get(1), young);
        level.m_46597_(field.get(2), ripe);

        FTBUltimine.ultimine(player, field);
        // Without the ability the mature crop stays where it is and no XP is given.
        assertEquals(ripe, level.m_8055_(field.get(0)));
        assertEquals(0, skills.getXp("farming"));

        skills.setAbilityLevel("ultimine", 1);
        FTBUltimine.ultimine(player, field);
        // The young crop is cleared along with the rest, but it adds no XP.
        assertEquals(Blocks.f_50016_, level.m_8055_(field.get(1)).m_60734_());
        // Only the two age 7 crops pay out, each at the table value for wheat.
        assertEquals(2 * SkillRegistry.getSkill("farming").getXpValue("minecraft:wheat"), skills.getXp("farming"));
    }
}
