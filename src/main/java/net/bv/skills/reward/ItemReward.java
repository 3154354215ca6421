package net.bv.skills.reward;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Gives a stack of an item; what does not fit in the inventory is dropped at the player.
 */
public class ItemReward extends SkillReward {
    private final String itemId;
    private final int count;

    public ItemReward(String itemId, int count) {
        this.itemId = itemId;
        this.count = count;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public String getDescription() {
        return count + "x " + prettyId(itemId);
    }

    @Override
    public RewardType getType() {
        return RewardType.ITEM;
    }

    @Override
    public void apply(ServerPlayer player) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId)), count);
        // add shrinks the stack by what went in, so what is left did not fit.
        player.m_150109_().m_36054_(stack);
        if (!stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }
}
