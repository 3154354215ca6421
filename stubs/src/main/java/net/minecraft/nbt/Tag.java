// Stand-in for Minecraft's NBT tag (not the real library).
package net.minecraft.nbt;

public interface Tag {
}
