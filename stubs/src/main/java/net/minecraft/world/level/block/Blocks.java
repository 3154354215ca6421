// Stand-in for Minecraft's Blocks (not the real library): the blocks the mod and its data name, and their tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block());
    public static final Block f_50069_ = register("stone", new Block());
    public static final Block f_49997_ = register("coal_ore", new Block());
    public static final Block f_49996_ = register("iron_ore", new Block());
    public static final Block f_50089_ = register("diamond_ore", new Block());
    public static final Block f_49999_ = register("oak_log", new Block());
    public static final Block f_50072_ = register("brown_mushroom", new Block());
    public static final Block f_50073_ = register("red_mushroom", new Block());
    public static final Block f_50092_ = register("wheat", new CropBlock());
    public static final Block f_50128_ = register("cactus", new Block(IntegerProperty.m_61631_("age", 0, 15)));
    public static final Block f_50130_ = register("sugar_cane", new Block(IntegerProperty.m_61631_("age", 0, 15)));
    public static final Block f_50133_ = register("pumpkin", new StemGrownBlock());
    public static final Block f_50186_ = register("melon", new StemGrownBlock());
    public static final Block f_50200_ = register("nether_wart", new NetherWartBlock(3));
    public static final Block f_50249_ = register("carrots", new CropBlock());
    public static final Block f_50250_ = register("potatoes", new CropBlock());
    public static final Block f_50262_ = register("cocoa", new CocoaBlock(2));
    public static final Block f_50444_ = register("beetroots", new CropBlock(IntegerProperty.m_61631_("age", 0, 3)));
    public static final Block f_50491_ = register("chorus_flower", new Block(IntegerProperty.m_61631_("age", 0, 5)));
    /**
     * Bamboo here lacks the leaves property that Minecraft's bamboo also has.
     */
    public static final Block f_50571_ = register("bamboo", new Block(IntegerProperty.m_61631_("age", 0, 1), IntegerProperty.m_61631_("stage", 0, 1)));
    public static final Block f_50575_ = register("kelp", new Block(IntegerProperty.m_61631_("age", 0, 25)));
    public static final Block f_50685_ = register("sweet_berry_bush", new SweetBerryBushBlock(3));

    static {
        // Each tag holds only the listed blocks; Minecraft's logs tag covers every kind of log,
        // its ore tags add the deepslate ores, and its crops tag adds the melon and pumpkin stems.
        BuiltInRegistries.f_256975_.addToTag("logs", f_49999_);
        BuiltInRegistries.f_256975_.addToTag("coal_ores", f_49997_);
        BuiltInRegistries.f_256975_.addToTag("iron_ores", f_49996_);
        BuiltInRegistries.f_256975_.addToTag("diamond_ores", f_50089_);
        BuiltInRegistries.f_256975_.addToTag("crops", f_50092_, f_50249_, f_50250_, f_50444_);
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.f_256975_.register(id, block);
    }
}
