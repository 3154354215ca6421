/*
 * Writes four string-to-int maps of a player's skill data into a buffer and reads them back on the
 * client, where handle swaps them into the local player's skill capability. The decoding
 * constructor must read the maps in the order encode writes them.
 */
package net.bv.skills.network;

import java.util.Map;
import java.util.function.Supplier;

import net.bv.skills.capability.SkillCapabilityProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries a player's XP, levels, buffs and abilities to their client, whose copy is replaced.
 */
public class SkillSyncPacket {
    private final Map<String, Integer> xp;
    private final Map<String, Integer> levels;
    private final Map<String, Integer> buffs;
    private final Map<String, Integer> abilities;

    public SkillSyncPacket(Map<String, Integer> xp, Map<String, Integer> levels,
                           Map<String, Integer> buffs, Map<String, Integer> abilities) {
        this.xp = xp;
        this.levels = levels;
        this.buffs = buffs;
        this.abilities = abilities;
    }

    public SkillSyncPacket(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, so the maps come back as xp, levels,
        // buffs, abilities; reordering either side shifts data into the wrong map.
        this(readMap(buf), readMap(buf), readMap(buf), readMap(buf));
    }

    public void encode(FriendlyByteBuf buf) {
        for (Map<String, Integer> map : new Map[]{xp, levels, buffs, abilities}) {
            buf.m_236831_(map, FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130130_);
        }
    }

    private static Map<String, Integer> readMap(FriendlyByteBuf buf) {
        return buf.m_236847_(FriendlyByteBuf::m_130277_, FriendlyByteBuf::m_130242_);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // With no local player the data is dropped, not kept for later.
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                player.getCapability(SkillCapabilityProvider.PLAYER_SKILLS)
                        .ifPresent(skills -> skills.replaceAll(xp, levels, buffs, abilities));
            }
        });
        // Marked handled at once; the update itself happens later in the queued task.
        context.get().setPacketHandled(true);
    }
}
