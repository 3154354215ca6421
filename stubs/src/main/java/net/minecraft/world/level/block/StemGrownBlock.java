// Stand-in for Minecraft's StemGrownBlock (not the real library): pumpkin and melon.
package net.minecraft.world.level.block;

public class StemGrownBlock extends Block {
}
