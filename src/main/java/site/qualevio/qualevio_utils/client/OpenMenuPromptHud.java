/*
 * Each frame, draws a 16 px click icon centred horizontally just below the screen's middle. It
 * draws only while ModIconSlotManager.extraSlotSelected is set, a player exists and the HUD is not
 * hidden. No state is kept between frames.
 */
package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * When the extra hotbar slot is selected, shows a click.png prompt just below the
 * crosshair.
 */
public final class OpenMenuPromptHud implements HudElement {
    private static final Identifier CLICK_ICON =
            Identifier.fromNamespaceAndPath("qualevio_utils", "click.png");

    private static final int ICON_SIZE = 16;
    private static final int Y_BELOW_CROSSHAIR = 16;

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        if (!ModIconSlotManager.extraSlotSelected) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (McCompat.isHudHidden(mc)) return;

        // A missing texture skips drawing without any error.
        if (mc.getResourceManager().getResource(CLICK_ICON).isPresent()) {
            // Centring example: on a 320-wide GUI, x = 160 - 8 = 152, so the icon spans 152 to
            // 168. y is half the height plus 16.
            int x = graphics.guiWidth() / 2 - ICON_SIZE / 2;
            int y = graphics.guiHeight() / 2 + Y_BELOW_CROSSHAIR;
            graphics.blit(
                    CLICK_ICON,
                    x, y,
                    x + ICON_SIZE, y + ICON_SIZE,
                    0f, 1f, 0f, 1f
            );
        }
    }
}
