// Stand-in for Minecraft's SoundEvent (not the real library).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
