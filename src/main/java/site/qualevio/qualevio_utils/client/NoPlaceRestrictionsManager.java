/*
 * Holds the client-side on/off state of the placement-restriction bypass. toggle always turns it
 * off when it is on, but turns it on only where NoclipManager.isSupportedHere allows. Each change
 * through setEnabled updates the NO_PLACE_RESTRICTIONS HUD slot and, while connected, sends a
 * NoPlaceRestrictionsPayload with the new state. disableOnDisconnect clears the flag and the slot
 * without sending anything.
 */
package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

public final class NoPlaceRestrictionsManager {

    /**
     * Volatile, so a write is seen by the next read on any thread.
     */
    public static volatile boolean enabled = false;

    private NoPlaceRestrictionsManager() {}

    public static void toggle() {
        Minecraft client = Minecraft.getInstance();
        if (enabled) {
            setEnabled(false, client);
            return;
        }
        // Same gate as Noclip: only offer the toggle where it can do anything.
        if (!NoclipManager.isSupportedHere(client)) return;
        setEnabled(true, client);
    }

    /**
     * Nothing is sent here, so the state is reset only locally.
     */
    public static void disableOnDisconnect() {
        enabled = false;
        FeatureHudSlots.deactivate(FeatureHudSlots.Feature.NO_PLACE_RESTRICTIONS);
    }

    private static void setEnabled(boolean value, Minecraft client) {
        enabled = value;
        if (value) {
            FeatureHudSlots.activate(FeatureHudSlots.Feature.NO_PLACE_RESTRICTIONS);
        } else {
            FeatureHudSlots.deactivate(FeatureHudSlots.Feature.NO_PLACE_RESTRICTIONS);
        }
        // With no connection there is no server to tell, but the local flag and HUD slot still
        // change.
        if (client.getConnection() != null) {
            try {
                ClientPlayNetworking.send(new NoPlaceRestrictionsPayload(enabled));
            } catch (Throwable ignored) {
                // Sending can fail when the server doesn't register this channel; ignored.
            }
        }
    }
}
