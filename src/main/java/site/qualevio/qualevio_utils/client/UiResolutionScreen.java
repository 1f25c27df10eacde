/*
 * Builds a settings screen for a custom UI resolution, reading and writing its values through the
 * static fields of UiResolutionManager. init lays out up to six rows around the screen's centre:
 * the enable toggle, width and height boxes, three aspect-ratio presets, two display toggles and a
 * Done button. Each button persists its change with UiResolutionManager.save(). Changes that
 * affect the display then call refreshDisplay, while label-only toggles rebuild the widgets so
 * their ON/OFF text is redrawn. The typed size is applied only when the enable toggle or Done is
 * pressed, and closing returns to the screen that opened this one.
 */
package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

public final class UiResolutionScreen extends Screen {

    private static final int BUTTON_WIDTH = 220;
    private static final int BUTTON_HEIGHT = 20;
    private static final int FIELD_WIDTH = 74;
    private static final int PRESET_WIDTH = 60;
    private static final int BUTTON_GAP = 6;
    /**
     * Vertical step between rows; row k sits at baseY + k * ROW_SPACING, so with this value the
     * rows are 28 pixels apart and the title is drawn 18 pixels above the first row.
     */
    private static final int ROW_SPACING = 28;

    /**  Palette */
    private static final int COLOR_LABEL = 0xFFFFFFFF;
    /**
     * Plain RGB without an alpha byte, because these are passed to TextColor.fromRgb rather than
     * drawn directly.
     */
    private static final int COLOR_ON = 0x55FF55;
    private static final int COLOR_OFF = 0xFF5555;

    /**
     * Screen restored by onClose, so Done and closing both lead back here.
     */
    private final Screen parent;
    /**
     * Null until init runs; parseAndApplyFields checks for this before reading the boxes.
     */
    private EditBox widthBox;
    private EditBox heightBox;

    public UiResolutionScreen(Screen parent) {
        super(Component.literal("UI Resolution"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // Puts the first row one spacing above the vertical centre, so the rows land at centre-28,
        // centre, +28, +56, +84, and Done at +140.
        int baseY = this.height / 2 - ROW_SPACING;

        // Row 1: enable toggle
        this.addRenderableWidget(
                Button.builder(enabledLabel(), b -> toggleEnabled())
                        .bounds(cx - BUTTON_WIDTH / 2, baseY, BUTTON_WIDTH, BUTTON_HEIGHT)
                        .build()
        );

        // Row 2: width x height fields
        int row2Y = baseY + ROW_SPACING;
        // Half the width of the "x" separator plus one pixel, so both boxes clear the "x" drawn in
        // extractRenderState; if "x" is 5 pixels wide this gives 3.
        int xHalfW = this.font.width("x") / 2 + 1;
        int fieldGap = 10;
        // Continuing that example, the width box starts at cx-87 and ends 13 pixels left of
        // centre, and the height box starts 13 pixels right of it, mirroring the layout.
        int widthBoxX = cx - xHalfW - fieldGap - FIELD_WIDTH;
        int heightBoxX = cx + xHalfW + fieldGap;

        widthBox = new EditBox(this.font, widthBoxX, row2Y, FIELD_WIDTH, BUTTON_HEIGHT,
                Component.literal("Width"));
        widthBox.setValue(String.valueOf(UiResolutionManager.targetWidth));
        // Caps input at five characters, which keeps any parsed value well inside int range;
        // non-digit text can still be typed and is dropped when parsed.
        widthBox.setMaxLength(5);
        this.addRenderableWidget(widthBox);

        heightBox = new EditBox(this.font, heightBoxX, row2Y, FIELD_WIDTH, BUTTON_HEIGHT,
                Component.literal("Height"));
        heightBox.setValue(String.valueOf(UiResolutionManager.targetHeight));
        heightBox.setMaxLength(5);
        this.addRenderableWidget(heightBox);

        // Row 3: aspect-ratio presets
        int row3Y = baseY + ROW_SPACING * 2;
        // Three 60-pixel presets plus two 6-pixel gaps make 192 pixels, so px starts at cx-96 and
        // the row is centred.
        int totalPresets = PRESET_WIDTH * 3 + BUTTON_GAP * 2;
        int px = cx - totalPresets / 2;
        this.addRenderableWidget(
                Button.builder(Component.literal("16:9"), b -> applyPreset(16.0, 9.0))
                        .bounds(px, row3Y, PRESET_WIDTH, BUTTON_HEIGHT).build());
        px += PRESET_WIDTH + BUTTON_GAP;
        this.addRenderableWidget(
                Button.builder(Component.literal("9:16"), b -> applyPreset(9.0, 16.0))
                        .bounds(px, row3Y, PRESET_WIDTH, BUTTON_HEIGHT).build());
        px += PRESET_WIDTH + BUTTON_GAP;
        this.addRenderableWidget(
                Button.builder(Component.literal("1:1"), b -> applyPreset(1.0, 1.0))
                        .bounds(px, row3Y, PRESET_WIDTH, BUTTON_HEIGHT).build());

        // Row 4: debug overlay + border toggles
        int row4Y = baseY + ROW_SPACING * 3;
        this.addRenderableWidget(
                Button.builder(debugLabel(), b -> toggleDebug())
                        .bounds(cx - BUTTON_WIDTH / 2, row4Y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
        // The border toggle takes row 5 by adding one more spacing to row 4, which leaves one
        // empty row before Done.
        this.addRenderableWidget(
                Button.builder(borderLabel(), b -> toggleBorder())
                        .bounds(cx - BUTTON_WIDTH / 2, row4Y + ROW_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT).build());

        // Row 6: done button
        int row6Y = baseY + ROW_SPACING * 6;
        this.addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> applyAndClose())
                        .bounds(cx - BUTTON_WIDTH / 2, row6Y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    /**
     * rebuildWidgets reruns init, which redraws the new ON/OFF label and also refills both boxes
     * from the stored target size.
     */
    private void toggleDebug() {
        UiResolutionManager.debugOverlay = !UiResolutionManager.debugOverlay;
        UiResolutionManager.save();
        rebuildWidgets();
    }

    private void toggleBorder() {
        UiResolutionManager.showBorder = !UiResolutionManager.showBorder;
        UiResolutionManager.save();
        rebuildWidgets();
    }

    private Component debugLabel() { return onOffLabel("Show Debug Info: ", UiResolutionManager.debugOverlay); }
    private Component borderLabel() { return onOffLabel("Show Border Lines: ", UiResolutionManager.showBorder); }

    private Component onOffLabel(String prefix, boolean on) {
        return Component.literal(prefix).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF)))
                .append(Component.literal(on ? "ON" : "OFF")
                        .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(on ? COLOR_ON : COLOR_OFF))));
    }

