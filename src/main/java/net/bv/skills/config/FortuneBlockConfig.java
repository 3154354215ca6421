/*
 * Reads fortune_blocks.json into two static collections, one of exact block ids and one of block
 * tags, and answers whether a block state matches either. load clears both before refilling them,
 * so calling it again replaces the earlier list instead of adding to it. Until load runs, both are
 * empty and isFortuneBlock matches nothing.
 */
package net.bv.skills.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blocks the FORTUNE buff multiplies, by block id or "#" block tag. Stored in fortune_blocks.json.
 */
public class FortuneBlockConfig {
    private static final Set<ResourceLocation> blockIds = new HashSet<>();
    private static final List<TagKey<Block>> blockTags = new ArrayList<>();

    public static void load(Path configDir) {
        Values values = ConfigFiles.loadOrCreate(configDir.resolve("fortune_blocks.json"), Values.class, new Values());
        blockIds.clear();
        blockTags.clear();
        for (String entry : values.blocks) {
            // Entries that are not valid ids are left out.
            ResourceLocation id = ResourceLocation.m_135820_(entry.startsWith("#") ? entry.substring(1) : entry);
            if (id == null) continue;
            if (entry.startsWith("#")) {
                blockTags.add(TagKey.m_203882_(BuiltInRegistries.f_256975_.m_123023_(), id));
            } else {
                blockIds.add(id);
            }
        }
    }

    public static boolean isFortuneBlock(BlockState state) {
        // Exact ids are tried first, with one set lookup; the tags are then checked in file order.
        if (blockIds.contains(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()))) return true;
        for (TagKey<Block> tag : blockTags) {
            if (state.m_204336_(tag)) return true;
        }
        return false;
    }

    private static class Values {
        /**
         * These defaults are written out when the file is missing, and they stay in use if the
         * file is malformed.
         */
        List<String> blocks = List.of(
                "#minecraft:coal_ores",
                "#minecraft:iron_ores",
                "#minecraft:copper_ores",
                "#minecraft:gold_ores",
                "#minecraft:redstone_ores",
                "#minecraft:lapis_ores",
                "#minecraft:emerald_ores",
                "#minecraft:diamond_ores",
                "minecraft:nether_quartz_ore");
    }
}
