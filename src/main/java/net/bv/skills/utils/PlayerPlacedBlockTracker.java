package net.bv.skills.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Remembers, per level, which blocks a player placed and which grew naturally on a placed column.
 * A mark counts only while the block it was made for still stands there; untracked positions, and
 * positions where another block now stands, have no origin.
 */
public class PlayerPlacedBlockTracker {
    public enum BlockOrigin {
        PLAYER_PLACED, NATURAL_GROWTH
    }

    private record Mark(BlockOrigin origin, Block block) {
    }

    private static final Map<Level, PlayerPlacedBlockTracker> TRACKERS = new WeakHashMap<>();
    private final Map<BlockPos, Mark> marks = new HashMap<>();
    private final WeakReference<Level> level;

    private PlayerPlacedBlockTracker(Level level) {
        this.level = new WeakReference<>(level);
    }

    public static PlayerPlacedBlockTracker get(Level level) {
        return TRACKERS.computeIfAbsent(level, PlayerPlacedBlockTracker::new);
    }

    public void markAsPlayerPlaced(BlockPos pos) {
        mark(pos, BlockOrigin.PLAYER_PLACED);
    }

    public void markAsNaturalGrowth(BlockPos pos) {
        mark(pos, BlockOrigin.NATURAL_GROWTH);
    }

    private void mark(BlockPos pos, BlockOrigin origin) {
        marks.put(pos.m_7949_(), new Mark(origin, blockAt(pos)));
    }

    public boolean isPlayerPlaced(BlockPos pos) {
        return getOrigin(pos) == BlockOrigin.PLAYER_PLACED;
    }

    public boolean isTracked(BlockPos pos) {
        return getOrigin(pos) != null;
    }

    public BlockOrigin getOrigin(BlockPos pos) {
        Mark mark = marks.get(pos);
        return mark != null && mark.block() == blockAt(pos) ? mark.origin() : null;
    }

    public void removeBlock(BlockPos pos) {
        marks.remove(pos);
    }

    private Block blockAt(BlockPos pos) {
        return level.get().m_8055_(pos).m_60734_();
    }
}
