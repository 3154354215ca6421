package net.bv.skills.event;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.config.FortuneBlockConfig;
import net.bv.skills.network.NetworkHandler;
import net.bv.skills.network.SkillSyncPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Player lifecycle: a player who logs in is sent their skill data. Also the FORTUNE buff's extra
 * drops.
 */
public class PlayerEventHandler {

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS).ifPresent(skills ->
                    NetworkHandler.sendToPlayer(new SkillSyncPacket(skills.getAllSkillXp(), skills.getAllSkillLevels(),
                            skills.getAllEnchantmentBuffs(), skills.getAllAbilities()), player));
        }
    }

    /**
     * FORTUNE buff: breaking a block listed in FortuneBlockConfig drops extra copies of its drops.
     * As with the vanilla enchantment on ores, a buff of level L gives 0..L extra copies, with
     * none the likeliest (random(L + 2) - 1, at least 0).
     */
    @SubscribeEvent
    public void onFortuneBlockBreak(BlockEvent.BreakEvent event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;

        BlockState state = event.getState();
        if (!FortuneBlockConfig.isFortuneBlock(state)) return;

        Player player = event.getPlayer();
        int fortune = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                .map(skills -> skills.getEnchantmentBuff("FORTUNE"))
                .orElse(0);
        if (fortune <= 0) return;

        int extraCopies = Math.max(0, level.m_213780_().m_188503_(fortune + 2) - 1);
        if (extraCopies == 0) return;

        BlockPos pos = event.getPos();
        for (ItemStack drop : Block.m_49874_(state, (ServerLevel) level, pos, level.m_7702_(pos), player, player.m_21205_())) {
            ItemStack extra = drop.m_41777_();
            extra.m_41764_(drop.m_41613_() * extraCopies);
            SkillEventHandler.dropStack(level, pos, extra);
        }
    }
}
