package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

public final class NoclipManager {

    public static volatile boolean enabled = false;

    // Whether the connected server has the server plugin.
    public static volatile boolean pluginPresent = false;

    // Target Y of the current descent; each descend() call lowers it by 1. NaN when not descending.
    public static volatile double descendTargetY = Double.NaN;

    // Set while descending by holding the key.
    public static volatile boolean descendHeld = false;

    private NoclipManager() {}

    public static void toggle() {
        Minecraft client = Minecraft.getInstance();
        if (enabled) {
            setEnabled(false, client);
            return;
        }
        // Only enable where the server supports it (or in singleplayer).
        if (!isSupportedHere(client)) return;
        setEnabled(true, client);
    }

    /** True in singleplayer or when the connected server has the plugin. */
    static boolean isSupportedHere(Minecraft client) {
        // In singleplayer the integrated server handles the request; otherwise the plugin must be
        // present.
        return client.hasSingleplayerServer() || pluginPresent;
    }

    public static void descend() {
        if (!enabled) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        if (client.player.getAbilities().flying) return;

        // Taking the lower of the target and the current Y means repeated presses stack: from Y 64
        // two calls give a target of 62.
        double base = Double.isNaN(descendTargetY)
                ? client.player.getY()
                : Math.min(descendTargetY, client.player.getY());
        descendTargetY = base - 1.0;
    }

    /** Marks the hold-to-descend key as held while noclip is on and the player isn't flying. */
    public static void descendWhileHeld() {
        if (!enabled) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        if (client.player.getAbilities().flying) return;
        descendHeld = true;
    }

    /**
     * This clears the target once the player reaches or passes it, or has no player, so a stale
     * target never lingers.
     */
    public static boolean isDescending() {
        if (Double.isNaN(descendTargetY)) return false;
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getY() > descendTargetY) {
            return true;
        }
        descendTargetY = Double.NaN;
        return false;
    }

    public static void disableOnDisconnect() {
        enabled = false;
        descendTargetY = Double.NaN;
        descendHeld = false;
        FeatureHudSlots.deactivate(FeatureHudSlots.Feature.NOCLIP);
    }

    /**
     * Turning off also drops any pending descent, so it can't resume when noclip is turned on
     * again.
     */
    private static void setEnabled(boolean value, Minecraft client) {
        enabled = value;
        if (!value) {
            descendTargetY = Double.NaN;
            descendHeld = false;
        }
        if (value) {
            FeatureHudSlots.activate(FeatureHudSlots.Feature.NOCLIP);
        } else {
            FeatureHudSlots.deactivate(FeatureHudSlots.Feature.NOCLIP);
        }
        // A send failure is swallowed, so the local flag can be on while the server ignores it.
        if (client.getConnection() != null) {
            try {
                ClientPlayNetworking.send(new NoclipPayload(enabled));
            } catch (Throwable ignored) {
                // Sending can fail when the server doesn't register this channel; ignored.
            }
        }
    }
}
