/*
 * Checks how SkillEventHandler turns block breaks, crop growth, right-click harvests, kills and
 * fishing into skill XP, and how gains are shown on the action bar. Blocks are set straight into
 * the host level and broken through the player's game-mode handler. Placement and growth are
 * posted as Forge events so that the handler can track which positions were placed by a player.
 * Most tests end by reading XP back from the skills capability.
 */
package net.bv.skills.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.utils.PlayerPlacedBlockTracker;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkillEventHandlerTest {
    @TempDir
    Path dir;
    StandInHost host;
    ServerPlayer steve;

    @BeforeEach
    void start() {
        host = StandInHost.start(dir, SkillsMod.class);
        steve = host.login("Steve");
    }

    private SkillCapabilityProvider.PlayerSkills data() {
        return steve.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).orElse(null);
    }

    private BlockPos set(int x, int y, BlockState state) {
        // Sets the state at (x, y, 0) and returns that same position, so a call can place a block
        // and break it in one expression.
        host.level.m_46597_(new BlockPos(x, y, 0), state);
        return new BlockPos(x, y, 0);
    }

    private static BlockState aged(Block block, int age) {
        BlockState state = block.m_49966_();
        // Uses the first property of the block's default state, cast to IntegerProperty; this only
        // works for blocks whose first property is an integer age.
        return state.m_61124_((IntegerProperty) state.m_61147_().iterator().next(), age);
    }

    private void place(BlockPos pos) {
        // Posts a placement by Steve of whatever state is already at the position, so the handler
        // tracks it as player-placed.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(host.level, pos, host.level.m_8055_(pos), steve));
    }

    @Test
    void miningAwardsTaggedOresButNotPlacedOrMarkedBlocks() {
        BlockPos ore = set(0, 0, Blocks.f_49997_.m_49966_());
        BlockPos placed = set(1, 0, Blocks.f_50089_.m_49966_());
        BlockPos marked = set(2, 0, Blocks.f_50089_.m_49966_());
        place(placed);
        // The marked block is not placed through an event, but must still award nothing when
        // broken.
        SkillEventHandler.markNoXpForBlock(marked);
        for (BlockPos pos : List.of(ore, placed, marked)) {
            steve.f_8941_.m_9280_(pos);
        }
        // Only the ore pays out, 5 XP; the placed block and the marked block add nothing.
        assertEquals(5, data().getXp("mining"));
        // Breaking a tracked block also removes it from the tracker.
        assertFalse(PlayerPlacedBlockTracker.get(host.level).isTracked(placed));
    }

    @Test
    void onlyMatureCropsAndGrownColumnSegmentsGiveFarmingXp() {
        steve.f_8941_.m_9280_(set(0, 0, aged(Blocks.f_50092_, 7)));
        // The age 7 crop pays out and the age 3 crop pays nothing.
        steve.f_8941_.m_9280_(set(1, 0, aged(Blocks.f_50092_, 3)));
        BlockPos base = set(2, 0, Blocks.f_50130_.m_49966_());
        place(base);
        for (int y = 1; y <= 2; y++) {
            BlockPos grown = set(2, y, Blocks.f_50130_.m_49966_());
            // Each segment above the placed base is reported as grown from air, so it is not
            // counted as a player-placed segment.
            MinecraftForge.EVENT_BUS.post(new BlockEvent.CropGrowEvent.Post(host.level, grown, Blocks.f_50016_.m_49966_(), host.level.m_8055_(grown)));
        }
        steve.f_8941_.m_9280_(base);
        // 3 for the mature crop plus 1 for each of the two grown segments: 3 + 2; the placed base
        // itself earns nothing.
        assertEquals(3 + 2, data().getXp("farming"));
        // Crop and column breaks never count toward mining.
        assertEquals(0, data().getXp("mining"));
    }

    @Test
    void naturalColumnWithRealAgesGivesXpForEachSegment() {
        set(0, 1, Blocks.f_50130_.m_49966_());
        steve.f_8941_.m_9280_(set(0, 0, aged(Blocks.f_50130_, 9)));
        // Nothing in the column was placed by a player, so breaking its base with a real age pays
        // for each segment, 2 XP in all.
        assertEquals(2, data().getXp("farming"));
    }

    @Test
    void markCountsOnlyWhileItsBlockStillStandsThere() {
        BlockPos sapling = set(0, 0, Blocks.f_50072_.m_49966_());
        BlockPos wheat = set(1, 0, aged(Blocks.f_50092_, 7));
        place(sapling);
        place(wheat);
        // Breaking the placed mature wheat still gives its 3 farming XP.
        steve.f_8941_.m_9280_(wheat);
        set(0, 0, Blocks.f_49999_.m_49966_());
        // The sapling's spot now holds a different block that was set without an event, so the
        // earlier mark no longer applies and it pays 2 mining XP.
        steve.f_8941_.m_9280_(sapling);
        steve.f_8941_.m_9280_(set(1, 0, Blocks.f_50186_.m_49966_()));
        assertEquals(2, data().getXp("mining"));
        // 3 from the wheat plus 4 from the new block at the wheat's old spot, whose mark was
        // cleared when the wheat was broken.
        assertEquals(3 + 4, data().getXp("farming"));
    }

    @Test
    void rightClickHarvestCountsTwoTicksLaterOnlyWhenHarvested() {
        BlockPos picked = set(0, 0, aged(Blocks.f_50685_, 3));
        BlockPos untouched = set(1, 0, aged(Blocks.f_50685_, 3));
        for (BlockPos pos : List.of(picked, untouched)) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(steve, InteractionHand.MAIN_HAND, pos));
        }
        set(0, 0, aged(Blocks.f_50685_, 1));
        host.server.tickServer();
        // After one tick nothing is awarded yet; after the second tick only the harvested crop
        // pays, 2 XP.
        assertEquals(0, data().getXp("farming"));
        host.server.tickServer();
        assertEquals(2, data().getXp("farming"));
    }

    @Test
    void farmingAbilitiesDropExtrasAndGrowNearbyCrops() throws Exception {
        // Every chance is set to 1.0 and the interval to 1 tick, so each ability fires on the
        // first chance it gets.
        Files.writeString(dir.resolve("config/bvskills/skill_effects.json"), "{\"farmingBonusYieldChance\": [1.0],"
                + " \"farmingGoldenCropChance\": [1.0], \"farmingGrowthIntervalTicks\": [1], \"farmingGrowthRadius\": [0],"
                + " \"farmingGrowthProcChance\": [1.0], \"farmingGrowthAttempts\": [9]}");
        // Calling start again makes a new host and player that read the file just written.
        start();
        data().setAbilityLevel("bonus_yield", 1);
        data().setAbilityLevel("golden_crop", 1);
        data().setAbilityLevel("growth_speed", 1);

        steve.f_8941_.m_9280_(set(5, 0, aged(Blocks.f_50092_, 7)));
        List<String> drops = host.level.entities.stream().map(e -> ((ItemEntity) e).m_32055_().toString()).toList();
        // The expected list fixes both what drops and in which order.
        assertEquals(List.of("1 minecraft:wheat", "1 minecraft:bread", "1 minecraft:wheat"), drops);

        // Radius 0 samples the three blocks at the player's feet, one of which grows per attempt.
        for (int y = -1; y <= 1; y++) {
            set(0, y, Blocks.f_50092_.m_49966_());
        }
        host.server.tickServer();
        int ages = 0;
        for (int y = -1; y <= 1; y++) {
            ages += host.level.m_8055_(new BlockPos(0, y, 0)).m_61143_(CropBlock.f_52244_);
        }
        // The three crops started at age 0, so any positive sum shows that at least one of them
        // grew in that single tick.
        assertEquals(true, ages > 0);
    }

    @Test
    void killsAwardCombatXpByTheRules() {
        EntityType.f_20501_.m_20615_(host.level).m_6667_(new DamageSource(steve));
        // A kill by the player is worth 12 combat XP under the rules.
        assertEquals(12, data().getXp("combat"));

        TamableAnimal wolf = EntityType.f_20499_.m_20615_(host.level);
        wolf.m_21828_(steve);
        LivingEntity calf = EntityType.f_20557_.m_20615_(host.level);
        calf.m_6863_(true);
        calf.m_6593_(Component.m_237113_("Bessie"));
        // A kill made by the wolf is credited to the player set on it above, adding 7 for the
        // named baby.
        calf.m_6667_(new DamageSource(wolf));
        assertEquals(12 + 7, data().getXp("combat"));

        EntityType.f_20565_.m_20615_(host.level).m_6667_(new DamageSource(steve));
        EntityType.f_20501_.m_20615_(host.level).m_6667_(new DamageSource(null));
        // Together the last two kills add 975; the second one has no attacking entity.
        assertEquals(12 + 7 + 975, data().getXp("combat"));
    }

    @Test
    void fishedStacksAwardXpTimesTheirCount() {
        MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(
                List.of(new ItemStack(Items.f_42526_, 2), new ItemStack(Items.f_42402_)), steve));
        // Each stack's table value is multiplied by its count, so the stack of 2 counts twice
        // toward the total of 10.
        assertEquals(10, data().getXp("fishing"));
    }

    @Test
    void gainsOfOneTickShowAsOneActionBarLineButNotDuringALevelUp() {
        SkillEventHandler.awardXp(steve, "mining", 10);
        SkillEventHandler.awardXp(steve, "mining", 10);
        // Gains are held back until the next tick, so nothing is shown yet.
        assertEquals(List.of(), steve.actionBar);
        host.server.tickServer();
        // Both gains in the same tick add up to one "+20" line; 30 more are needed, so level 1
        // needs 50.
        assertEquals(List.of("§a+20 XP  §8|  §730 XP until Level 1"), steve.actionBar);

        SkillEventHandler.awardXp(steve, "mining", 30);
        SkillEventHandler.awardXp(steve, "mining", 5);
        host.server.tickServer();
        // The next 35 XP takes the total to 55, past 50; that tick adds no new line, so the list
        // still holds only the earlier one.
        assertEquals(1, steve.actionBar.size());
    }
}
