package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Wraps version-dependent game APIs so the rest of the mod calls them in one place.
 */
public final class McCompat {
  private McCompat() {
  }

  /**
   * Every screen change in the mod goes through here, so it can be ported in one place.
   */
  public static void setScreen(Minecraft mc, Screen screen) {
    mc.gui.setScreen(screen);
  }

  public static Screen getScreen(Minecraft mc) {
    return mc.gui.screen();
  }

  /** Whether the player has hidden the HUD. */
  public static boolean isHudHidden(Minecraft mc) {
    return mc.gui.hud.isHidden();
  }

  /** Shows vanilla's action-bar overlay message. */
  public static void setOverlayMessage(Minecraft mc, Component message, boolean animate) {
    mc.gui.hud.setOverlayMessage(message, animate);
  }

  /** Whether the render device uses a zero-to-one depth range. */
  public static boolean isZZeroToOne() {
    // Asks the active render device, so the answer can differ between graphics backends.
    return RenderSystem.getDevice().getDeviceInfo().isZZeroToOne();
  }
}
