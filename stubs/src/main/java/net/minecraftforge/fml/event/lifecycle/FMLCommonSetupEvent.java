// Stand-in for Forge's FMLCommonSetupEvent (not the real library): work enqueued here runs after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return CompletableFuture.completedFuture(null);
    }

    /** Stand-in only: the loader runs the enqueued work on its main thread. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
