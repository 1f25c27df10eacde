/*
 * Fabric HUD element that hands each frame's drawing to UiResolutionManager.renderOverlays, which
 * draws nothing unless enabled.
 */
package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class UiResolutionBorderHud implements HudElement {
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        UiResolutionManager.renderOverlays(graphics);
    }
}
