package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * In-world HUD status indicator for No Place Restrictions: a vanilla offhand-slot
 * backdrop with the noplacerst icon (16×16, drawn 1:1) inside. It floats up into view
 * when the mode turns on and back down when it turns off, showing the inactive icon
 * during the descent, and slides between feature slots while visible.
 */
public final class NoPlaceRestrictionsHud implements HudElement {
  private static final Identifier SLOT =
      Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar_offhand_left");
  private static final Identifier ICON =
      Identifier.fromNamespaceAndPath("qualevio_utils", "noplacerst.png");
  private static final Identifier ICON2 =
      Identifier.fromNamespaceAndPath("qualevio_utils", "noplacerst2.png");

  private static final int SPRITE_W = 29;
  private static final int SPRITE_H = 24;
  private static final int ICON_SIZE = 16;
  private static final int ICON_INSET_X = 3;
  // Centers the 16px icon vertically in the 18px inner region.
  private static final int ICON_INSET_Y = 4;

  // ~0.4s at 20 ticks/sec; progress is driven by the game-time tick delta.
  private static final float ANIM_DURATION = 8.0F;
  private static final int FLOAT_OFFSET = 28;

  private static final int STATE_HIDDEN = 0;
  private static final int STATE_FLOATING_UP = 1;
  private static final int STATE_VISIBLE = 2;
  private static final int STATE_FLOATING_DOWN = 3;

  private int animState = STATE_HIDDEN;
  private float animProgress = 0.0F;
  private boolean lastEnabled = false;
  // HUD-element X offset: snaps on show, then steps toward its slot at a fixed speed
  // when other feature indicators appear/disappear.
  private float xOffsetCurrent = -1.0F;

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
    boolean enabled = NoPlaceRestrictionsManager.enabled;

    // Only an edge of the toggle restarts the animation; the -1 offset makes X snap on each show.
    if (enabled && !lastEnabled) {
      animState = STATE_FLOATING_UP;
      animProgress = 0.0F;
      xOffsetCurrent = -1.0F;
    } else if (!enabled && lastEnabled) {
      animState = STATE_FLOATING_DOWN;
      animProgress = 0.0F;
    }
    lastEnabled = enabled;

    // Game-time ticks are used, so the float takes 8 game ticks whatever the frame rate.
    float dtTicks = deltaTracker.getGameTimeDeltaTicks();

    if (animState == STATE_FLOATING_UP || animState == STATE_FLOATING_DOWN) {
      animProgress += dtTicks / ANIM_DURATION;
      if (animProgress >= 1.0F) {
        animProgress = 1.0F;
        // Progress is clamped at 1, so the rest position is exact.
        animState = (animState == STATE_FLOATING_UP) ? STATE_VISIBLE : STATE_HIDDEN;
      }
    }

    // The state keeps moving before the player and HUD checks, so the animation goes on while the
    // HUD is hidden.
    if (animState == STATE_HIDDEN)
      return;

    Minecraft mc = Minecraft.getInstance();
    if (mc.player == null || McCompat.isHudHidden(mc)) return;

    // Ease-out quad: fast start, gentle deceleration.
    float eased = 1.0F - (1.0F - animProgress) * (1.0F - animProgress);
    int yOffsetPx;
    if (animState == STATE_FLOATING_UP) {
      yOffsetPx = Math.round(FLOAT_OFFSET * (1.0F - eased));
    } else if (animState == STATE_FLOATING_DOWN) {
      // Going down, the offset climbs from 0 to 28px, which puts the backdrop below the screen
      // edge.
      yOffsetPx = Math.round(FLOAT_OFFSET * eased);
    } else {
      yOffsetPx = 0;
    }

    // Target X offset: 23px per feature slot index. Snap on show, then slide between
    // slots at a fixed speed while visible.
    int slot = Math.max(0, FeatureHudSlots.slotIndex(FeatureHudSlots.Feature.NO_PLACE_RESTRICTIONS));
    float targetXOffset = HudLayout.SLOT_SPACING * slot;
    if (xOffsetCurrent < 0.0F) {
      xOffsetCurrent = targetXOffset;
    } else if (animState == STATE_VISIBLE && xOffsetCurrent != targetXOffset) {
      // 2.875 px/tick moves one 23px slot in 8 ticks.
      float step = 2.875F * dtTicks;  // px/tick
      if (xOffsetCurrent < targetXOffset) {
        xOffsetCurrent = Math.min(targetXOffset, xOffsetCurrent + step);
      } else {
        xOffsetCurrent = Math.max(targetXOffset, xOffsetCurrent - step);
      }
    }

    // featureBaseOffsetX comes from HudLayout; the rounded slide offset keeps the sprite on whole
    // pixels.
    int x = graphics.guiWidth() / 2 + HudLayout.featureBaseOffsetX() + Math.round(xOffsetCurrent);
    int y = graphics.guiHeight() - HudLayout.INDICATOR_Y_OFFSET + yOffsetPx;

    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x, y, SPRITE_W, SPRITE_H);

    // The inactive icon is drawn while the backdrop descends.
    Identifier icon = (animState == STATE_FLOATING_DOWN) ? ICON2 : ICON;
    // Checked every frame, so a missing texture leaves only the backdrop.
    if (mc.getResourceManager().getResource(icon).isPresent()) {
      int iconX = x + ICON_INSET_X;
      int iconY = y + ICON_INSET_Y;
      graphics.blit(icon,
          iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE,
          0.0F, 1.0F, 0.0F, 1.0F);
    }
  }
}
