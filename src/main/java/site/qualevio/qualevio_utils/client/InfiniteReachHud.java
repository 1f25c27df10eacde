package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Renders the infinite-reach indicator in its feature slot next to the mod icon.
 */
public final class InfiniteReachHud implements HudElement {

    private static final Identifier SLOT = Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar_offhand_left");
    private static final Identifier ICON = Identifier.fromNamespaceAndPath("qualevio_utils", "infreach.png");
    private static final Identifier ICON2 = Identifier.fromNamespaceAndPath("qualevio_utils", "infreach2.png");
    private static final int SPRITE_W = 29;
    private static final int SPRITE_H = 24;
    private static final int ICON_SIZE = 16;
    private static final int ICON_INSET_X = 3;
    private static final int ICON_INSET_Y = 4;

    // Animation state
    // Infinite reach ON:  slot slides up into place
    // Infinite reach OFF: slot slides down out of view
    private static final float ANIM_DURATION = 8.0f;
    private static final int FLOAT_OFFSET = 28;

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_FLOATING_UP = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_FLOATING_DOWN = 3;

    /**
     * Animation state lives in instance fields, so each HUD element instance animates on its own.
     */
    private int animState = STATE_HIDDEN;
    private float animProgress = 0.0f;
    private boolean lastEnabled = false;
    private float xOffsetCurrent = -1.0f;

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics, final DeltaTracker delta) {
        final boolean enabled = InfiniteReachManager.enabled;

        // Detect state change and start animation
        if (enabled && !lastEnabled) {
            animState = STATE_FLOATING_UP;
            animProgress = 0.0f;
            xOffsetCurrent = -1.0f;  // invalid; initialized to the target slot on the next drawn frame
        } else if (!enabled && lastEnabled) {
            animState = STATE_FLOATING_DOWN;
            animProgress = 0.0f;
        }
        lastEnabled = enabled;

        // Progress is counted in game ticks. With ANIM_DURATION 8, each slide takes 8 ticks.
        final float dtTicks = delta.getGameTimeDeltaTicks();

        // Advance animation progress
        if (animState == STATE_FLOATING_UP || animState == STATE_FLOATING_DOWN) {
            // At 1 tick per frame, progress goes 0.125, 0.25, … and reaches 1.0 after 8 frames.
            animProgress += dtTicks / ANIM_DURATION;
            if (animProgress >= 1.0f) {
                animProgress = 1.0f;
                // Transition to visible/hidden
                animState = (animState == STATE_FLOATING_UP) ? STATE_VISIBLE : STATE_HIDDEN;
            }
        }

        // State tracking above runs even while hidden, so a toggle made while the HUD is hidden
        // still starts its animation.
        if (animState == STATE_HIDDEN) {
            return;  // invisible when off
        }

        final var mc = Minecraft.getInstance();
        if (mc.player == null || McCompat.isHudHidden(mc)) return;

        // Ease-out curve for smooth animation
        final float t = animProgress;
        // Ease-out: t=0.5 gives 0.75, so three quarters of the slide is done halfway through.
        final float easedT = 1.0f - (1.0f - t) * (1.0f - t);

        // Compute Y offset from animation phase
        int yOffset;
        if (animState == STATE_FLOATING_UP) {
            // Positive y is lower on screen, so an offset of 28 puts the slot below its rest
            // position.
            yOffset = Math.round(FLOAT_OFFSET * (1.0f - easedT));  // 28 → 0
        } else if (animState == STATE_FLOATING_DOWN) {
            yOffset = Math.round(FLOAT_OFFSET * easedT);  // 0 → 28
        } else {
            // STATE_VISIBLE
            yOffset = 0;  // stay at rest position
        }

        // Compute X offset from the slot index and slide toward it when the slot changes
        final int slot = Math.max(0, FeatureHudSlots.slotIndex(FeatureHudSlots.Feature.INFINITE_REACH));
        final float targetXOffset = slot * HudLayout.SLOT_SPACING;

        // Initialize on first drawn frame, or smoothly move while visible
        if (xOffsetCurrent < 0.0f) {
            xOffsetCurrent = targetXOffset;
        } else if (animState == STATE_VISIBLE && xOffsetCurrent != targetXOffset) {
            // Slide toward target only if not in float animation
            // 23/8 = 2.875 pixels per tick, one slot width every 8 ticks.
            final float step = HudLayout.SLOT_SPACING / ANIM_DURATION;  // one slot width per duration
            if (xOffsetCurrent < targetXOffset) {
                xOffsetCurrent = Math.min(targetXOffset, xOffsetCurrent + step * dtTicks);
            } else {
                xOffsetCurrent = Math.max(targetXOffset, xOffsetCurrent - step * dtTicks);
            }
        }
        final int offsetX = Math.round(xOffsetCurrent);

        // Example: GUI width 480, no Axiom, slot 1 gives 240 + 115 + 23 = 378.
        final int x = graphics.guiWidth() / 2 + HudLayout.featureBaseOffsetX() + offsetX;
        final int y = graphics.guiHeight() - HudLayout.INDICATOR_Y_OFFSET + yOffset;

        // Draw the offhand-slot backdrop
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x, y, SPRITE_W, SPRITE_H);

        // Draw icon (infreach2 when floating down, infreach otherwise)
        final Identifier icon = (animState == STATE_FLOATING_DOWN) ? ICON2 : ICON;
        // The backdrop is always drawn; the icon is drawn only when its texture resource exists.
        if (mc.getResourceManager().getResource(icon).isPresent()) {
            final int ix = x + ICON_INSET_X;
            final int iy = y + ICON_INSET_Y;
            graphics.blit(icon, ix, iy, ix + ICON_SIZE, iy + ICON_SIZE, 0.0f, 1.0f, 0.0f, 1.0f);
        }
    }
}
