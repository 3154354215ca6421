/*
 * Applies rewards through level-ups and direct apply calls, then checks chat, inventory, recipes,
 * item locks, abilities, enchantment buffs and the client-side copy of the player's skills. The
 * blast furnace recipe is added to the server before the level-up so that the level 5 recipe
 * reward can be granted. Each test starts a new host in a temporary directory and logs Alex in.
 */
package net.bv.skills.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.event.SkillEventHandler;
import net.bv.skills.utils.SkillUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RewardTest {
    @TempDir
    Path gameDir;
    StandInHost host;
    ServerPlayer player;

    @BeforeEach
    void start() {
        host = StandInHost.start(gameDir, SkillsMod.class);
        player = host.login("Alex");
    }

    private SkillCapabilityProvider.PlayerSkills data() {
        return player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).orElse(null);
    }

    private boolean usePickaxe() {
        // True when no listener canceled the right-click, meaning the held item could be used.
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
    }

    @Test
    void levelJumpAppliesAndAnnouncesEachLevelsRewardsInOrder() {
        ResourceLocation blastFurnace = new ResourceLocation("minecraft:blast_furnace");
        host.server.m_129894_().add(blastFurnace);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42390_));
        assertFalse(usePickaxe(), "diamond pickaxe is locked below mining 8");

        player.chat.clear();
        // One award jumps the player from level 0 to 8, so the rewards of levels 3, 5 and 8 are
        // all applied in this single call.
        SkillEventHandler.awardXp(player, "mining", SkillUtils.xpForLevel("mining", 8));

        // Colour codes are removed and only reward lines are kept, so the list checks both the
        // text and the level order of each reward.
        assertEquals(List.of("[Reward] 8x Iron Ingot from Mining Lv 3", "[Reward] Fortune I from Mining Lv 5",
                        "[Reward] Recipe: Blast Furnace from Mining Lv 5", "[Reward] Unlock Diamond Pickaxe from Mining Lv 8"),
                player.chat.stream().map(l -> l.replaceAll("§.", "")).filter(l -> l.startsWith("[Reward]")).toList());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42416_) && s.m_41613_() == 8));
        assertEquals(1, data().getEnchantmentBuff("FORTUNE"));
        assertTrue(player.m_8952_().m_12711_(blastFurnace));
        assertTrue(usePickaxe(), "diamond pickaxe is unlocked at mining 8");
    }

    @Test
    void invalidRecipeUnlockIdIsSkippedAndTheLevelStillRewardsAnnouncesAndSyncs() throws Exception {
        // An id that is not a valid resource location must be skipped without stopping the other
        // level 3 rewards.
        Files.writeString(gameDir.resolve("config/bvskills/recipe_unlocks.json"), "{\"Not A Recipe!\": {\"skill\": \"mining\", \"level\": 3}}");
        start();
        SkillEventHandler.awardXp(player, "mining", SkillUtils.xpForLevel("mining", 3));
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42416_)));
        assertTrue(player.chat.stream().anyMatch(l -> l.replaceAll("§.", "").equals("[Skill Up] Mining reached Level 3")), player.chat.toString());
        // The client player's copy also shows level 3, so the level-up was synced even though an
        // entry was skipped.
        assertEquals(3, Minecraft.m_91087_().f_91074_.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).map(d -> d.getLevel("mining")).orElse(0));
    }

    @Test
    void abilityCommandAndMoneyRewardsTakeEffect() {
        new AbilityUnlockReward("Mount Speed II", "mount_speed", 2).apply(player);
        // {player} in the command is replaced with the player's name before it runs.
        new CommandReward("skills addxp {player} combat 10", "Ten combat XP").apply(player);
        // {amount} is replaced with the money value, so 25 becomes 25 fishing XP.
        new MoneyReward(25, "skills addxp {player} fishing {amount}").apply(player);
        assertEquals(2, data().getAbilityLevel("mount_speed"));
        assertEquals(10, data().getXp("combat"));
        assertEquals(25, data().getXp("fishing"));
    }

    @Test
    void itemThatDoesNotFitIsDropped() {
        // Every main inventory slot is filled with a full stack, so the reward cannot be added to
        // the inventory.
        Collections.fill(player.m_150109_().f_35974_, new ItemStack(Items.f_42499_, 64));
        new ItemReward("minecraft:diamond", 3).apply(player);
        // The 3 items that did not fit are dropped as one item entity in the level.
        assertTrue(host.level.entities.stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41613_() == 3));
    }
}
