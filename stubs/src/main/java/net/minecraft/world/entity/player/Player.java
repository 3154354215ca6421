// Stand-in for Minecraft's Player (not the real library).
package net.minecraft.world.entity.player;

import java.util.Collection;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final String name;

    public Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** drop: the stack as an item entity at the player's feet. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // The game drops from just below eye level, with a pickup delay and throw motion, and
        // returns null for an empty stack.
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    public void m_7902_(ResourceLocation[] recipes) {
    }

    public int m_7281_(Collection<Recipe<?>> recipes) {
        return 0;
    }

    public int m_7279_(Collection<Recipe<?>> recipes) {
        return 0;
    }
}
