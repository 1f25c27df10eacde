// Stand-in for Minecraft's in-game HUD state (hidden flag and action-bar overlay message).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Hud {
    private static final int OVERLAY_TICKS = 60;
    private boolean hidden;
    private Component overlayMessage;
    private int overlayTicks;
    private boolean animateOverlay;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setOverlayMessage(Component message, boolean animate) {
        overlayMessage = message;
        overlayTicks = OVERLAY_TICKS;
        animateOverlay = animate;
    }

    /** The message shown now, or null once it has timed out. */
    public Component overlayMessage() {
        return overlayTicks > 0 ? overlayMessage : null;
    }

    public void tick() {
        if (overlayTicks > 0) {
            overlayTicks--;
        }
    }

    /** Draws the overlay message above the hotbar, unless the HUD is hidden. */
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, int width, int height) {
        Component message = overlayMessage();
        if (hidden || message == null) return;
        // Fixed colours here; Minecraft cycles an animated message's hue and fades messages out.
        int color = animateOverlay ? 0xFFFFFF00 : 0xFFFFFFFF;
        graphics.centeredText(font, message, width / 2, height - 68, color);
    }
}
