// Stand-in for Minecraft's SweetBerryBushBlock (not the real library): a block with an age property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends Block {
    public SweetBerryBushBlock(int maxAge) {
        super(IntegerProperty.m_61631_("age", 0, maxAge));
    }
}
