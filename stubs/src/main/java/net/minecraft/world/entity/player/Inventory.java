// Stand-in for Minecraft's Inventory (not the real library): 36 slots of up to 64.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));

    /** add: true when any of the stack went in; what went in is taken from the stack. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
                ItemStack held = f_35974_.get(slot);
                if (pass == 0 && !held.m_41619_() && held.m_150930_(stack.m_41720_())) {
                    int moved = Math.min(64 - held.m_41613_(), stack.m_41613_());
                    held.m_41764_(held.m_41613_() + moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && held.m_41619_()) {
                    f_35974_.set(slot, stack.m_41777_());
                    stack.m_41764_(0);
                }
            }
        }
        return stack.m_41613_() < before;
    }
}