    /**
     * Parses the boxes first, so a typed size is stored together with the new enabled state before
     * the display is refreshed.
     */
    private void toggleEnabled() {
        parseAndApplyFields();
        UiResolutionManager.enabled = !UiResolutionManager.enabled;
        UiResolutionManager.save();
        UiResolutionManager.refreshDisplay();
    }

    /**
     * Converts the window's pixel size to GUI units by dividing by the GUI scale. For example, a
     * 1920x1080 window at scale 2 gives 960x540.
     */
    private void applyPreset(double ratioW, double ratioH) {
        Window win = minecraft.getWindow();
        double guiScale = win.getGuiScale();
        int natW = (int) (win.getWidth() / guiScale);
        int natH = (int) (win.getHeight() / guiScale);

        double targetRatio = ratioW / ratioH;
        int w, h;
        // scale to fit within the current screen at this aspect ratio
        if ((double) natW / natH >= targetRatio) {
            h = natH;
            w = (int) Math.round(h * targetRatio);
        } else {
            w = natW;
            h = (int) Math.round(w / targetRatio);
        }
        // Clamps to at least 1 so a very narrow ratio never stores a zero dimension.
        UiResolutionManager.targetWidth = Math.max(1, w);
        UiResolutionManager.targetHeight = Math.max(1, h);
        // Choosing a preset always turns the custom resolution on; the boxes keep their old text
        // until the widgets are rebuilt.
        UiResolutionManager.enabled = true;
        UiResolutionManager.save();
        UiResolutionManager.refreshDisplay();
    }

    /** Read width/height fields and apply any positive values. */
    private void parseAndApplyFields() {
        if (widthBox == null || heightBox == null) return;
        try {
            // Each box is handled on its own: text that is not a number, or a value of zero or
            // less, leaves that dimension unchanged. For example, "abc" by "720" updates only the
            // height.
            int w = Integer.parseInt(widthBox.getValue().trim());
            if (w > 0) UiResolutionManager.targetWidth = w;
        } catch (NumberFormatException ignored) {}
        try {
            int h = Integer.parseInt(heightBox.getValue().trim());
            if (h > 0) UiResolutionManager.targetHeight = h;
        } catch (NumberFormatException ignored) {}
    }

    private void applyAndClose() {
        parseAndApplyFields();
        UiResolutionManager.save();
        // Saves in every case but refreshes the display only while the mode is on, so editing the
        // size while disabled changes nothing on screen.
        if (UiResolutionManager.enabled) {
            UiResolutionManager.refreshDisplay();
        }
        onClose();
    }

    @Override
    public void onClose() { McCompat.setScreen(minecraft, parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the background first and the widgets next, then the title and separator on top so
        // neither is covered.
        extractMenuBackground(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        int baseY = this.height / 2 - ROW_SPACING;
        graphics.centeredText(this.font, this.title, cx, baseY - 18, COLOR_LABEL);
        // draw the "x" separator between the two number fields
        int fieldY = baseY + ROW_SPACING;
        // Centres the text vertically inside the 20-pixel box row; with a line height of 9 the
        // offset is (20 - 9) / 2 = 5 using integer division.
        int centerY = fieldY + (BUTTON_HEIGHT - this.font.lineHeight) / 2;
        graphics.centeredText(this.font, "x", cx, centerY, COLOR_LABEL);
    }

    /**
     * Uses the same white-prefix and green/red ON/OFF format as onOffLabel, applied to the enabled
     * flag.
     */
    private Component enabledLabel() {
        boolean on = UiResolutionManager.enabled;
        return Component.literal("Custom UI Resolution: ").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF)))
                .append(Component.literal(on ? "ON" : "OFF")
                        .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(on ? COLOR_ON : COLOR_OFF))));
    }
}
