// Stand-in for Minecraft's CropBlock (not the real library): an age property up to its max age.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7);
    private final IntegerProperty age;

    public CropBlock() {
        this(f_52244_);
    }

    public CropBlock(IntegerProperty age) {
        super(age);
        this.age = age;
    }

    public int m_7419_() {
        return age.m_6908_().size() - 1;
    }
}
