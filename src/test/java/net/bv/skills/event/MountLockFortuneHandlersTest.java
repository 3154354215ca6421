/*
 * Tests the riding, item-lock, recipe-lock and fortune handlers by posting Forge events and
 * ticking the host server, then reading the results back from the player's skills data, the
 * entities, the level and the action bar. Each test starts a new host in a temporary directory and
 * logs Steve in. The skills object is looked up once in setup and then read and changed directly:
 * setting ability levels or enchantment buffs takes effect on the next event or tick.
 */
package net.bv.skills.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.config.RecipeUnlockConfig;
import net.bv.skills.config.RidingSkillEffectConfig;
import net.bv.skills.skill.SkillRegistry;
import net.bv.skills.utils.SkillUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.server.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MountLockFortuneHandlersTest {
    @TempDir
    Path dir;
    StandInHost host;
    ServerPlayer steve;
    /**
     * The same capability object is updated by the handlers, so later reads see XP without looking
     * it up again.
     */
    SkillCapabilityProvider.PlayerSkills data;

    @BeforeEach
    void start() {
        host = StandInHost.start(dir, SkillsMod.class);
        steve = host.login("Steve");
        data = steve.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).orElse(null);
    }

    private void ticks(int n) {
        // Each call runs one full server tick, which is when the tick-driven handlers act.
        for (int i = 0; i < n; i++) host.server.tickServer();
    }

    @Test
    void ridingAwardsXpByDistanceAndBoostsTheMountOnlyWithTheAbilities() {
        AbstractHorse horse = EntityType.f_20457_.m_20615_(host.level);
        steve.m_20329_(horse);
        // One tick with the horse still at its start, so that the 100 one-block steps below are
        // the only distance covered.
        ticks(1);
        for (int x = 1; x <= 100; x++) {
            horse.m_6034_(x, 64, 0);
            ticks(1);
        }
        // Integer division cuts off any remainder; for example, with 10 blocks per award the 100
        // blocks give 10 awards, each worth the horse's riding entity XP.
        int awards = (int) (100 / RidingSkillEffectConfig.blocksPerXpAward());
        assertEquals(awards * SkillRegistry.getSkill("riding").getEntityXpValue(EntityType.f_20457_), data.getXp("riding"));

        AttributeInstance speed = horse.m_21051_(Attributes.f_22279_);
        AttributeInstance jump = horse.m_21051_(Attributes.f_22288_);
        // 0.7 is the base before any ability is set; the bonuses are then checked as multiples of
        // it.
        assertEquals(0.7, speed.m_22135_(), 1e-9);
        data.setAbilityLevel("mount_speed", 2);
        data.setAbilityLevel("mount_jump", 1);
        // Ability changes only take effect on the next tick, not at the moment they are set.
        ticks(1);
        assertEquals(0.7 * (1 + RidingSkillEffectConfig.mountSpeedBonus(2)), speed.m_22135_(), 1e-9);
        assertEquals(0.7 * (1 + RidingSkillEffectConfig.mountJumpBonus(1)), jump.m_22135_(), 1e-9);
        // After this call and one tick, both attributes must be back at 0.7, so the boost is not
        // left on the horse.
        steve.m_8127_();
        ticks(1);
        assertEquals(0.7, speed.m_22135_(), 1e-9);
        assertEquals(0.7, jump.m_22135_(), 1e-9);
    }

    @Test
    void bondedFeedingHealsOnlyATamedMount() {
        AbstractHorse horse = EntityType.f_20457_.m_20615_(host.level);
        horse.m_21153_(5);
        data.setAbilityLevel("bonded_feeding", 1);
        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42405_));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(steve, InteractionHand.MAIN_HAND, horse));
        // The ability is set and the item is held, but health must stay at 5 before the horse gets
        // the flag set below.
        assertEquals(5, horse.m_21223_());
        horse.m_30651_(true);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(steve, InteractionHand.MAIN_HAND, horse));
        // Healing adds the configured extra amount for ability level 1 to the starting health of
        // 5.
        assertEquals(5 + RidingSkillEffectConfig.bondedFeedingExtraHeal(1), horse.m_21223_());
    }

    /** Uses, attacks with and mines with the held item; true when all are refused, false when none is. */
    private boolean actionsRefused() {
        // Forge's post returns true when a listener canceled the event, which counts as a refusal
        // here.
        boolean use = MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(steve, InteractionHand.MAIN_HAND));
        boolean attack = MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(steve, EntityType.f_20557_.m_20615_(host.level)));
        boolean dig = MinecraftForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(steve));
        int xp = data.getXp("mining");
        BlockPos pos = new BlockPos(0, 10, 0);
        host.level.m_46597_(pos, Blocks.f_49997_.m_49966_());
        // The break call returns false when the block was not broken, so the result is negated to
        // match the three refusal flags.
        boolean breakRefused = !steve.f_8941_.m_9280_(pos);
        // All four checks must agree, so the lock is applied evenly to use, attack, digging speed
        // and breaking.
        assertTrue(use == attack && attack == dig && dig == breakRefused);
        // A refused break must award no mining XP; an allowed break must award some.
        assertEquals(breakRefused, xp == data.getXp("mining"));
        return use;
    }

    @Test
    void lockedItemIsRefusedBelowItsLevelAndAllowedAtIt() {
        // skills.json: mining level 8 unlocks the diamond pickaxe.
        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42390_));
        // One XP short of level 8 leaves the diamond pickaxe locked.
        SkillEventHandler.awardXp(steve, "mining", SkillUtils.xpForLevel("mining", 8) - 1);
        // The XP gain may have written to the action bar, so it is emptied and index 0 is the
        // refusal message.
        steve.actionBar.clear();
        assertTrue(actionsRefused());
        assertEquals("§cRequires Mining level 8 to use Diamond Pickaxe", steve.actionBar.get(0));
        // The single extra XP reaches level 8 exactly, and that is enough to unlock the item.
        SkillEventHandler.awardXp(steve, "mining", 1);
        assertFalse(actionsRefused());
    }

    @Test
    void lockedRecipeIsInTheBookOnlyFromItsLevel() {
        ResourceLocation id = new ResourceLocation("minecraft:blast_furnace");
        RecipeUnlockConfig.Unlock unlock = RecipeUnlockConfig.getUnlocks().get(id.toString());
        host.server.m_129894_().add(id);
        // The recipe is granted directly, yet after 20 ticks it must still be missing from the
        // book because the player is below the unlock level.
        steve.m_7902_(new ResourceLocation[] {id});
        ticks(20);
        assertFalse(steve.m_8952_().m_12711_(id));
        // XP is awarded exactly up to the unlock's level for its skill; after another 20 ticks the
        // same recipe is in the book.
        SkillEventHandler.awardXp(steve, unlock.skill(), SkillUtils.xpForLevel(unlock.skill(), unlock.level()));
        ticks(20);
        assertTrue(steve.m_8952_().m_12711_(id));
    }

    private int dropsFromBreaking(Block block, int count) {
        // Clears earlier entities so that the sum counts only drops from these breaks.
        host.level.entities.clear();
        for (int i = 0; i < count; i++) {
            BlockPos pos = new BlockPos(i, 10, 0);
            host.level.m_46597_(pos, block.m_49966_());
            steve.f_8941_.m_9280_(pos);
        }
        // Adds up the stack counts of all entities, casting each one to ItemEntity; any other kind
        // of entity in the level would throw.
        return host.level.entities.stream().mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    @Test
    void fortuneBuffAddsDropsOnlyToListedBlocks() {
        data.setEnchantmentBuff("FORTUNE", 3);
        int oreDrops = dropsFromBreaking(Blocks.f_49997_, 20);
        // With Fortune 3, 20 ore blocks must drop more than one item each in total but no more
        // than four each, so the count falls in the range 21 to 80.
        assertTrue(oreDrops > 20 && oreDrops <= 80, () -> "coal ore drops: " + oreDrops);
        // A block that is not in the fortune list still drops exactly one item each, 20 in all.
        assertEquals(20, dropsFromBreaking(Blocks.f_50069_, 20));
    }
}
