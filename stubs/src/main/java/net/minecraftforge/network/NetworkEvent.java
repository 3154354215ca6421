// Stand-in for Forge's NetworkEvent (not the real library): the context a packet is handled in.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        /** The stand-in handles packets on the main thread, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }

    }
}
