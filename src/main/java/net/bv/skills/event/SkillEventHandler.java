/*
 * Awards skill XP from game events: farming and mining XP for broken blocks, combat XP for kills,
 * fishing XP for caught items, and farming XP for right-click harvests, which are confirmed a few
 * ticks after the click. Block breaks look up a per-level PlayerPlacedBlockTracker, so
 * player-placed blocks give no XP, while crops and naturally grown segments of instant-place
 * blocks still do. Every award goes through awardXp, which updates the player's skill capability,
 * sends a SkillSyncPacket and either handles level-ups or queues an action-bar XP message. Static
 * maps hold pending harvest checks, pending XP messages and level-up message windows, and
 * onServerTick drains them in a fixed order at the end of each tick. A player-tick handler also
 * advances nearby crops for players with the growth_speed ability.
 */
package net.bv.skills.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.bv.skills.SkillsMod;
import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.config.SkillEffectConfig;
import net.bv.skills.network.NetworkHandler;
import net.bv.skills.network.SkillSyncPacket;
import net.bv.skills.reward.RewardManager;
import net.bv.skills.reward.SkillReward;
import net.bv.skills.skill.Skill;
import net.bv.skills.skill.SkillRegistry;
import net.bv.skills.util.SkillNotificationHelper;
import net.bv.skills.utils.PlayerPlacedBlockTracker;
import net.bv.skills.utils.SkillUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemGrownBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forge event handler that listens for game events to award skill XP.
 */
