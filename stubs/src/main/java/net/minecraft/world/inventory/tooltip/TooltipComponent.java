// Stand-in for Minecraft's TooltipComponent (not the real library): the optional picture part of a tooltip (none are drawn here).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
