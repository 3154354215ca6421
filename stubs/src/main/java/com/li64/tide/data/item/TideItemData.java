// Stand-in for Tide 2's item data (not the real library): a fish's length, read from the stack's tag.
package com.li64.tide.data.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class TideItemData {
    /** The caught fish's length, stored under "length" in the stack's tag. */
    public static final DoubleData FISH_LENGTH = new DoubleData("length");

    private TideItemData() {}

    /** A number kept under one key of an item stack's tag. */
    public static final class DoubleData {
        private final String key;

        private DoubleData(String key) {
            this.key = key;
        }

        public boolean isPresent(ItemStack stack) {
            CompoundTag tag = stack.m_41783_();
            return tag != null && tag.m_128441_(key);
        }

        public double getOrDefault(ItemStack stack, double fallback) {
            return isPresent(stack) ? stack.m_41783_().m_128459_(key) : fallback;
        }
    }
}
