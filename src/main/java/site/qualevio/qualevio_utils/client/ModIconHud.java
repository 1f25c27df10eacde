package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * In-world HUD overlay: draws the vanilla offhand hotbar slot sprite
 * ({@code hud/hotbar_offhand_left}) with the mod's icon inside. The hotbar selection
 * frame is added while the mod-icon slot is selected.
 */
public final class ModIconHud implements HudElement {
  // Vanilla GUI sprites live in the "minecraft" namespace.
  private static final Identifier SLOT =
      Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar_offhand_left");
  private static final Identifier SELECTION =
      Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar_selection");
  private static final Identifier ICON =
      Identifier.fromNamespaceAndPath("qualevio_utils", "icon.png");

  // Offhand slot sprite is 29×24; the 16×16 icon is drawn unscaled at the inset.
  private static final int SPRITE_W = 29;
  private static final int SPRITE_H = 24;

  private static final int ICON_SIZE = 16;
  private static final int ICON_INSET_X = 3;
  // Vertical inset centers the 16px icon (18px inner region) instead of sitting
  // flush with the top inset.
  private static final int ICON_INSET_Y = 4;
  private static final int SELECTION_SIZE = 24;

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
    Minecraft mc = Minecraft.getInstance();
    // Nothing is drawn with no player (menus, loading) or while the HUD is hidden.
    if (mc.player == null || McCompat.isHudHidden(mc)) return;

    // The horizontal position comes from HudLayout so it matches the other HUD elements.
    int x = graphics.guiWidth() / 2 + HudLayout.modIconOffsetX();
    // 23px up from the bottom lines the backdrop up with the hotbar row.
    int y = graphics.guiHeight() - HudLayout.INDICATOR_Y_OFFSET;

    // Slot backdrop; the 24×24 selection frame is drawn 4px up and left of the icon
    // position so it surrounds the icon.
    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x, y, SPRITE_W, SPRITE_H);

    if (ModIconSlotManager.extraSlotSelected) {
      // With insets 3 and 4 the frame starts at x-1, y+0, framing the 16px icon with 4px to spare
      // on each side.
      int selectionX = x + ICON_INSET_X - 4;
      int selectionY = y + ICON_INSET_Y - 4;
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SELECTION, selectionX, selectionY, SELECTION_SIZE, SELECTION_SIZE);
    }

    // Icon drawn on top, only if the texture is present.
    if (mc.getResourceManager().getResource(ICON).isPresent()) {
      int iconX = x + ICON_INSET_X;
      int iconY = y + ICON_INSET_Y;
      graphics.blit(ICON,
          iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE,
          0.0F, 1.0F, 0.0F, 1.0F);
    }
  }
}
