// Stand-in for FTB Ultimine (not the real library): a per-player permission check, a per-block hook, and the ultimine action.
package dev.ftb.mods.ftbultimine;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class FTBUltimine {
    /** Called for each block just before ultimine breaks it. */
    @FunctionalInterface
    public interface BlockHarvestCallback {
        void beforeHarvest(ServerPlayer player, Level level, BlockPos pos, BlockState state);
    }

    private static Predicate<ServerPlayer> permission = player -> true;
    private static BlockHarvestCallback harvestCallback = (player, level, pos, state) -> {};

    private FTBUltimine() {}

    /** Replaces the check that decides whether a player may ultimine. */
    public static void setPermission(Predicate<ServerPlayer> check) {
        permission = check;
    }

    /** Replaces the hook called for each block ultimine is about to break. */
    public static void setHarvestCallback(BlockHarvestCallback callback) {
        harvestCallback = callback;
    }

    /**
     * Breaks the blocks at the given positions as the player, each through the player's game mode
     * as a normal break would, after handing it to the harvest hook. Nothing happens when the
     * player may not ultimine.
     */
    public static void ultimine(ServerPlayer player, List<BlockPos> positions) {
        if (!permission.test(player)) return;
        Level level = player.m_9236_();
        for (BlockPos pos : positions) {
            harvestCallback.beforeHarvest(player, level, pos, level.m_8055_(pos));
            player.f_8941_.m_9280_(pos);
        }
    }
}
