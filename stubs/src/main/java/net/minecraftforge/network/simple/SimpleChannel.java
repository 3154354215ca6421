// Stand-in for Forge's SimpleChannel (not the real library): a loopback connection to the host's client.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    /**
     * A packet for the player whose client the host runs is encoded, decoded and handled as that
     * client would handle it; other players have no client here.
     */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        var client = Minecraft.m_91087_().f_91074_;
        if (client == null || !client.m_20148_().equals(target.player().m_20148_())) {
            return;
        }
        FriendlyByteBuf out = new FriendlyByteBuf();
        registered.encoder().accept(message, out);
        M received = registered.decoder().apply(new FriendlyByteBuf(out.array()));
        NetworkEvent.Context context = new NetworkEvent.Context();
        registered.handler().accept(received, () -> context);
    }
}
