/*
 * Sets up the mod's single network channel and sends SkillSyncPacket to one player at a time.
 * register must run before sendToPlayer, since channel stays null until then.
 */
package net.bv.skills.network;

import net.bv.skills.SkillsMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel channel;

    public static void register() {
        // Both version checks accept only "1", so the channel links only to a peer that reports
        // the same version.
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation(SkillsMod.MOD_ID, "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        channel.registerMessage(0, SkillSyncPacket.class, SkillSyncPacket::encode, SkillSyncPacket::new,
                SkillSyncPacket::handle);
    }

    public static void sendToPlayer(SkillSyncPacket packet, ServerPlayer player) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
