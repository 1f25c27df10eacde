package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class EntityXrayHud implements HudElement {
    /** Vanilla offhand slot sprite, drawn at {@link #SPRITE_W}×{@link #SPRITE_H}. */
    private static final Identifier SLOT = Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar_offhand_left");

    private static final Identifier ICON  = Identifier.fromNamespaceAndPath("qualevio_utils", "entityxray.png");
    private static final Identifier ICON2 = Identifier.fromNamespaceAndPath("qualevio_utils", "entityxray2.png");
    private static final int SPRITE_W = 29;
    private static final int SPRITE_H = 24;
    // the icon is drawn square
    private static final int ICON_SIZE = 16;

    /** Icon offset inside the slot. */
    private static final int ICON_INSET_X = 3;
    private static final int ICON_INSET_Y = 4;

    /**
     * Slide duration in game ticks.
     */
    private static final float ANIM_DURATION = 8.0f;
    /**
     * Distance the slot travels during in/out.
     */
    private static final int FLOAT_OFFSET = 28;

    private static final int STATE_HIDDEN        = 0;
    private static final int STATE_FLOATING_UP   = 1;
    private static final int STATE_VISIBLE       = 2;
    private static final int STATE_FLOATING_DOWN = 3;

    private int animState = STATE_HIDDEN;
    private float animProgress = 0.0f; // 0..1 within current transition
    private boolean lastEnabled = false;

    /**
     * HUD-space lerp position of this slot's left edge, placed via {@link FeatureHudSlots#slotIndex}.
     * Sentinel {@code -1} = "not yet placed"; seeded to the target in {@link #extractRenderState}
     * on the first frame of the animation so it doesn't slide in from elsewhere.
     */
    private float xOffsetCurrent = -1.0f;

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        boolean enabled = EntityXrayManager.enabled;

        // Detect toggle transitions at the top of every render.
        if (enabled && !lastEnabled) {
            animState = STATE_FLOATING_UP;
            animProgress = 0.0f;
            // Reset so the first frame of the float-up seeds to the slot's actual target
            // rather than inheriting a stale position from a previous float-down.
            xOffsetCurrent = -1.0f;
        } else if (!enabled && lastEnabled) {
            // Progress restarts at 0, so switching off mid float-up starts sinking from the fully
            // raised position.
            animState = STATE_FLOATING_DOWN;
            animProgress = 0.0f;
        }
        lastEnabled = enabled;

        // Advance the animation before the F1 check so it still completes while the HUD is hidden.
        // The delta is in game ticks (1.0 = 1 tick).
        float dtTicks = deltaTracker.getGameTimeDeltaTicks();
        if (animState == STATE_FLOATING_UP || animState == STATE_FLOATING_DOWN) {
            // Eight ticks per transition. For example, a delta of 0.5 ticks per frame finishes in
            // 16 frames.
            animProgress += dtTicks / ANIM_DURATION;
            if (animProgress >= 1.0f) {
                animProgress = 1.0f;
                if (animState == STATE_FLOATING_UP) {
                    animState = STATE_VISIBLE;
                } else {
                    animState = STATE_HIDDEN;
                }
            }
        }

        // This return comes before the hidden-HUD check, so the animation keeps advancing while
        // the HUD is hidden.
        if (animState == STATE_HIDDEN) return;

        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        if (McCompat.isHudHidden(client)) return;

        float t = animProgress;
        // Ease-out: t = 0.5 gives 0.75, so most of the travel happens early.
        float easedT = 1.0f - (1.0f - t) * (1.0f - t); // ease-out quadratic

        int yOffset;
        if (animState == STATE_FLOATING_UP) {
            // Positive y is downward. Float-up starts 28 px below and settles at 0. At t = 0.5
            // this is round(28 * 0.25) = 7.
            yOffset = Math.round(FLOAT_OFFSET * (1.0f - easedT));
        } else if (animState == STATE_FLOATING_DOWN) {
            yOffset = Math.round(FLOAT_OFFSET * easedT);
        } else {
            yOffset = 0;
        }

        // Horizontal position comes from the slot index in FeatureHudSlots.
        int slot = Math.max(0, FeatureHudSlots.slotIndex(FeatureHudSlots.Feature.ENTITY_XRAY));
        // Slots are 23 px apart. A negative index is clamped to slot 0.
        float targetXOffset = slot * HudLayout.SLOT_SPACING;

        // First frame of this animation: seed to the target so the slide-in starts at
        // the slot's actual target position.
        if (xOffsetCurrent < 0) {
            xOffsetCurrent = targetXOffset;
        } else if (animState == STATE_VISIBLE && xOffsetCurrent != targetXOffset) {
            // 2.875 px per tick covers one 23 px slot in 8 ticks, the same as ANIM_DURATION.
            // Sliding happens only while fully visible.
            float xStep = 2.875f * dtTicks;
            if (xOffsetCurrent < targetXOffset) xOffsetCurrent = Math.min(targetXOffset, xOffsetCurrent + xStep);
            else xOffsetCurrent = Math.max(targetXOffset, xOffsetCurrent - xStep);
        }

        int x = graphics.guiWidth() / 2 + HudLayout.featureBaseOffsetX() + Math.round(xOffsetCurrent);
        int y = graphics.guiHeight() - HudLayout.INDICATOR_Y_OFFSET + yOffset;

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x, y, SPRITE_W, SPRITE_H);

        // Icon swaps to entityxray2.png while floating down, entityxray.png otherwise.
        // Skip the draw if the icon resource is missing.
        Identifier icon = (animState == STATE_FLOATING_DOWN) ? ICON2 : ICON;
        if (client.getResourceManager().getResource(icon).isPresent()) {
            int ix = x + ICON_INSET_X;
            int iy = y + ICON_INSET_Y;
            // UVs 0..1 scale the whole texture into the 16 px square.
            graphics.blit(icon, ix, iy, ix + ICON_SIZE, iy + ICON_SIZE, 0f, 1f, 0f, 1f);
        }
    }
}
