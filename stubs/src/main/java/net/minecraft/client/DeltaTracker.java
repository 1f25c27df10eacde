// Stand-in for Minecraft's DeltaTracker.
package net.minecraft.client;

/** How far game time moved since the last frame, in ticks; the host supplies it (e.g. as a lambda). */
@FunctionalInterface
public interface DeltaTracker {
    /**
     * Minecraft's interface also gives partial-tick and real-time deltas.
     */
    float getGameTimeDeltaTicks();
}
