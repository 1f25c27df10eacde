/*
 * Draws a square icon button that keeps a fixed gap to the left of an anchor widget and runs a
 * supplied action when pressed. The constructor places it from the anchor's current position, and
 * every render places it again, so the button follows the anchor if the layout moves it later.
 */
package site.qualevio.qualevio_utils.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Square icon button placed to the left of an anchor widget, keeping a fixed gap.
 */
public final class MenuIconButton extends AbstractButton {
  private static final int ICON_INSET = 3;

  private final Identifier icon;
  private final Runnable onPress;
  private final AbstractWidget anchor;
  private final int gap;

  public MenuIconButton(AbstractWidget anchor, int gap, int size,
      Component narration, Identifier icon, Runnable onPress) {
    // The right edge ends gap pixels before the anchor, for example anchor x 200, gap 4, size 20
    // gives x 176.
    super(anchor.getX() - gap - size, anchor.getY(), size, size, narration);
    this.anchor = anchor;
    this.gap = gap;
    this.icon = icon;
    this.onPress = onPress;
  }

  @Override
  public void onPress(InputWithModifiers input) {
    // This names the Runnable field, not this method, so the press runs the supplied action.
    onPress.run();
  }

  @Override
  protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    // Pin relative to the anchor on every render so the button follows layout changes.
    setX(anchor.getX() - gap - getWidth());
    setY(anchor.getY());
    extractDefaultSprite(graphics);
    // The icon fills the button inset by ICON_INSET on each side, so a size of 20 gives a 14×14
    // icon.
    graphics.blit(icon,
        getX() + ICON_INSET,
        getY() + ICON_INSET,
        getX() + getWidth() - ICON_INSET,
        getY() + getHeight() - ICON_INSET,
        0.0F, 1.0F, 0.0F, 1.0F);
  }

  @Override
  protected void updateWidgetNarration(NarrationElementOutput output) {
    defaultButtonNarrationText(output);
  }
}