public class SkillEventHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(SkillsMod.class);

    // Track when to show "Level Up!" message (60 ticks = 3 seconds)
    private static final Map<UUID, Integer> levelUpMessageTicks = new HashMap<>();
    private static final int MESSAGE_DISPLAY_TIME = 60;

    /**
     * Positions whose next break grants no XP at all; onBlockBreak removes the entry when it
     * consumes it, so each mark suppresses only one break.
     */
    private static final Set<BlockPos> NO_XP_BLOCKS = new HashSet<>();
    /**
     * Positions whose farming XP handleUltimineFarmingBreak has already granted; onBlockBreak
     * consumes the entry and skips its own XP so the same break is not counted twice. Keys are
     * stored through m_7949_() to match the lookup.
     */
    private static final Set<BlockPos> ULTIMINE_FARMING_XP_HANDLED =
            Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * At most one queued action-bar message per player, holding a running total for one skill;
     * flushPendingXpDisplays empties it at the end of every server tick.
     */
    private static final Map<UUID, PendingXpDisplay> PENDING_XP_DISPLAYS = new HashMap<>();

    /**
     * Property names checked for readiness and for treating a block as a crop; a block counts as
     * mature when the first matching integer property is at its maximum.
     */
    private static final Set<String> FARMING_MATURITY_PROPERTY_NAMES = Set.of("age", "stage", "growth", "maturity");

    /**
     * Growth-boost property names; unlike the maturity set they leave out "stage", so a block
     * whose only matching property is named stage is never advanced by the growth_speed ability.
     */
    private static final Set<String> FARMING_GROWTH_PROPERTY_NAMES = Set.of("age", "growth", "maturity");

    /**
     * The countdown is decremented before it is tested, so a check queued with 2 is evaluated at
     * the end of the second server tick after the click.
     */
    private static final int RIGHT_CLICK_HARVEST_CHECK_TICKS = 2;
    /**
     * Keyed by player, dimension and position, so a second click on the same block by the same
     * player replaces the earlier entry and restarts its countdown.
     */
    private static final Map<HarvestCheckKey, PendingRightClickHarvest> PENDING_RIGHT_CLICK_HARVESTS = new HashMap<>();

    /** True when the Tide mod is loaded. */
    private static final boolean hasTideMod = ModList.get().isLoaded("tide");
    static {
        if (hasTideMod) {
            LOGGER.info("Tide 2 mod detected, enabling Tide fishing integration");
        }
    }

    /** Records a block position in the no-XP set. */
    public static void markNoXpForBlock(BlockPos pos) {
        NO_XP_BLOCKS.add(pos);
    }

    /**
     * Grants farming XP for a block broken through this entry point and returns true only when XP
     * was granted; the position is then recorded so the BreakEvent that follows for it awards
     * nothing more. It returns false when m_5776_ holds, when no farming skill is registered, when
     * the block is worth no farming XP or when it is not ready. Branch order matches onBlockBreak:
     * crops always pay, instant-place blocks pay per counted segment, and other player-placed
     * blocks only lose their tracking entry.
     */
    public static boolean handleUltimineFarmingBreak(ServerPlayer player, Level level, BlockPos pos, BlockState state) {
        if (level.m_5776_()) return false;

        Block block = state.m_60734_();
        Skill farmingSkill = SkillRegistry.getSkill("farming");
        if (farmingSkill == null) return false;

        // XP comes from the block id first and falls back to the best-scoring drop, so blocks that
        // are not listed themselves can still pay through their drops.
        int farmingXp = getFarmingXp(farmingSkill, level, pos, state, player);
        // Readiness is tested after the XP lookup, so unripe crops return false and are left for
        // the normal break handler.
        if (farmingXp <= 0 || !isFarmingHarvestReady(state)) return false;

        PlayerPlacedBlockTracker tracker = PlayerPlacedBlockTracker.get(level);
        boolean awarded = false;

        // Crops pay even when the tracker marks them player-placed, because replanting is the
        // normal way to farm them.
        if (isCrop(state)) {
            awardXp(player, "farming", farmingXp);
            handleFarmingRewardProcs(player, state, pos);
            awarded = true;
        } else if (isInstantPlaceFarmBlock(block)) {
            // A column made only of player-placed segments counts zero segments, so the result
            // stays false and the position is not recorded.
            int segments = handleInstantPlaceFarmColumnBreak(player, level, pos, state, block, farmingXp);
            awarded = segments > 0;
        } else if (tracker.isPlayerPlaced(pos)) {
            // Player-placed non-crop blocks pay nothing here; only their tracking entry is dropped
            // and the position is not recorded.
            tracker.removeBlock(pos);
        } else {
            awardXp(player, "farming", farmingXp);
            handleFarmingRewardProcs(player, state, pos);
            awarded = true;
        }

        if (awarded) {
            ULTIMINE_FARMING_XP_HANDLED.add(pos.m_7949_());
        }

        return awarded;
    }

    /**
     * Set removal returns true only for the first call on a recorded position, so each recorded
     * position suppresses exactly one later break.
     */
    private static boolean consumeUltimineHandledFarmingXp(BlockPos pos) {
        return ULTIMINE_FARMING_XP_HANDLED.remove(pos.m_7949_());
    }

    /**
     * Only placements by a Player are tracked; blocks placed by other entities stay untracked and
     * still pay XP when broken.
     */
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;

        if (event.getEntity() instanceof Player) {
            PlayerPlacedBlockTracker tracker = PlayerPlacedBlockTracker.get(level);
            tracker.markAsPlayerPlaced(event.getPos());
        }
    }

    /**
     * Marks a newly grown segment of an instant-place farm block as natural growth when the
     * matching blocks reached through m_7495_ lead to a tracked position. That mark lets
     * handleInstantPlaceFarmColumnBreak pay for growth on top of a player-placed base instead of
     * treating the whole column as untracked. Passing pos as both start and brokenPos makes the
     * first step use the event's state instead of re-reading the level.
     */
    @SubscribeEvent
    public void onCropGrow(BlockEvent.CropGrowEvent.Post event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        Block block = state.m_60734_();

        if (!isInstantPlaceFarmBlock(block)) return;

        PlayerPlacedBlockTracker tracker = PlayerPlacedBlockTracker.get(level);
        // Positions that are already tracked keep their existing origin.
        if (tracker.isTracked(pos)) return;

        if (hasTrackedBlockBelow(level, tracker, pos, block, true, pos, state)) {
            tracker.markAsNaturalGrowth(pos);
        }
    }

    /**
     * Handles every block break in a fixed order: clear any pending right-click check for the
     * spot, honour the handleUltimineFarmingBreak and no-XP markers, then farming XP, then mining
     * XP. Removing the tracker entry is deferred to the end so the farming and mining branches
     * both see the block's original placed state.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        BlockPos pos = event.getPos();
        Level level = (Level) event.getLevel();
        BlockState state = event.getState();
        Block block = state.m_60734_();

        if (level.m_5776_()) return;

        // Clearing the pending check first stops a break of a right-clicked block from paying
        // again when the harvest check later sees the block gone.
        clearPendingRightClickHarvest(player, level, pos);

        // Both early returns skip everything below, including removal of the tracker entry.
        if (consumeUltimineHandledFarmingXp(pos)) return;
        if (NO_XP_BLOCKS.remove(pos.m_7949_())) return;

        PlayerPlacedBlockTracker tracker = PlayerPlacedBlockTracker.get(level);
        boolean shouldRemoveTracking = false;
        // Crops and instant-place blocks never give mining XP, even when no farming skill is
        // registered or it lists no value for them.
        boolean shouldSkipMiningForFarmingBlock = isInstantPlaceFarmBlock(block) || isCrop(state);

        Skill farmingSkill = SkillRegistry.getSkill("farming");
        if (farmingSkill != null) {
            int farmingXp = getFarmingXp(farmingSkill, level, pos, state, player);
            if (farmingXp > 0) {
                // Any block worth farming XP also blocks mining XP, so breaking an unripe crop
                // pays nothing at all.
                shouldSkipMiningForFarmingBlock = true;
            }
            if (farmingXp > 0 && isFarmingHarvestReady(state)) {
                if (isCrop(state)) {
                    awardXp(player, "farming", farmingXp);
                    handleFarmingRewardProcs(player, state, pos);
                } else if (isInstantPlaceFarmBlock(block)) {
                    // The column handler clears its own tracker entries, so shouldRemoveTracking
                    // stays false on this branch.
                    handleInstantPlaceFarmColumnBreak(player, level, pos, state, block, farmingXp);
                } else if (tracker.isPlayerPlaced(pos)) {
                    // A ready, player-placed, non-crop farm block pays nothing; only its tracking
                    // is dropped at the end.
                    shouldRemoveTracking = true;
                } else {
                    awardXp(player, "farming", farmingXp);
                    handleFarmingRewardProcs(player, state, pos);
                }
            }
        }

        Skill miningSkill = SkillRegistry.getSkill("mining");
        if (miningSkill != null) {
            // Mining XP is keyed by the block's registry id in namespace:path form.
            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(block);
            int miningXp = miningSkill.getXpValue(blockId.toString());
            if (miningXp > 0 && !shouldSkipMiningForFarmingBlock) {
                // Mined blocks that a player placed pay nothing, which stops XP from being gained
                // by placing and breaking the same block.
                if (tracker.isPlayerPlaced(pos)) {
                    shouldRemoveTracking = true;
                } else {
                    awardXp(player, "mining", miningXp);
                }
            }
        }

        if (shouldRemoveTracking) {
            tracker.removeBlock(pos);
        }
    }

    // --- Combat XP ---

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Awards combat XP to the player credited with a kill; deaths where m_5776_ holds on the
        // victim's level, kills without a resolvable player and kills where killer and victim are
        // the same entity give nothing.
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;

        Skill combatSkill = SkillRegistry.getSkill("combat");
        if (combatSkill == null) return;

        Skill.CombatXpOptions options = combatSkill.getCombatXpOptions();
        Player killer = resolveCombatKiller(event.getSource(), options);
        if (killer == null || killer == victim) return;

        int combatXp = calculateCombatKillXp(combatSkill, victim, killer, options);
        if (combatXp <= 0) return;

        // The skill id comes from the registered skill rather than the literal used for lookup, so
        // XP goes to whatever id that skill reports.
        awardXp(killer, combatSkill.getId(), combatXp);
        LOGGER.debug("Awarded {} combat XP to {} for killing {}",
                combatXp, killer.m_7755_().getString(), BuiltInRegistries.f_256780_.m_7981_(victim.m_6095_()));
    }

    /**
     * Credits a Player found through the source's m_7639_ directly, or the Player owner of a
     * TamableAnimal when awardTamedPetKills is on; any other attacker, or a null source, yields
     * null and no XP.
     */
    private static Player resolveCombatKiller(DamageSource source, Skill.CombatXpOptions options) {
        if (source == null) return null;
        Entity attacker = source.m_7639_();
        if (attacker instanceof Player player) return player;

        if (options.awardTamedPetKills && attacker instanceof TamableAnimal tameable
                && tameable.m_269323_() instanceof Player owner) {
            return owner;
        }

        return null;
    }

    /**
     * Builds kill XP in stages: a base value, optional health XP and name XP, then one category
     * bonus and multiplier, then baby and named adjustments, then rounding and clamping. A player
     * victim only pays when awardPlayerKills is on, and a victim that is neither a player nor a
     * Mob only pays when awardNonMobKills is on.
     */
    private static int calculateCombatKillXp(Skill skill, LivingEntity victim, Player killer, Skill.CombatXpOptions options) {
        boolean victimIsPlayer = victim instanceof Player;
        if (victimIsPlayer && !options.awardPlayerKills) return 0;
        if (!victimIsPlayer && !options.awardNonMobKills && !(victim instanceof Mob)) return 0;

        double xp = 0;

        if (options.includeXpValues) {
            xp += skill.getEntityXpValue(victim.m_6095_());
        }

        if (victimIsPlayer) {
            xp += options.playerXp;
        } else if (xp <= 0) {
            xp += options.defaultXp;
        }

        if (options.includeHealthXp) {
            // Negative health values are clamped to zero before scaling, so this term can only add
            // XP.
            xp += Math.max(0.0F, victim.m_21233_()) * options.xpPerMaxHealth;
        }

        int nameXp = getEntityNameXp(skill, victim);
        if (nameXp > 0) {
            xp += nameXp;
        }

        // Exactly one category applies, tested in order player, boss, Enemy, Animal; a boss that
        // also implements Enemy gets only the boss bonus. Example: base 0, defaultXp 5, health 20
        // at 0.5 per point gives 15; an Enemy with bonus 5 and multiplier 2 gives 40; with
        // maximumXp 30 the result is 30.
        if (victimIsPlayer) {
            xp = (xp + options.playerKillBonus) * options.playerKillMultiplier;
        } else if (isBossMob(victim)) {
            xp = (xp + options.bossMobBonus) * options.bossMobMultiplier;
        } else if (victim instanceof Enemy) {
            xp = (xp + options.hostileMobBonus) * options.hostileMobMultiplier;
        } else if (isPassiveMob(victim)) {
            xp = (xp + options.passiveMobBonus) * options.passiveMobMultiplier;
        }

        // The baby adjustment is applied after the category, so its multiplier also scales the
        // category bonus.
        if (!victimIsPlayer && victim.m_6162_()) {
            xp = (xp + options.babyMobBonus) * options.babyMobMultiplier;
        }

        // The named adjustment applies when name XP matched or m_8077_ holds on the victim, and it
        // is applied last, stacking on every earlier multiplier.
        if (nameXp > 0 || victim.m_8077_()) {
            xp = (xp + options.namedMobBonus) * options.namedMobMultiplier;
        }

        int roundedXp = (int) Math.round(xp);
        // The minimum only lifts positive results, so a kill worth zero stays zero; for example a
        // rounded 2 with minimumXp 5 becomes 5.
        if (roundedXp > 0 && options.minimumXp > 0) {
            roundedXp = Math.max(options.minimumXp, roundedXp);
        }
        if (options.maximumXp > 0) {
            roundedXp = Math.min(options.maximumXp, roundedXp);
        }

        // Negative bonuses or multipliers cannot produce negative XP, because the result is
        // floored at zero here.
        return Math.max(0, roundedXp);
    }

    /**
     * Sums configured name XP for the custom name, read when m_8077_ holds and m_7770_ is not
     * null, and for the display name. The display name is skipped when it equals the custom name
     * ignoring case, so a mob with custom name "Bob" and display name "bob" is only counted once.
     */
    private static int getEntityNameXp(Skill skill, LivingEntity victim) {
        int xp = 0;
        String displayName = victim.m_7755_().getString();
        String customName = victim.m_8077_() && victim.m_7770_() != null
                ? victim.m_7770_().getString()
                : null;

        if (customName != null) {
            xp += skill.getEntityNameXpValue(customName);
        }

        if (customName == null || !customName.equalsIgnoreCase(displayName)) {
            xp += skill.getEntityNameXpValue(displayName);
        }

        return xp;
    }

    /**
     * Only the four EntityType constants listed here count as bosses; every other entity falls
     * through to the Enemy and Animal checks.
     */
    private static boolean isBossMob(LivingEntity entity) {
        EntityType<?> type = entity.m_6095_();
        return type == EntityType.f_20565_
                || type == EntityType.f_20496_
                || type == EntityType.f_217015_
                || type == EntityType.f_20563_;
    }

    private static boolean isPassiveMob(LivingEntity entity) {
        return entity instanceof Animal;
    }

    // --- Player tick (passive growth speed) ---

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick, in the END phase only, for players with growth_speed above
        // zero. Work is done only on ticks where f_19797_ is a multiple of the configured
        // interval, so the interval must be positive or the modulo throws. Each run samples the
        // configured number of random positions around the player and rolls the proc chance
        // separately for each growable crop it finds.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        int growthLevel = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(data -> data.getAbilityLevel("growth_speed"))
                .orElse(0);
        if (growthLevel <= 0) return;

        int interval = SkillEffectConfig.farmingGrowthIntervalTicks(growthLevel);
        if (player.f_19797_ % interval != 0) return;

        RandomSource random = player.m_9236_().m_213780_();
        int attempts = SkillEffectConfig.farmingGrowthAttempts(growthLevel);
        int radius = SkillEffectConfig.farmingGrowthRadius(growthLevel);
        double procChance = SkillEffectConfig.farmingGrowthProcChance(growthLevel);
        for (int i = 0; i < attempts; i++) {
            BlockPos samplePos = player.m_20183_().m_7918_(
                    random.m_188503_(radius * 2 + 1) - radius,
                    random.m_188503_(3) - 1,
                    random.m_188503_(radius * 2 + 1) - radius);
            BlockState state = player.m_9236_().m_8055_(samplePos);
            if (isGrowableCrop(state)) {
                if (random.m_188500_() < procChance) {
                    advanceCropOneStage(player.m_9236_(), samplePos, state);
                }
            }
        }
    }

    // --- Farming helpers ---

    private static int getFarmingXp(Skill farmingSkill, Level level, BlockPos pos, BlockState state, Player player) {
        // Example: a block id worth 0 whose drops include items worth 3 and 5 returns 5.
        int blockXp = getBlockFarmingXp(farmingSkill, state);
        if (blockXp > 0) return blockXp;
        return getDropFarmingXp(farmingSkill, level, pos, state, player);
    }

    private static int getBlockFarmingXp(Skill farmingSkill, BlockState state) {
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        return farmingSkill.getXpValue(blockId.toString());
    }

    /**
     * Rolls the block's drops using the player's m_21205_ stack as the tool, or the empty stack
     * when the player is null, and returns the highest XP of any single drop. Stack counts are
     * ignored and values are not summed; since the drops are rolled on each call, the result can
     * differ between calls. Non-ServerLevel levels and any exception during the roll both yield 0.
     */
    private static int getDropFarmingXp(Skill farmingSkill, Level level, BlockPos pos, BlockState state, Player player) {
        if (!(level instanceof ServerLevel serverLevel)) return 0;

        try {
            BlockEntity blockEntity = level.m_7702_(pos);
            ItemStack tool = player != null ? player.m_21205_() : ItemStack.f_41583_;
            List<ItemStack> drops = Block.m_49874_(state, serverLevel, pos, blockEntity, player, tool);

            int bestXp = 0;
            for (ItemStack stack : drops) {
                if (stack.m_41619_()) continue;
                ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                bestXp = Math.max(bestXp, farmingSkill.getXpValue(itemId.toString()));
            }
            return bestXp;
        } catch (Exception e) {
            LOGGER.debug("Could not resolve farming XP from drops for {}",
                    BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()), e);
            return 0;
        }
    }

    /**
     * Blocks with no recognised growth property, and the always-ready blocks whatever their age,
     * count as always ready.
     */
    private static boolean isFarmingHarvestReady(BlockState state) {
        // Always-ready blocks are checked first, so they count as ready even when they expose an
        // age property below its maximum.
        if (isAlwaysReadyFarmBlock(state.m_60734_())) return true;
        Maturity maturity = getMaturity(state);
        if (maturity != null) return maturity.current() >= maturity.max();
        return true;
    }

    /**
     * Unlike isFarmingHarvestReady, a maturity property decides here even for always-ready blocks,
     * and a block without one counts as grown only when it is always-ready.
     */
    private static boolean isFullyGrown(BlockState state) {
        Maturity maturity = getMaturity(state);
        if (maturity != null) return maturity.current() >= maturity.max();
        return isAlwaysReadyFarmBlock(state.m_60734_());
    }

    /**
     * Returns null when the state has no integer property with one of the maturity names.
     */
    private static Maturity getMaturity(BlockState state) {
        IntegerProperty property = findMaturityProperty(state);
        if (property == null) return null;
        int current = state.m_61143_(property);
        int max = getMaxMaturity(state, property);
        return new Maturity(property, current, max);
    }

    private static IntegerProperty findMaturityProperty(BlockState state) {
        return findMaturityProperty(state, FARMING_MATURITY_PROPERTY_NAMES);
    }

    /**
     * The first matching property in the order the state lists its properties wins, so a block
     * exposing two matching names is judged by only one of them.
     */
    private static IntegerProperty findMaturityProperty(BlockState state, Set<String> propertyNames) {
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof IntegerProperty integerProperty
                    && propertyNames.contains(integerProperty.m_61708_())) {
                return integerProperty;
            }
        }
        return null;
    }

    /**
     * A CropBlock that has the f_52244_ property reports its own m_7419_() value; otherwise the
     * largest value the property allows is used, so a property allowing 0 to 3 gives 3, and a
     * property with no values gives 0.
     */
    private static int getMaxMaturity(BlockState state, IntegerProperty property) {
        if (state.m_60734_() instanceof CropBlock cropBlock && state.m_61138_(CropBlock.f_52244_)) {
            return cropBlock.m_7419_();
        }
        return property.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    private static boolean isCrop(BlockState state) {
        Block block = state.m_60734_();
        // Any block exposing an integer age, stage, growth or maturity property is treated as a
        // crop, except the always-ready blocks (columns among them), which have rules of their own.
        if (isAlwaysReadyFarmBlock(block)) return false;
        // The property-name fallback lets blocks of other classes be treated as crops as long as
        // they expose a matching integer property.
        return block instanceof CropBlock
                || block instanceof NetherWartBlock
                || block instanceof SweetBerryBushBlock
                || block instanceof CocoaBlock
                || findMaturityProperty(state) != null;
    }

    /**
     * Covers StemGrownBlock subclasses plus seven fixed blocks, including all four instant-place
     * blocks, so isCrop never returns true for an instant-place block.
     */
    private static boolean isAlwaysReadyFarmBlock(Block block) {
        return block instanceof StemGrownBlock
                || block == Blocks.f_50072_
                || block == Blocks.f_50073_
                || block == Blocks.f_50130_
                || block == Blocks.f_50128_
                || block == Blocks.f_50571_
                || block == Blocks.f_50575_
                || block == Blocks.f_50491_;
    }

    /**
     * Every block listed here is also always-ready, so these blocks always pass the readiness
     * check before reaching the column logic.
     */
    private static boolean isInstantPlaceFarmBlock(Block block) {
        return block == Blocks.f_50130_
                || block == Blocks.f_50128_
                || block == Blocks.f_50571_
                || block == Blocks.f_50575_;
    }

    /**
     * Walks from the broken position through m_7494_ while the block matches and counts XP
     * segments by tracker origin: player-placed segments pay nothing and lose tracking,
     * natural-growth segments pay and lose tracking, and untracked segments pay. Example: origins
     * player-placed, natural growth, untracked with farmingXp 2 give 2 segments, 4 XP and two
     * tracker removals. XP is awarded once for the total and only one reward roll is made, at the
     * broken position.
     */
    private static int handleInstantPlaceFarmColumnBreak(Player player, Level level, BlockPos brokenPos,
                                                         BlockState brokenState, Block block, int farmingXp) {
        PlayerPlacedBlockTracker tracker = PlayerPlacedBlockTracker.get(level);
        int xpSegments = 0;
        List<BlockPos> trackedBlocksToRemove = new ArrayList<>();

        BlockPos cursor = brokenPos;
        boolean first = true;
        while (true) {
            // The first position uses the state passed in by the caller rather than re-reading the
            // level.
            BlockState cursorState = first ? brokenState : level.m_8055_(cursor);
            if (!cursorState.m_60713_(block)) break;

            PlayerPlacedBlockTracker.BlockOrigin origin = tracker.getOrigin(cursor);
            if (origin == PlayerPlacedBlockTracker.BlockOrigin.PLAYER_PLACED) {
                trackedBlocksToRemove.add(cursor.m_7949_());
            } else if (origin == PlayerPlacedBlockTracker.BlockOrigin.NATURAL_GROWTH) {
                xpSegments++;
                trackedBlocksToRemove.add(cursor.m_7949_());
            } else {
                xpSegments++;
            }

            first = false;
            cursor = cursor.m_7494_();
        }

        // Clearing tracking after the walk means a block later placed or grown at one of these
        // positions starts out untracked.
        for (BlockPos trackedPos : trackedBlocksToRemove) {
            tracker.removeBlock(trackedPos);
        }

        if (xpSegments > 0) {
            awardXp(player, "farming", farmingXp * xpSegments);
            handleFarmingRewardProcs(player, brokenState, brokenPos);
        }

        return xpSegments;
    }

    /**
     * Returns true as soon as a tracked position is reached while walking from pos through m_7495_
     * over matching blocks, and false at the first block that does not match. brokenState replaces
     * the level read only on the first step, and only when that position equals brokenPos.
     */
    private static boolean hasTrackedBlockBelow(Level level, PlayerPlacedBlockTracker tracker, BlockPos pos,
                                                Block block, boolean first, BlockPos brokenPos, BlockState brokenState) {
        BlockPos cursor = pos;
        boolean currentFirst = first;
        while (true) {
            BlockState state = currentFirst && cursor.equals(brokenPos)
                    ? brokenState
                    : level.m_8055_(cursor);
            if (!state.m_60713_(block)) return false;
            if (tracker.isTracked(cursor)) return true;

            currentFirst = false;
            cursor = cursor.m_7495_();
        }
    }

    /**
     * Only crops strictly below their maximum qualify, so fully grown crops are never sampled for
     * growth.
     */
    private static boolean isGrowableCrop(BlockState state) {
        Maturity maturity = getGrowthMaturity(state);
        return maturity != null && maturity.current() < maturity.max();
    }

    /**
     * Moves to the smallest allowed value above the current one rather than adding one, so a
     * property allowing 0, 2 and 4 goes from 2 to 4. The guard repeats the growable check because
     * the method can be reached with any state.
     */
    private static void advanceCropOneStage(Level level, BlockPos pos, BlockState state) {
        Maturity maturity = getGrowthMaturity(state);
        if (maturity == null || maturity.current() >= maturity.max()) return;

        int nextValue = maturity.property().m_6908_().stream()
                .mapToInt(Integer::intValue)
                .filter(value -> value > maturity.current())
                .min()
                .orElse(maturity.current());
        if (nextValue > maturity.current()) {
            level.m_7731_(pos, state.m_61124_(maturity.property(), nextValue), 3);
        }
    }

    private static Maturity getGrowthMaturity(BlockState state) {
        IntegerProperty property = findMaturityProperty(state, FARMING_GROWTH_PROPERTY_NAMES);
        if (property == null) return null;
        int current = state.m_61143_(property);
        int max = getMaxMaturity(state, property);
        return new Maturity(property, current, max);
    }

    /**
     * Makes two independent rolls after a harvest: bonus yield and golden crop, each gated on the
     * player's ability level being above zero. Blocks missing from the item tables produce empty
     * stacks, which are not dropped.
     */
    private static void handleFarmingRewardProcs(Player player, BlockState state, BlockPos pos) {
        if (player.m_9236_().m_5776_()) return;

        int yieldLevel = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(data -> data.getAbilityLevel("bonus_yield"))
                .orElse(0);
        int goldenLevel = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(data -> data.getAbilityLevel("golden_crop"))
                .orElse(0);
        RandomSource random = player.m_9236_().m_213780_();

        if (yieldLevel > 0) {
            double chance = SkillEffectConfig.farmingBonusYieldChance(yieldLevel);
            if (random.m_188500_() < chance) {
                ItemStack extra = getBonusYieldDrop(state.m_60734_(), random, yieldLevel);
                if (!extra.m_41619_()) dropStack(player.m_9236_(), pos, extra);
            }
        }

        if (goldenLevel > 0) {
            double chance = SkillEffectConfig.farmingGoldenCropChance(goldenLevel);
            if (random.m_188500_() < chance) {
                ItemStack special = getGoldenCropReward(state.m_60734_());
                if (!special.m_41619_()) dropStack(player.m_9236_(), pos, special);
            }
        }
    }

    /**
     * The extra count is min when min >= max, otherwise min plus a random draw bounded by max -
     * min + 1. Two entries override the count: f_50133_ always drops at least 1, and f_50186_
     * doubles it with a floor of 2, so a count of 0 gives 2 and a count of 3 gives 6.
     */
    private static ItemStack getBonusYieldDrop(Block block, RandomSource random, int level) {
        int min = SkillEffectConfig.farmingBonusYieldExtraMin(level);
        int max = SkillEffectConfig.farmingBonusYieldExtraMax(level);
        int count = min >= max ? min : min + random.m_188503_(max - min + 1);
        if (block == Blocks.f_50092_) return new ItemStack(Items.f_42405_, count);
        if (block == Blocks.f_50249_) return new ItemStack(Items.f_42619_, count);
        if (block == Blocks.f_50250_) return new ItemStack(Items.f_42620_, count);
        if (block == Blocks.f_50444_) return new ItemStack(Items.f_42732_, count);
        if (block == Blocks.f_50200_) return new ItemStack(Items.f_42588_, count);
        if (block == Blocks.f_50685_) return new ItemStack(Items.f_42780_, count);
        if (block == Blocks.f_50262_) return new ItemStack(Items.f_42533_, count);
        if (block == Blocks.f_50133_) return new ItemStack(Items.f_42046_, Math.max(1, count));
        if (block == Blocks.f_50186_) return new ItemStack(Items.f_42575_, Math.max(2, count * 2));
        if (block == Blocks.f_50130_) return new ItemStack(Items.f_41909_, count);
        if (block == Blocks.f_50128_) return new ItemStack(Items.f_41982_, count);
        if (block == Blocks.f_50571_) return new ItemStack(Items.f_41911_, count);
        if (block == Blocks.f_50072_) return new ItemStack(Items.f_41952_, count);
        if (block == Blocks.f_50073_) return new ItemStack(Items.f_41953_, count);
        return ItemStack.f_41583_;
    }

    /**
     * Golden rewards are fixed stacks of 1, or 2 for the last two entries, and do not scale with
     * the ability level.
     */
    private static ItemStack getGoldenCropReward(Block block) {
        if (block == Blocks.f_50249_) return new ItemStack(Items.f_42677_);
        if (block == Blocks.f_50250_) return new ItemStack(Items.f_42674_);
        if (block == Blocks.f_50092_) return new ItemStack(Items.f_42406_);
        if (block == Blocks.f_50444_) return new ItemStack(Items.f_42734_);
        if (block == Blocks.f_50186_) return new ItemStack(Items.f_42546_);
        if (block == Blocks.f_50685_) return new ItemStack(Items.f_151079_, 2);
        if (block == Blocks.f_50262_) return new ItemStack(Items.f_42572_, 2);
        return ItemStack.f_41583_;
    }

    /**
     * The item spawns at the block's centre, offset by 0.5 on each axis, and m_32060_ is applied
     * to it before it is added to the level.
     */
    static void dropStack(Level level, BlockPos pos, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemEntity itemEntity = new ItemEntity(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        itemEntity.m_32060_();
        level.m_7967_(itemEntity);
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Cancelled interactions are ignored, and the block state is read before the interaction
        // runs so the later check can compare against it.
        if (event.isCanceled() || event.getLevel().m_5776_()) return;

        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);

        Skill farmingSkill = SkillRegistry.getSkill("farming");
        if (farmingSkill == null) return;

        int farmingXp = getFarmingXp(farmingSkill, level, pos, state, player);
        // Uses the same XP and readiness gate as breaking; XP is not granted now but queued,
        // because a click may not harvest anything, and the outcome is judged a couple of ticks
        // later.
        if (farmingXp <= 0 || !isFarmingHarvestReady(state)) return;

        queueRightClickHarvestCheck(player, level, pos, state, farmingXp);
    }

    // --- Right-click harvest success check ---

    private static void queueRightClickHarvestCheck(Player player, Level level, BlockPos pos, BlockState state, int farmingXp) {
        // Only ServerPlayer instances are queued; any other Player is ignored.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        HarvestCheckKey key = new HarvestCheckKey(serverPlayer.m_20148_(), level.m_46472_().m_135782_(), pos.m_7949_());
        PENDING_RIGHT_CLICK_HARVESTS.put(key, new PendingRightClickHarvest(
                serverPlayer.m_20148_(), level.m_46472_().m_135782_(), pos.m_7949_(), state, farmingXp));
    }

    private static void clearPendingRightClickHarvest(Player player, Level level, BlockPos pos) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        PENDING_RIGHT_CLICK_HARVESTS.remove(new HarvestCheckKey(
                serverPlayer.m_20148_(), level.m_46472_().m_135782_(), pos.m_7949_()));
    }

    /**
     * Counts down every pending check and evaluates those that reach zero. The player is looked up
     * by id; when offline or in another dimension the entry is dropped without XP. On success, XP
     * and reward rolls use the originally clicked state. Each evaluated entry is removed, and with
     * no running server every pending entry is discarded.
     */
    private static void processPendingRightClickHarvests() {
        if (PENDING_RIGHT_CLICK_HARVESTS.isEmpty()) return;

        var server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            PENDING_RIGHT_CLICK_HARVESTS.clear();
            return;
        }

        var iterator = PENDING_RIGHT_CLICK_HARVESTS.entrySet().iterator();
        while (iterator.hasNext()) {
            PendingRightClickHarvest pending = iterator.next().getValue();
            pending.ticksRemaining--;
            if (pending.ticksRemaining > 0) continue;

            ServerPlayer player = server.m_6846_().m_11259_(pending.playerId);
            if (player == null || !player.m_9236_().m_46472_().m_135782_().equals(pending.dimension)) {
                iterator.remove();
                continue;
            }

            BlockState currentState = player.m_9236_().m_8055_(pending.pos);
            if (didRightClickHarvestSucceed(pending.originalState, currentState)) {
                awardXp(player, "farming", pending.xp);
                handleFarmingRewardProcs(player, pending.originalState, pending.pos);
            }
            iterator.remove();
        }
    }

    /**
     * Any change to a different block counts as a harvest. For the same block, both states need a
     * maturity property and the crop must go from fully grown to below its maximum; for example
     * age 7 of 7 dropping to 0 pays, while age 7 staying at 7 does not. Same-block states without
     * a maturity property never count.
     */
    private static boolean didRightClickHarvestSucceed(BlockState originalState, BlockState currentState) {
        if (!currentState.m_60713_(originalState.m_60734_())) return true;

        Maturity originalMaturity = getMaturity(originalState);
        Maturity currentMaturity = getMaturity(currentState);
        if (originalMaturity == null || currentMaturity == null) return false;

        return originalMaturity.current() >= originalMaturity.max()
                && currentMaturity.current() < currentMaturity.max();
    }

    // --- Fishing XP ---

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        // Each non-empty caught stack pays its item XP multiplied by stack.m_41613_(), so an item
        // worth 4 with m_41613_ of 2 pays 8. Every paying stack calls awardXp separately, so a
        // catch with several stacks sends several sync packets.
        Player player = event.getEntity();
        Level level = player.m_9236_();
        if (level.m_5776_()) return;

        Skill fishingSkill = SkillRegistry.getSkill("fishing");
        if (fishingSkill == null) return;

        List<ItemStack> drops = event.getDrops();
        for (ItemStack stack : drops) {
            if (stack.m_41619_()) continue;
            ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            int xp = fishingSkill.getXpValue(itemId.toString());
            if (xp > 0) {
                awardXp(player, "fishing", xp * stack.m_41613_());
                LOGGER.debug("Awarded {} fishing XP for catching {}", xp * stack.m_41613_(), itemId);
            }
        }
    }

    // --- Server tick (flush pending XP displays, pending harvests) ---

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs in the END phase only, in a set order: harvest checks first, since they may level a
        // player up and start a level-up window, then level-up countdowns, then queued XP
        // messages.
        if (event.phase != TickEvent.Phase.END) return;

        processPendingRightClickHarvests();

        Iterator<Map.Entry<UUID, Integer>> iterator = levelUpMessageTicks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            // A window set to 60 is removed on the sixtieth tick, when the count reaches zero.
            int newTick = entry.getValue() - 1;
            if (newTick <= 0) {
                iterator.remove();
            } else {
                entry.setValue(newTick);
            }
        }

        flushPendingXpDisplays();
    }

    /**
     * Shows one action-bar message for each queued entry, unless the player is offline or still
     * inside a level-up window, in which case the entry is dropped. xpNeeded is xpForLevel for the
     * next level minus the player's stored XP; for example level 4, 130 XP and 150 for level 5
     * show "20 XP until Level 5". Each entry is removed once handled, so totals only build up
     * within a single tick.
     */
    private static void flushPendingXpDisplays() {
        if (PENDING_XP_DISPLAYS.isEmpty()) return;

        Iterator<Map.Entry<UUID, PendingXpDisplay>> iterator = PENDING_XP_DISPLAYS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingXpDisplay> entry = iterator.next();
            UUID playerId = entry.getKey();
            PendingXpDisplay pending = entry.getValue();

            ServerPlayer player = ServerLifecycleHooks.getCurrentServer()
                    .m_6846_()
                    .m_11259_(playerId);
            if (player == null || levelUpMessageTicks.containsKey(playerId)) {
                iterator.remove();
                continue;
            }

            player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(data -> {
                int currentLevel = data.getLevel(pending.skillId);
                int newXp = data.getXp(pending.skillId);
                int xpForNextLevel = SkillUtils.xpForLevel(pending.skillId, currentLevel + 1);
                int xpNeeded = xpForNextLevel - newXp;

                player.m_5661_(
                        Component.m_237113_(
                                "§a+" + pending.totalAmount + " XP  §8|  §7" +
                                xpNeeded + " XP until Level " + (currentLevel + 1)
                        ),
                        true
                );
            });

            iterator.remove();
        }
    }

    /**
     * A new skill replaces the running total instead of adding to it: farming 3 then farming 2
     * gives farming 5, and a following mining 4 leaves only mining 4 to be shown.
     */
    private static void queueXpDisplay(Player player, String skillId, int amount) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        UUID playerId = serverPlayer.m_20148_();
        PendingXpDisplay pending = PENDING_XP_DISPLAYS.get(playerId);
        if (pending == null || !pending.skillId.equals(skillId)) {
            PENDING_XP_DISPLAYS.put(playerId, new PendingXpDisplay(skillId, amount));
        } else {
            pending.totalAmount += amount;
        }
    }

    // --- XP awarding ---

    public static void awardXp(Player player, String skillId, int amount) {
        // Does nothing when the player lacks the skill capability. On a level-up it opens a
        // message window, drops any queued XP message, and for each level crossed fetches and
        // applies that level's rewards and sends a notification; going from level 3 to 5 handles
        // levels 4 and 5 in turn. It then syncs all skill data. Without a level-up it syncs and
        // queues an XP message unless a window is active.
        player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(data -> {
            int oldLevel = data.getLevel(skillId);
            boolean leveledUp = data.addXp(skillId, amount);
            int newLevel = data.getLevel(skillId);

            if (leveledUp) {
                // While this window is open, queueXpDisplay is not called and
                // flushPendingXpDisplays discards queued messages, so the level-up notification is
                // not overwritten.
                levelUpMessageTicks.put(player.m_20148_(), MESSAGE_DISPLAY_TIME);
                PENDING_XP_DISPLAYS.remove(player.m_20148_());

                if (player instanceof ServerPlayer serverPlayer) {
                    for (int level = oldLevel + 1; level <= newLevel; level++) {
                        // Rewards are read before they are applied so the notification can list
                        // them.
                        List<SkillReward> rewardsAtLevel = RewardManager.getRewards(skillId, level);
                        RewardManager.applyLevelRewards(player, skillId, level);
                        SkillNotificationHelper.sendLevelUp(serverPlayer, skillId, level, rewardsAtLevel);
                    }

                    NetworkHandler.sendToPlayer(new SkillSyncPacket(
                        data.getAllSkillXp(),
                        data.getAllSkillLevels(),
                        data.getAllEnchantmentBuffs(),
                        data.getAllAbilities()
                    ), serverPlayer);
                }
            } else {
                // Not a level up — sync updated XP to client
                if (player instanceof ServerPlayer serverPlayer) {
                    NetworkHandler.sendToPlayer(new SkillSyncPacket(
                        data.getAllSkillXp(),
                        data.getAllSkillLevels(),
                        data.getAllEnchantmentBuffs(),
                        data.getAllAbilities()
                    ), serverPlayer);
                }

                if (!levelUpMessageTicks.containsKey(player.m_20148_())) {
                    queueXpDisplay(player, skillId, amount);
                }
            }
        });
    }

    // --- Internal types ---

    private record Maturity(IntegerProperty property, int current, int max) {
    }

    /**
     * Record equality covers all three fields, so one pending check is held per player, dimension
     * and block position.
     */
    private record HarvestCheckKey(UUID playerId, ResourceLocation dimension, BlockPos pos) {
    }

    /**
     * The dimension is stored so the check is skipped when the player has changed dimension;
     * ticksRemaining is the only field that changes after construction.
     */
    private static class PendingRightClickHarvest {
        final UUID playerId;
        final ResourceLocation dimension;
        final BlockPos pos;
        final BlockState originalState;
        final int xp;
        int ticksRemaining;

        PendingRightClickHarvest(UUID playerId, ResourceLocation dimension, BlockPos pos, BlockState originalState, int xp) {
            this.playerId = playerId;
            this.dimension = dimension;
            this.pos = pos;
            this.originalState = originalState;
            this.xp = xp;
            this.ticksRemaining = RIGHT_CLICK_HARVEST_CHECK_TICKS;
        }
    }

    /**
     * totalAmount is increased in place by queueXpDisplay while the skill stays the same.
     */
    private static class PendingXpDisplay {
        String skillId;
        int totalAmount;

        PendingXpDisplay(String skillId, int totalAmount) {
            this.skillId = skillId;
            this.totalAmount = totalAmount;
        }
    }

}
