package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

/**
 * Global client-side "no block updates" toggle. While enabled, the local player's block
 * breaks are handled through singleplayer block operations (see
 * NoBlockUpdateBreakHandler).
 */
public final class NoBlockUpdateManager {
  private NoBlockUpdateManager() {
  }

  public static volatile boolean enabled = false;

  /**
   * Flips the global state. Disabling is always allowed; enabling only where
   * NoclipManager.isSupportedHere allows it, silently ignored otherwise.
   */
  public static void toggle() {
    Minecraft client = Minecraft.getInstance();
    // Turning off never checks support, so the mode can always be switched off.
    if (enabled) {
      setEnabled(false, client);
      return;
    }
    // Turning on is ignored where noclip support is missing, with no message.
    if (!NoclipManager.isSupportedHere(client)) {
      return;
    }
    setEnabled(true, client);
  }

  /**
   * Called on disconnect: resets the state locally without sending a packet.
   */
  public static void disableOnDisconnect() {
    // No packet here: the connection is going away.
    enabled = false;
    FeatureHudSlots.deactivate(FeatureHudSlots.Feature.NO_BLOCK_UPDATE);
  }

  /** Applies state, updates the HUD slot, and notifies the server. */
  private static void setEnabled(boolean value, Minecraft client) {
    enabled = value;
    if (value) {
      FeatureHudSlots.activate(FeatureHudSlots.Feature.NO_BLOCK_UPDATE);
    } else {
      FeatureHudSlots.deactivate(FeatureHudSlots.Feature.NO_BLOCK_UPDATE);
    }
    // With no connection the state only changes locally and the server is not told.
    if (client.getConnection() != null) {
      try {
        ClientPlayNetworking.send(new NoBlockUpdatePayload(enabled));
      } catch (Throwable ignored) {
        // Best effort; failures to send are ignored.
      }
    }
  }
}
