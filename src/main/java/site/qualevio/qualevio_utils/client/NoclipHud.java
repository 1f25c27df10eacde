/*
 * Each frame, compares NoclipManager.enabled with the value from the previous frame to start a
 * rise or sink animation, advances it by game-time ticks, then draws the slot sprite and an icon.
 * The horizontal place comes from the NOCLIP index in FeatureHudSlots and slides between columns
 * when that index changes while fully visible. The sinking animation shows the second icon. All
 * animation state lives in instance fields, so the same instance must render every frame.
 */
package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Draws a hotbar-style slot with the noclip icon while noclip is active. The slot
 * rises into place when noclip is turned on and sinks out of view when it is turned off.
 */
public final class NoclipHud implements HudElement {
    private static final Identifier SLOT =
            Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar_offhand_left");
    private static final Identifier ICON =
            Identifier.fromNamespaceAndPath("qualevio_utils", "noclip.png");
    private static final Identifier ICON2 =
            Identifier.fromNamespaceAndPath("qualevio_utils", "noclip2.png");

    /**
     * Size of the hotbar_offhand_left sprite as drawn; the icon is inset by ICON_INSET_X/Y inside
     * it.
     */
    private static final int SPRITE_W = 29, SPRITE_H = 24;
    private static final int ICON_SIZE = 16;
    private static final int ICON_INSET_X = 3, ICON_INSET_Y = 4;

    // Enter/exit animation length in ticks.
    private static final float ANIM_DURATION = 8f;
    /**
     * Pixels below the resting position at the start of a rise and the end of a sink.
     */
    private static final int FLOAT_OFFSET = 28;

    /**
     * State cycle: HIDDEN, FLOATING_UP, VISIBLE, FLOATING_DOWN, then HIDDEN again; only the two
     * floating states advance animProgress.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_FLOATING_UP = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_FLOATING_DOWN = 3;

    private int animState = STATE_HIDDEN;
    private float animProgress = 0f;
    private boolean lastEnabled = false;

    // Smoothly tracked horizontal slot offset, animated toward a target when the
    // active-feature slots shift. < 0 until first seen (snaps instead of sliding in).
    private float xOffsetCurrent = -1f;

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        boolean enabled = NoclipManager.enabled;

        // Only the on/off edges restart the animation, and progress restarts at 0 even if the
        // opposite animation was midway. Turning on also resets xOffsetCurrent so the slot snaps
        // to its column.
        if (enabled && !lastEnabled) {
            animState = STATE_FLOATING_UP;
            animProgress = 0f;
            xOffsetCurrent = -1f;
        } else if (!enabled && lastEnabled) {
            animState = STATE_FLOATING_DOWN;
            animProgress = 0f;
        }
        lastEnabled = enabled;

        float dtTicks = delta.getGameTimeDeltaTicks();

        if (animState == STATE_FLOATING_UP || animState == STATE_FLOATING_DOWN) {
            // Progress is a fraction of ANIM_DURATION: 2 elapsed ticks add 2 / 8 = 0.25.
            animProgress += dtTicks / ANIM_DURATION;
            if (animProgress >= 1f) {
                animProgress = 1f;
                animState = (animState == STATE_FLOATING_UP) ? STATE_VISIBLE : STATE_HIDDEN;
            }
        }

        // The animation has already advanced above, so it keeps running even when the player is
        // null or the HUD is hidden.
        if (animState == STATE_HIDDEN) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (McCompat.isHudHidden(mc)) return;

        float t = animProgress;
        // Quadratic ease-out: at t = 0.5, easedT = 0.75, so a rising slot sits round(28 * 0.25) =
        // 7 px below rest.
        float easedT = 1f - (1f - t) * (1f - t);

        int yOffset =
                animState == STATE_FLOATING_UP
                        ? Math.round(FLOAT_OFFSET * (1f - easedT))
                        : animState == STATE_FLOATING_DOWN
                        ? Math.round(FLOAT_OFFSET * easedT)
                        : 0;

        // Each active feature slot before this one shifts it 23 px to the right.
        int slot = Math.max(0, FeatureHudSlots.slotIndex(FeatureHudSlots.Feature.NOCLIP));
        // A negative slot index counts as slot 0. Slot 2 gives a target of 2 * SLOT_SPACING.
        float targetXOffset = slot * HudLayout.SLOT_SPACING;
        if (xOffsetCurrent < 0) {
            // First render: place immediately.
            xOffsetCurrent = targetXOffset;
        } else if (animState == STATE_VISIBLE && xOffsetCurrent != targetXOffset) {
            // Slide toward the new slot at 23 px per 8 ticks.
            float xStep = (HudLayout.SLOT_SPACING / ANIM_DURATION) * dtTicks;
            // Math.min and Math.max clamp the step so the slot never overshoots its target.
            if (xOffsetCurrent < targetXOffset) {
                xOffsetCurrent = Math.min(targetXOffset, xOffsetCurrent + xStep);
            } else {
                xOffsetCurrent = Math.max(targetXOffset, xOffsetCurrent - xStep);
            }
        }

        // x is measured from the screen centre and y up from the bottom edge. yOffset pushes the
        // slot down.
        int x = graphics.guiWidth() / 2 + HudLayout.featureBaseOffsetX() + Math.round(xOffsetCurrent);
        int y = graphics.guiHeight() - HudLayout.INDICATOR_Y_OFFSET + yOffset;

        graphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                SLOT,
                x,
                y,
                SPRITE_W,
                SPRITE_H
        );

        Identifier icon = animState == STATE_FLOATING_DOWN ? ICON2 : ICON;
        // When the texture is missing, only the empty slot is drawn.
        if (mc.getResourceManager().getResource(icon).isPresent()) {
            int ix = x + ICON_INSET_X;
            int iy = y + ICON_INSET_Y;
            // UVs 0 to 1 map the whole texture into the 16 by 16 square.
            graphics.blit(icon, ix, iy, ix + ICON_SIZE, iy + ICON_SIZE, 0f, 1f, 0f, 1f);
        }
    }
}
