// Stand-in for Minecraft's Attribute (not the real library): a named attribute with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    final String id;
    final double defaultValue;

    public Attribute(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }
}
