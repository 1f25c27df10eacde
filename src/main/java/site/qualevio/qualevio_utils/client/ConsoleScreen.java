/*
 * Full-screen panel that mirrors server console output held by ConsoleManager and sends typed
 * commands back through it. Received lines are word-wrapped into a cached list of RenderLine rows.
 * That list is rebuilt only when ConsoleManager's version counter or the wrap width changes, then
 * drawn inside a scissor rectangle offset by a pixel scroll value. init lays out the panel and
 * widgets and subscribes to the server's output; onClose unsubscribes before returning to the
 * parent screen. In the input box, Enter submits, and Up and Down step through the shared command
 * history.
 */
package site.qualevio.qualevio_utils.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

/**
 * Server-console mirror and remote command runner, drawn as a translucent
 * panel over a dark backdrop.
 */
public final class ConsoleScreen extends Screen {

    /**
     * Layout metrics in pixels: inner padding, title offset, height of the input row, spacing
     * between areas, and button width.
     */
    private static final int PAD = 10;
    private static final int TITLE_Y_OFFSET = 8;
    private static final int ROW_H = 20;
    private static final int GAP = 6;
    private static final int BTN_W = 60;

    /**
     * Filled over the whole screen in extractBackground, on top of the panorama when one is drawn.
     */
    private static final int BACKDROP = 0xC0000000;

    private static final int PANEL_BG = 0xF00A0A0C;

    private static final int PANEL_BORDER = 0xFF3A3A40;

    private static final int COLOR_TITLE = 0xFFFFFFFF;
    private static final int COLOR_HINT_DETECTED = 0xFFAAAAAA;
    // Not final: switched to red while rendering when the server side is not detected, and back
    // once it is.
    private int hintColor = COLOR_HINT_DETECTED;
    private static final int COLOR_INFO = 0xFFD8D8D8;
    private static final int COLOR_WARN = 0xFFFFD24D;
    private static final int COLOR_ERROR = 0xFFFF6B6B;

    /**
     * One wrapped visual row of a console line; all rows split from the same raw line share the
     * color chosen by colorFor.
     */
    private static final class RenderLine {
        final FormattedCharSequence text;
        final int color;

