package net.bv.skills.event;

import java.util.List;
import java.util.Map;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.bv.skills.reward.RewardManager;
import net.bv.skills.reward.SkillReward;
import net.bv.skills.reward.UnlockItemReward;
import net.bv.skills.skill.Skill;
import net.bv.skills.skill.SkillRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Items named by an UnlockItemReward can't be used, attacked with or mined with until the player
 * reaches the reward's level in its skill. The handlers run first (HIGHEST), so a refused action
 * never reaches the XP and fortune handlers: the bus skips them for a canceled event.
 */
public class ItemLockHandler {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (isRefused(event.getEntity(), event.getItemStack(), "use")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (isRefused(event.getEntity(), event.getItemStack(), "use")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (isRefused(player, player.m_21205_(), "attack with")) {
            event.setCanceled(true);
        }
    }

    /** A canceled break speed makes no mining progress. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (isRefused(player, player.m_21205_(), "mine with")) {
            event.setCanceled(true);
        }
    }

    /** Breaks that need no mining progress (e.g. in creative) are stopped here. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (isRefused(player, player.m_21205_(), "mine with")) {
            event.setCanceled(true);
        }
    }

    /**
     * True when some UnlockItemReward names the stack's item at a level the player has not
     * reached in that reward's skill; the player is then told which level is needed.
     */
    private static boolean isRefused(Player player, ItemStack stack, String action) {
        if (stack.m_41619_()) return false;
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());

        for (String skillId : SkillRegistry.getAllSkills().keySet()) {
            int playerLevel = player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                    .map(data -> data.getLevel(skillId))
                    .orElse(0);
            for (Map.Entry<Integer, List<SkillReward>> entry : RewardManager.getAllRewardsForSkill(skillId).entrySet()) {
                if (playerLevel >= entry.getKey()) continue;
                for (SkillReward reward : entry.getValue()) {
                    if (reward instanceof UnlockItemReward unlock
                            && itemId.equals(ResourceLocation.m_135820_(unlock.getItemId()))) {
                        Skill skill = SkillRegistry.getSkill(skillId);
                        player.m_5661_(Component.m_237113_("§cRequires " + skill.getName() + " level "
                                + entry.getKey() + " to " + action + " " + stack.m_41786_().getString()), true);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
