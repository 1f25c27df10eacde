/*
 * Prompts for a resource location, checks it, and creates a shader override, with any problem
 * shown in red below the buttons. Create trims the text, parses it as an Identifier, checks it
 * with ShaderWorkspaceManager.isEditableShaderId and then calls createOverride. Only when all
 * three succeed is the parent told through onShaderCreated. Each failure replaces the previous
 * message and keeps the screen open. Cancel and close return to the parent without creating
 * anything.
 */
package site.qualevio.qualevio_utils.client;

import java.io.IOException;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Text prompt for creating a new shader file. The path is a resource location
 * ({@code namespace:shaders/...}); it is validated before the override is created, and
 * any problem is shown below the buttons.
 */
public final class NewShaderScreen extends Screen {
  private static final int FIELD_WIDTH = 320;
  private static final int FIELD_HEIGHT = 20;
  private static final int BUTTON_WIDTH = 95;
  private static final int BUTTON_HEIGHT = 20;
  private static final int BUTTON_GAP = 10;

  private static final int COLOR_TEXT = 0xFFFFFFFF;
  private static final int COLOR_ERROR = 0xFFFF5555;

  private final ShaderEditorScreen parent;
  private final String initialPath;
  private EditBox input;
  private String error = "";

  public NewShaderScreen(ShaderEditorScreen parent, String initialPath) {
    super(Component.literal("New Shader File"));
    this.parent = parent;
    this.initialPath = initialPath;
  }

  @Override
  protected void init() {
    int centerX = width / 2;
    int centerY = height / 2;

    // The field is centered on the screen, for example width 400 puts it from x 40 to 360.
    input = new EditBox(font, centerX - FIELD_WIDTH / 2, centerY - FIELD_HEIGHT / 2,
        FIELD_WIDTH, FIELD_HEIGHT, Component.literal("namespace:shaders/post/my_effect.json"));
    // 256 characters is the most the box accepts, including the prefilled path, so the limit is
    // set before the path.
    input.setMaxLength(256);
    input.setValue(initialPath);
    addRenderableWidget(input);
    setInitialFocus(input);

    // The two buttons sit side by side with BUTTON_GAP between them: with centerX 200, Create
    // spans 100 to 195 and Cancel spans 205 to 300.
    addRenderableWidget(Button.builder(Component.literal("Create"), button -> create())
        .bounds(centerX - BUTTON_WIDTH - BUTTON_GAP / 2, centerY + 20, BUTTON_WIDTH, BUTTON_HEIGHT)
        .build());
    addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> onClose())
        .bounds(centerX + BUTTON_GAP / 2, centerY + 20, BUTTON_WIDTH, BUTTON_HEIGHT)
        .build());
  }

  private void create() {
    // Trimming keeps stray spaces from making an otherwise valid location fail to parse.
    String text = input.getValue().trim();
    Identifier id = Identifier.tryParse(text);
    // tryParse returns null for malformed text instead of throwing, so that case is reported here.
    if (id == null) {
      error = "Invalid resource location: " + text;
      return;
    }
    if (!ShaderWorkspaceManager.isEditableShaderId(id)) {
      error = "Path must be under shaders/ and end with .vsh, .fsh, .glsl or .json";
      return;
    }
    try {
      // An IOException's message is shown to the user, and nothing is passed to the parent.
      ShaderWorkspaceManager.createOverride(id);
    } catch (IOException e) {
      error = "Failed to create: " + e.getMessage();
      return;
    }
    // This screen does not close itself on success, so the parent decides what to show next.
    parent.onShaderCreated(id);
  }

  @Override
  public void onClose() {
    McCompat.setScreen(minecraft, parent);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
    // The background is drawn before the widgets so that it sits beneath them.
    extractMenuBackground(graphics);
    super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    int centerX = width / 2;
    int centerY = height / 2;
    graphics.centeredText(font, title, centerX, centerY - 30, COLOR_TEXT);
    // An empty string means no error has happened yet, so nothing is drawn.
    if (!error.isEmpty()) {
      graphics.centeredText(font, error, centerX, centerY + 45, COLOR_ERROR);
    }
  }
}
