package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Minimal capture screen: the next key or mouse-button press becomes the binding
 * (recorded as a vanilla {@link InputConstants.Key}). Escape clears the binding; the
 * cancel button returns without changing it.
 */
public final class KeybindCaptureScreen extends Screen {
  private static final int BUTTON_WIDTH = 150;
  private static final int BUTTON_HEIGHT = 20;
  private static final int COLOR_TEXT = 0xFFFFFFFF;

  private final Screen parent;
  private final Consumer<InputConstants.Key> onBound;

  /** Capture rebinding {@code keyMapping}: sets the key, refreshes the key map and saves options. */
  public KeybindCaptureScreen(Screen parent, KeyMapping keyMapping) {
    this(parent, key -> {
      keyMapping.setKey(key);
      // Rebuilds the lookup table so the new key takes effect without a restart.
      KeyMapping.resetMapping();
      // Saves to options so the binding survives a relaunch.
      Minecraft.getInstance().options.save();
    });
  }

  /** Capture for an arbitrary binding: {@code onBound} receives Key.UNKNOWN when cleared. */
  public KeybindCaptureScreen(Screen parent, Consumer<InputConstants.Key> onBound) {
    super(Component.literal("Bind Key"));
    this.parent = parent;
    this.onBound = onBound;
  }

  @Override
  protected void init() {
    // The button sits 20px below centre, under the two prompt lines drawn above centre.
    addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> onClose())
        .bounds(width / 2 - BUTTON_WIDTH / 2, height / 2 + 20, BUTTON_WIDTH, BUTTON_HEIGHT)
        .build());
  }

  @Override
  public boolean keyPressed(KeyEvent keyEvent) {
    // Escape maps to InputConstants.UNKNOWN, so it clears the binding rather than binding Escape
    // itself.
    InputConstants.Key key = keyEvent.isEscape()
        ? InputConstants.UNKNOWN
        : InputConstants.getKey(keyEvent);
    // Every other key is bound at once and the screen closes, with no confirmation.
    onBound.accept(key);
    McCompat.setScreen(minecraft, parent);
    return true;
  }

  @Override
  public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
    // The cancel button gets the click first; only a click it does not consume becomes a mouse
    // binding.
    if (super.mouseClicked(event, doubleClick)) {
      return true;
    }
    // Not consumed by the cancel button: bind the clicked mouse button.
    InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(event.button());
    onBound.accept(key);
    McCompat.setScreen(minecraft, parent);
    return true;
  }

  @Override
  public void onClose() {
    McCompat.setScreen(minecraft, parent);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
    super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    int centerX = width / 2;
    int centerY = height / 2;
    graphics.centeredText(font, "Press a key to bind it,", centerX, centerY - 24, COLOR_TEXT);
    graphics.centeredText(font, "or press the button below to cancel", centerX, centerY - 12,
        COLOR_TEXT);
  }
}
