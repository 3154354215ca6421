// Stand-in for Minecraft's built-in registries (not the real library).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>("block", "air");
    public static final Registry<Item> f_257033_ = new Registry<>("item", "air");
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>("entity_type", "pig");

    static {
        // Filling the registries is the game's bootstrap: loading the holders registers their entries.
        for (String holder : new String[]{"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType"}) {
            try {
                Class.forName(holder);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