        RenderLine(FormattedCharSequence text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    private final Screen parent;
    private EditBox input;

    private final List<RenderLine> lines = new ArrayList<>();
    /**
     * -1 never matches a real version or a usable width, so the first render check always finds
     * the cache stale.
     */
    private long builtVersion = -1;
    private int builtWrapWidth = -1;

    /** Scroll offset from the top of the content, in pixels. */
    private int scroll = 0;
    /**
     * While true, each rebuild snaps scroll to maxScroll so new output stays in view; wheel
     * scrolling clears it when above the end and sets it again on reaching the end.
     */
    private boolean stickToBottom = true;

    /** History cursor: index into {@link ConsoleManager#history()}, or its size for "draft". */
    private int historyIndex;

    /**
     * Set once in init; every content and input coordinate helper below derives from these.
     */
    private int panelX, panelY, panelW, panelH;

    public ConsoleScreen(Screen parent) {
        super(Component.literal("Server Console"));
        this.parent = parent;
    }

    /**
     * Row pitch is the font height plus one pixel, used both for drawing and for all scroll
     * arithmetic.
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
     * Output starts below the title row: title offset, one text line, then GAP.
     */
    private int contentTop() {
        return panelY + TITLE_Y_OFFSET + font.lineHeight + GAP;
    }

    /**
     * Input row sits ROW_H above the bottom padding, and the output area ends GAP above it.
     */
    private int inputY() {
        return panelY + panelH - PAD - ROW_H;
    }

    private int contentBottom() {
        return inputY() - GAP;
    }

    @Override
    protected void init() {
        // Panel keeps a 10-pixel margin on every side; a 400x300 screen gives a 380x280 panel at
        // (10, 10).
        panelW = this.width - 20;
        panelH = this.height - 20;
        panelX = 10;
        panelY = 10;

        int y = inputY();
        // Input gets whatever the three buttons and their leading gaps leave: with panelW 380, 380
        // - 20 - (180 + 18) = 162.
        int inputW = panelW - PAD * 2 - (BTN_W * 3 + GAP * 3);
        input =
                new EditBox(
                        this.font,
                        contentLeft(),
                        y,
                        inputW,
                        ROW_H,
                        Component.literal("Type a command, then Enter"));
        input.setMaxLength(32500);
        this.addRenderableWidget(input);
        this.setInitialFocus(input);

        int x = contentLeft() + inputW + GAP;
        this.addRenderableWidget(
                Button.builder(Component.literal("Send"), b -> submit())
                        .bounds(x, y, BTN_W, ROW_H)
                        .build());
        x += BTN_W + GAP;
        this.addRenderableWidget(
                Button.builder(
                                Component.literal("Clear"),
                                b -> {
                                    ConsoleManager.clear();
                                    rebuildLines();
                                })
                        .bounds(x, y, BTN_W, ROW_H)
                        .build());
        x += BTN_W + GAP;
        this.addRenderableWidget(
                Button.builder(Component.literal("Close"), b -> onClose())
                        .bounds(x, y, BTN_W, ROW_H)
                        .build());

        // Cursor starts one past the newest entry, which is the empty draft slot.
        historyIndex = ConsoleManager.history().size();

        // Rows must exist before maxScroll is computed from their count, so the screen opens
        // showing the newest output.
        rebuildLines();
        scroll = maxScroll();
        stickToBottom = true;

        // Start receiving console lines; onClose sends the matching false.
        ConsoleManager.setSubscribed(true);
    }

    /**
     * Rewraps every snapshot line to the content width and records the version and width it was
     * built for. A non-positive width leaves the list empty and the cache keys untouched, so the
     * next render tries again.
     */
    private void rebuildLines() {
        lines.clear();
        int wrapWidth = contentRight() - contentLeft();
        if (wrapWidth <= 0) {
            return;
        }
        for (String raw : ConsoleManager.snapshot()) {
            int color = colorFor(raw);
            for (FormattedCharSequence wrapped : font.split(FormattedText.of(raw), wrapWidth)) {
                lines.add(new RenderLine(wrapped, color));
            }
        }
        builtVersion = ConsoleManager.version();
        builtWrapWidth = wrapWidth;
        // The row count may have shrunk, for example after Clear, so scroll is pulled back into
        // [0, maxScroll].
        clampScroll();
    }

    /**
     * Case-insensitive keyword match on the raw line with errors tested first: "[WARN] error x"
     * gets the error color, not the warning color.
     */
    private static int colorFor(String line) {
        String u = line.toUpperCase();
        if (u.contains("ERROR") || u.contains("SEVERE") || u.contains("FATAL")) {
            return COLOR_ERROR;
        }
        return u.contains("WARN") ? COLOR_WARN : COLOR_INFO;
    }

    /**
     * Blank input is ignored and history is left untouched; otherwise ConsoleManager strips the
     * text, drops a leading slash, records it and sends it.
     */
    private void submit() {
        String cmd = input.getValue();
        if (cmd.strip().isEmpty()) {
            return;
        }
        ConsoleManager.runCommand(cmd);
        input.setValue("");
        // Read size again after runCommand, which may have moved an older duplicate to the end, so
        // the cursor lands on the draft slot.
        historyIndex = ConsoleManager.history().size();
        // The command's output arrives later, so re-pin to the bottom to show it.
        stickToBottom = true;
        // Keep focus in the box so commands can be typed one after another.
        this.setFocused(input);
    }

    /**
     * Moves the cursor by delta, clamped to [0, size], where size is the empty draft. With 3
     * entries and the cursor at 3, Up shows entry 2; Down from 2 returns to 3 and empties the box.
     * Text typed before pressing Up is replaced, not kept.
     */
    private void recall(int delta) {
        List<String> history = ConsoleManager.history();
        if (history.isEmpty()) {
            return;
        }
        int next = historyIndex + delta;
        next = Math.max(0, Math.min(next, history.size()));
        historyIndex = next;
        input.setValue(next == history.size() ? "" : history.get(next));
    }

    /**
     * Total row height minus the visible height, floored at zero: 50 rows of 10 px in a 200 px
     * area gives 300.
     */
    private int maxScroll() {
        return Math.max(0, lines.size() * lineHeight() - (contentBottom() - contentTop()));
    }

    private void clampScroll() {
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter, Up and Down are taken only while the input box has focus; every other key or
        // focus case goes to the default Screen handling.
        if (input != null && input.isFocused()) {
            int key = event.key();
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                submit();
                return true;
            }
            if (key == GLFW.GLFW_KEY_UP) {
                recall(-1);
                return true;
            }
            if (key == GLFW.GLFW_KEY_DOWN) {
                recall(1);
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!lines.isEmpty()) {
            // Each wheel notch moves three rows; positive scrollY means scrolling up, so it
            // reduces the offset.
            scroll -= (int) Math.round(scrollY * lineHeight() * 3);
            clampScroll();
            // Reaching the end turns auto-follow back on; any position above it turns it off.
            stickToBottom = scroll >= maxScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Panorama when there is no level, then a dark overlay over everything.
     */
    @Override
    public void extractBackground(
            GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Panorama only when no world is loaded, as when opened from a menu outside a game.
        if (minecraft != null && minecraft.level == null) {
            extractPanorama(graphics, partialTick);
        }
        graphics.fill(0, 0, this.width, this.height, BACKDROP);
    }

    @Override
    public void extractRenderState(
            GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Rebuild lazily when new output arrived or the content width changed since the last
        // build, such as after a window resize.
        boolean widthChanged = contentRight() - contentLeft() != builtWrapWidth;
        if (ConsoleManager.version() != builtVersion || widthChanged) {
            rebuildLines();
            // Jump to the end only while pinned; otherwise keep the reader's position, which
            // rebuildLines has already clamped.
            if (stickToBottom) {
                scroll = maxScroll();
            }
        }

        // Border is a fill one pixel larger on each side, then the background covers all of it but
        // that one-pixel ring.
        graphics.fill(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, PANEL_BORDER);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);

        graphics.text(this.font, this.title, panelX + PAD, panelY + TITLE_Y_OFFSET, COLOR_TITLE);
        String pluginVersion = PluginCompat.pluginVersion();
        // Text and color are recomputed every frame, so the hint changes if server-side detection
        // changes while the screen is open.
        String hint =
                ConsoleManager.isAvailable()
                        ? "Server-side detected & enabled" + (pluginVersion != null ? " (plugin v" + pluginVersion + ")." : ".")
                        : "Server-side is NOT detected.";
        hintColor = ConsoleManager.isAvailable() ? COLOR_HINT_DETECTED : COLOR_ERROR;
        graphics.text(
                this.font,
                Component.literal(hint),
                panelX + PAD + this.font.width(this.title) + 12,
                panelY + TITLE_Y_OFFSET,
                hintColor);

        int top = contentTop();
        int bottom = contentBottom();
        if (lines.isEmpty()) {
            graphics.text(this.font, "No output yet.", contentLeft(), top + 4, hintColor);
        } else {
            // Scissor clips rows that are only partly inside the output area at its top and bottom
            // edges.
            graphics.enableScissor(contentLeft(), top, contentRight(), bottom);
            int y = top - scroll;
            int step = lineHeight();
            for (RenderLine line : lines) {
                // Only rows overlapping the visible band are drawn, but y still advances for every
                // row so later rows stay aligned.
                if (y + step > top && y < bottom) {
                    graphics.text(this.font, line.text, contentLeft(), y, line.color);
                }
                y += step;
            }
            graphics.disableScissor();
        }

        // Widgets are drawn after the panel so the input and buttons appear on top of it.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Unsubscribe before leaving so the server stops sending lines to a screen that is gone.
        ConsoleManager.setSubscribed(false);
        McCompat.setScreen(this.minecraft, parent);
    }
}
