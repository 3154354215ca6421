// Stand-in for Minecraft's Attributes (not the real library): the attributes the mod boosts on mounts.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22279_ = new Attribute("minecraft:generic.movement_speed", 0.7);
    public static final Attribute f_22288_ = new Attribute("minecraft:horse.jump_strength", 0.7);
}
