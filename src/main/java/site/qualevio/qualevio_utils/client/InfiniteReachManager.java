package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

/**
 * Infinite Reach toggle. Enabling requires {@link NoclipManager#isSupportedHere}; every change is
 * reported to the server with an {@link InfiniteReachPayload}.
 */
public final class InfiniteReachManager {
    private InfiniteReachManager() {
    }

    /** Interaction range while enabled. */
    public static final double RANGE = 1024.0;

    /** Main toggle for Infinite Reach; on/off. */
    public static volatile boolean enabled = false;

    public static void toggle() {
        final var client = Minecraft.getInstance();
        // Disabling always goes through. Enabling does nothing when NoclipManager.isSupportedHere
        // is false.
        if (enabled) {
            setEnabled(false, client);
        } else if (NoclipManager.isSupportedHere(client)) {
            setEnabled(true, client);
        }
    }

    /**
     * Disables without notifying the server, for the disconnect path.
     */
    public static void disableOnDisconnect() {
        // The HUD slot is freed here too, so the next activation gets a fresh slot.
        enabled = false;
        FeatureHudSlots.deactivate(FeatureHudSlots.Feature.INFINITE_REACH);
    }

    private static void setEnabled(final boolean enabled, final Minecraft client) {
        // The parameter shadows the field, hence the class-qualified name.
        InfiniteReachManager.enabled = enabled;
        if (enabled) {
            FeatureHudSlots.activate(FeatureHudSlots.Feature.INFINITE_REACH);
        } else {
            FeatureHudSlots.deactivate(FeatureHudSlots.Feature.INFINITE_REACH);
        }
        // Tell the server about the new state; send failures are ignored.
        if (client.getConnection() != null) {
            try {
                ClientPlayNetworking.send(new InfiniteReachPayload(enabled));
            } catch (Throwable ignored) {
            }
        }
    }
}
