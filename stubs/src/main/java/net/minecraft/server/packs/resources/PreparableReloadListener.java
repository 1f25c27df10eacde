// Stand-in for Minecraft's PreparableReloadListener.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** Reloads in two stages: prepare on the background executor, then apply on the game executor. */
public interface PreparableReloadListener {
    CompletableFuture<Void> reload(SharedState state, Executor backgroundExecutor, PreparationBarrier barrier,
            Executor gameExecutor);

    /** What all listeners of one reload share. */
    class SharedState {
        private final ResourceManager resourceManager;

        public SharedState(ResourceManager resourceManager) {
            this.resourceManager = resourceManager;
        }

        public ResourceManager resourceManager() {
            return resourceManager;
        }
    }

    /** Where each listener waits for the others to finish preparing. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T preparations);
    }
}
