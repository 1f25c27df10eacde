/*
 * Shows the shared event log as a centred, bordered panel whose size is set in init from the
 * screen size; every content edge is then derived from the panel fields. rebuildLines takes a
 * snapshot of the log, walks it newest first and wraps each entry into colored RenderLine rows. It
 * runs in init and again after Clear. Rendering and wheel scrolling read only that prebuilt list
 * and a pixel scroll offset, which clampScroll keeps between zero and maxScroll.
 */
package site.qualevio.qualevio_utils.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * Read-only viewer for {@link ShaderEventLog}: a bordered panel listing this session's shader
 * events, newest first. It auto-wraps long entries and scrolls with the mouse wheel. "Clear"
 * empties the log; "Close" returns to the parent screen.
 */
public final class ShaderLogScreen extends Screen {
    private static final int PAD = 10;
    private static final int TITLE_Y_OFFSET = 8;

    private static final int BUTTON_HEIGHT = 20;
    private static final int MAX_PANEL_WIDTH = 600;
    private static final int MAX_PANEL_HEIGHT = 420;

    // Argb colors (ints — Minecraft bundles alpha in the sign bit).
    private static final int BACKDROP = 0xB0000000;
    private static final int PANEL_BG = 0xF0101012;
    private static final int PANEL_BORDER = 0xFF3A3A40;
    private static final int COLOR_TITLE = 0xFFFFFFFF;
    private static final int COLOR_EMPTY = 0xFFAAAAAA;
    private static final int COLOR_INFO = 0xFFE0E0E0;
    private static final int COLOR_WARN = 0xFFFFD24D;
    private static final int COLOR_ERROR = 0xFFFF6B6B;

    private final Screen parent;
    private final List<RenderLine> lines = new ArrayList<>();
    private int scroll = 0;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    public ShaderLogScreen(Screen parent) {
        super(Component.literal("Shader Log"));
        this.parent = parent;
    }

    /** One pre-wrapped display line with its color. */
    private record RenderLine(FormattedCharSequence text, int color) {}

    /**
     * One pixel of spacing between rows; both drawing and maxScroll use this same height, so the
     * scroll range matches what is drawn.
     */
    private int lineHeight() {
        return font.lineHeight + 1;
    }

    private int contentLeft() {
        return panelX + PAD;
    }

    private int contentRight() {
        return panelX + panelW - PAD;
    }

    /**
     * Content begins below the title line plus a 6-pixel gap.
     */
    private int contentTop() {
        return panelY + TITLE_Y_OFFSET + font.lineHeight + 6;
    }

    /**
     * Content ends 6 pixels above the button row, which sits PAD above the panel bottom.
     */
    private int contentBottom() {
        return panelY + panelH - PAD - BUTTON_HEIGHT - 6;
    }

    @Override
    protected void init() {
        // The panel is capped at 600x420 but shrinks to leave PAD on each side; e.g. a 400-wide
        // screen gives panelW 380 and panelX 10.
        panelW = Math.min(width - 2 * PAD, MAX_PANEL_WIDTH);
        panelH = Math.min(height - 2 * PAD, MAX_PANEL_HEIGHT);
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;

        int buttonY = panelY + panelH - PAD - BUTTON_HEIGHT;
        addRenderableWidget(Button.builder(Component.literal("Clear"), b -> {
                    ShaderEventLog.clear();
                    rebuildLines();
                })
                .bounds(panelX + PAD, buttonY, 80, BUTTON_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(panelX + panelW - PAD - 80, buttonY, 80, BUTTON_HEIGHT)
                .build());

        // Wrapping uses the content width, so this must run after the panel fields above are set.
        rebuildLines();
    }

    /** Re-wraps the log into display lines (newest first), each entry followed by a blank separator. */
    private void rebuildLines() {
        lines.clear();
        int wrapWidth = contentRight() - contentLeft();
        // On a screen too narrow for any content the list stays empty, so the placeholder text is
        // drawn instead.
        if (wrapWidth <= 0) {
            return;
        }
        List<ShaderEventLog.Entry> entries = ShaderEventLog.snapshot();
        // Walks backwards because the snapshot is oldest first and the display is newest first.
        for (int i = entries.size() - 1; i >= 0; i--) {
            ShaderEventLog.Entry entry = entries.get(i);
            int color = colorFor(entry.level());
            String text = "[" + entry.time() + "] " + entry.message();
            for (FormattedCharSequence wrapped : font.split(FormattedText.of(text), wrapWidth)) {
                lines.add(new RenderLine(wrapped, color));
            }
            // Blank spacer after each entry.
            lines.add(new RenderLine(FormattedCharSequence.EMPTY, color));
        }
        // Clearing the log or a shorter log can leave the old offset past the new maxScroll, so it
        // is re-clamped here.
        clampScroll();
    }

    private static int colorFor(ShaderEventLog.Level level) {
        return switch (level) {
            case ERROR -> COLOR_ERROR;
            case WARN -> COLOR_WARN;
            case INFO -> COLOR_INFO;
        };
    }

    private int maxScroll() {
        // Total text height minus the visible height; e.g. 50 lines of height 10 in a 300-pixel
        // area allow 200 pixels of scroll, and the result is zero when everything fits.
        return Math.max(0, lines.size() * lineHeight() - (contentBottom() - contentTop()));
    }

    private void clampScroll() {
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!lines.isEmpty()) {
            // Each wheel notch moves three lines; a positive scrollY lowers the offset, back
            // toward the newest entries at the top.
            scroll -= (int) Math.round(scrollY * lineHeight() * 3);
            clampScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The panorama is drawn only when no world is loaded; the translucent backdrop then dims
        // whatever is behind it.
        if (minecraft != null && minecraft.level == null) {
            extractPanorama(graphics, partialTick);
        }
        graphics.fill(0, 0, width, height, BACKDROP);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The border is a fill one pixel larger on every side, which the panel fill then covers
        // except for its edge.
        graphics.fill(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, PANEL_BORDER);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
        graphics.text(font, title, panelX + PAD, panelY + TITLE_Y_OFFSET, COLOR_TITLE);

        int top = contentTop();
        int bottom = contentBottom();
        if (lines.isEmpty()) {
            graphics.text(font, "No shader events yet.", contentLeft(), top + 4, COLOR_EMPTY);
        } else {
            // Clip to the content area so partially-scrolled lines don't overdraw the panel.
            graphics.enableScissor(contentLeft(), top, contentRight(), bottom);
            int y = top - scroll;
            int step = lineHeight();
            for (RenderLine line : lines) {
                // Skips lines that lie wholly above or below the content area; lines only partly
                // inside are drawn and trimmed by the scissor.
                if (y + step > top && y < bottom) {
                    graphics.text(font, line.text(), contentLeft(), y, line.color());
                }
                y += step;
            }
            graphics.disableScissor();
        }

        // Called last so the buttons are drawn over the panel.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        McCompat.setScreen(minecraft, parent);
    }
}
