// Stand-in for Minecraft's BlockEntity (not the real library); the stand-in level has none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
