// Stand-in for Forge's EventPriority (not the real library): listeners of a higher priority are called first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
