package net.bv.skills.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Remembers, per level, which blocks a player placed and which grew naturally on a placed column.
 * Untracked positions have no origin.
 */
public class PlayerPlacedBlockTracker {
    public enum BlockOrigin {
        PLAYER_PLACED, NATURAL_GROWTH
    }

    private static final Map<Level, PlayerPlacedBlockTracker> TRACKERS = new WeakHashMap<>();
    private final Map<BlockPos, BlockOrigin> origins = new HashMap<>();

    public static PlayerPlacedBlockTracker get(Level level) {
        return TRACKERS.computeIfAbsent(level, l -> new PlayerPlacedBlockTracker());
    }

    public void markAsPlayerPlaced(BlockPos pos) {
        origins.put(pos.m_7949_(), BlockOrigin.PLAYER_PLACED);
    }

    public void markAsNaturalGrowth(BlockPos pos) {
        origins.put(pos.m_7949_(), BlockOrigin.NATURAL_GROWTH);
    }

    public boolean isPlayerPlaced(BlockPos pos) {
        return getOrigin(pos) == BlockOrigin.PLAYER_PLACED;
    }

    public boolean isTracked(BlockPos pos) {
        return origins.containsKey(pos);
    }

    public BlockOrigin getOrigin(BlockPos pos) {
        return origins.get(pos);
    }

    public void removeBlock(BlockPos pos) {
        origins.remove(pos);
    }
}
