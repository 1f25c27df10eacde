/*
 * Implements a shader editing screen with three areas: a collapsible namespace → category → file
 * tree on the left, a multi-line editor beside it, and two button rows beneath them. Choosing a
 * file runs select, which loads its text from ShaderWorkspaceManager, resets the undo history and
 * the saved baseline, and resolves the effect chain that the Enabled toggle and the Parameters
 * button act on. Save writes the editor text as a workspace override. Apply & Reload, Reset and
 * Delete change that override and then call applyAndReload; their callbacks set the status line,
 * and Reset and Delete also refresh the list. Any change to selected or selectedEffectChain is
 * followed by updateButtons, so button visibility and labels always match the current selection.
 */
package site.qualevio.qualevio_utils.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.Whence;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;

import org.lwjgl.glfw.GLFW;

import site.qualevio.qualevio_utils.mixin.client.MultiLineEditBoxAccessor;

// Shader editor: browse, edit, and save shader source as workspace overrides,
// Apply & Reload them, and toggle/bind/tune the selected shader's effect.
public final class ShaderEditorScreen extends Screen {
    private static final int PADDING = 6;
    private static final int LIST_WIDTH = 220;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 6;
    private static final int STATUS_HEIGHT = 28; // wrapped + bounded above the bottom panel
    private static final int TITLE_AREA_HEIGHT = 16; // title text drawn at y=6 + small gap
    /**
     * Vertical space of the toggle row plus the gap below it; init subtracts it from the editor
     * area and adds it to toggleRowY to place the bottom row.
     */
    private static final int EXTRA_ROW_HEIGHT = BUTTON_HEIGHT + BUTTON_GAP;

    // ARGB text colors.
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_OVERRIDE = 0xFF55FF55; // green for overridden files
    /**
     * Plain RGB with no alpha byte, unlike the ARGB colors above, because these go through
     * TextColor.fromRgb in enabledLabel.
     */
    private static final int LABEL_ON = 0x55FF55;
    private static final int LABEL_OFF = 0xFF5555;
    private static final int COLOR_NAMESPACE = 0xFFFFFF55; // yellow for namespace headers
    private static final int COLOR_CATEGORY = 0xFFAAAAAA;
    /**
     * Pixel offsets from each row's content x, growing with depth so files sit visually inside
     * their category and namespace headers.
     */
    private static final int INDENT_NAMESPACE = 2;
    private static final int INDENT_CATEGORY = 12;
    private static final int INDENT_FILE = 22;
    private static final int KEYBIND_GAP = 4;
    /**
     * Minimum width of the bind-key button before scaling; init widens it further when the key
     * label is longer.
     */
    private static final int KEYBIND_SLOT_WIDTH = 20;
    /**
     * Built once and shared, so the tooltip stays the same across every re-init of the screen.
     */
    private static final Tooltip SHADER_KEYBIND_TOOLTIP = Tooltip.create(Component.literal(
            "Bind a key to toggle this shader on/off while in-game (no screen open):\n"
                    + "post effects flip on/off; other shaders toggle the override and reload.\n"
                    + "Right-click to unbind."));

    // Soft-wrapped status line; <Log (N)> at the right.
    private static final int COLOR_STATUS = 0xFFFFFF55;
    /**
     * The warning and error colors are also used by logLinkColor, so the log link matches the
     * status line's severity palette.
     */
    private static final int COLOR_STATUS_WARN = 0xFFFFAA33;
    private static final int COLOR_STATUS_ERROR = 0xFFFF5555;
    private static final int COLOR_LOG_LINK = 0xFFAAAAAA;
    /**
     * Semi-transparent black drawn across the full width under the status text so it stays
     * readable over any backdrop.
     */
    private static final int COLOR_STATUS_BG = 0x90000000;

    // Undo/redo history; coalesces edits within HISTORY_COALESCE_MS to one snapshot.
    private static final long HISTORY_COALESCE_MS = 500L;

    /**
     * The screen that onClose returns to.
     */
    private final Screen parent;

    /**
     * The widget fields are replaced on every init; keeping them lets updateButtons and the
     * handlers change visibility, activity and labels later.
     */
    private FileList fileList;
    private MultiLineEditBox editor;
    private Button resetButton;
    private Button deleteButton;
    private Button enabledButton;
    private Button shaderKeyButton;
    private Button paramsButton;

    /**
     * Null until a file is chosen, and set back to null after a reset or delete leaves nothing to
     * select; most actions return early while it is null.
     */
    private Identifier selected;
    // The post effect the live preview renders for `selected` (resolved by
    // ShaderActivation); null for core/non-toggleable shaders.
    private Identifier selectedEffectChain;
    /**
     * Shown by the status bar; the transient "Reloading..." text is assigned directly rather than
     * through logStatus, so it never reaches the event log.
     */
    private String statusMessage = "Select a shader file to edit.";
    private ShaderEventLog.Level statusLevel = ShaderEventLog.Level.INFO;
    /**
     * Baseline compared against the editor text every frame to draw the "* " dirty marker; select,
     * save and apply update it.
     */
    private String lastSavedContent = "";

    // Undo/redo history. Snapshots capture (text, cursor) at coalesced snapshot points;
    // `historyIndex` points at the current snapshot.
    private record Snapshot(String text, int cursor) {}
    /**
     * Ordered oldest to newest; entries after historyIndex are redo states and are discarded by
     * the next commit.
     */
    private final List<Snapshot> history = new ArrayList<>();
    /**
     * -1 means no snapshot exists yet; commitHistory then starts a new history, and redo refuses
     * to move.
     */
    private int historyIndex = -1;
    /**
     * Raised around every programmatic setValue so the value listener does not treat loading or
     * undoing as a user edit.
     */
    private boolean suppressHistory = false;
    /**
     * Set by each user edit and cleared when a snapshot is taken or the history is reset.
     */
    private boolean pendingHistoryCommit = false;
    /**
     * Time of the most recent edit; tick waits until 500 ms have passed since it, so typing with
     * shorter pauses collapses into one snapshot.
     */
    private long lastEditMs = 0L;

    // Folder context updated on select; consumed by NewShaderScreen.
    private String currentFolderPath = "minecraft:shaders/";

    // Inserted into the editor when Tab is pressed.
    private static final String SOFT_TAB = "    ";

    // Translucent backdrop drawn behind the editor.
    private static final int PANEL_COLOR = 0xA0000000;

    /**
     * Only records the parent; widgets are created in init, which runs after the screen is given
     * its size.
     */
    public ShaderEditorScreen(Screen parent) {
        super(Component.literal("qualevio Utils Shader Editor"));
        this.parent = parent;
    }

    /**
     * Runs when the screen first opens and again whenever it is resized, rebuilding every widget
     * from scratch and then reselecting what was open before.
     */
    @Override
    protected void init() {
        // Preserve selection and editor text across re-init (e.g. window resize).
        Identifier preservedSelection = this.selected;
        // Captured before this.editor is replaced below, because the new editor starts out empty.
        String preservedContent = this.editor != null ? this.editor.getValue() : null;

        // Layout: file list on the left, editor to its right.
        int middleX = PADDING + LIST_WIDTH + PADDING;
        // Clamped to 1 so a very narrow window never yields a zero or negative widget width.
        int middleWidth = Math.max(1, this.width - middleX - PADDING);
        int areaTop = PADDING + TITLE_AREA_HEIGHT;
        // Leaves room for both button rows and the status strip. For example, a height of 480
        // gives 480 - 6 - 20 - 6 - 26 - 28 = 394, so with areaTop 22 the editor and list are 372
        // pixels tall.
        int areaBottom = this.height - PADDING - BUTTON_HEIGHT - BUTTON_GAP - EXTRA_ROW_HEIGHT - STATUS_HEIGHT;
        int areaHeight = Math.max(1, areaBottom - areaTop);

        // Left: shader file list.
        this.fileList = new FileList(this.minecraft, LIST_WIDTH, areaHeight, areaTop, this.font.lineHeight + 4);
        // The list's x is set separately from its constructor, placing it one PADDING in from the
        // left edge.
        this.fileList.setX(PADDING);
        // Populating the list builds its rows with the persisted folder state already loaded by
        // the FileList constructor.
        this.fileList.setEntries(ShaderWorkspaceManager.listEditableShaders(this.minecraft.getResourceManager()));
        this.addRenderableWidget(this.fileList);

        // Middle: editor spans to right edge.
        this.editor = MultiLineEditBox.builder()
                .setX(middleX)
                .setY(areaTop)
                .setShowBackground(false)
                .setShowDecorations(false)
                .build(this.font, middleWidth, areaHeight, Component.literal("Select a shader file to edit..."));
        // Both limits are lifted so long shader sources are not capped by the edit box defaults.
        this.editor.setCharacterLimit(Integer.MAX_VALUE);
        this.editor.setLineLimit(Integer.MAX_VALUE);
        // Every text change goes to onEditorChanged, which feeds the undo coalescing.
        this.editor.setValueListener(this::onEditorChanged);
        this.addRenderableWidget(this.editor);

        // Bottom panel: two rows anchored to editor.
        int rightEdge = this.width - PADDING;
        int availableButtons = Math.max(1, rightEdge - middleX);
        // 520 is the full natural width of the bottom row: 60 + 110 + 70 + 70 + 100 + 80 for the
        // buttons plus five 6-pixel gaps.
        int naturalButtons = 520;
        // Shrinks only when space runs short. For example, a 640-wide window gives middleX 232 and
        // available width 402, so the scale is 402 / 520 ≈ 0.773 and Save becomes round(60 ×
        // 0.773) = 46 wide.
        float btnScale = Math.min(1.0f, (float) availableButtons / naturalButtons);
        int gap = scaled(BUTTON_GAP, btnScale);

        // The toggle row starts one gap below the editor's bottom edge.
        int toggleRowY = areaBottom + BUTTON_GAP;

        // Enabled toggle for the selected shader; hidden while nothing is selected.
        int enabledW = scaled(140, btnScale);
        // Built with an OFF label only as a placeholder; updateButtons writes the real state once
        // a selection exists.
        this.enabledButton = Button
                .builder(enabledLabel(false), button -> toggleEnabled())
                .bounds(middleX, toggleRowY, enabledW, BUTTON_HEIGHT)
                .build();
        // Kept hidden until updateButtons finds a selection.
        this.enabledButton.visible = false;
        this.addRenderableWidget(this.enabledButton);

        // Per-shader bind key, right of Enabled (toggleable selections only).
        String keyLabel = shaderKeyLabel();
        // The larger of the scaled slot width and the label width plus 8, so a long key name is
        // not clipped even when the row is scaled down.
        int keyBtnW = Math.max(scaled(KEYBIND_SLOT_WIDTH, btnScale), this.font.width(keyLabel) + 8);
        this.shaderKeyButton = Button
                .builder(Component.literal(keyLabel), button -> rebindSelectedShaderKey())
                .bounds(middleX + enabledW + scaled(KEYBIND_GAP, btnScale), toggleRowY, keyBtnW, BUTTON_HEIGHT)
                .tooltip(SHADER_KEYBIND_TOOLTIP)
                .build();
        this.shaderKeyButton.visible = false;
        this.addRenderableWidget(this.shaderKeyButton);

        // Anchored to the right edge rather than following the Enabled and key buttons.
        int wParams = scaled(100, btnScale);
        this.paramsButton = this.addRenderableWidget(Button
                .builder(Component.literal("Parameters"), button -> openParams())
                .bounds(rightEdge - wParams, toggleRowY, wParams, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.literal(
                        "Tweak this effect's uniform values live (sliders/fields for "
                                + "InverseAmount, colors, etc.).")))
                .build());
        this.paramsButton.visible = false;

        // Bottom row: shader-file controls.
        int bottomRowY = toggleRowY + EXTRA_ROW_HEIGHT;
        // Sits under the file list with the unscaled list width, so it does not take part in
        // btnScale.
        this.addRenderableWidget(Button
                .builder(Component.literal("Enabled shaders"),
                        button -> McCompat.setScreen(this.minecraft, new EnabledShadersScreen(this)))
                .bounds(PADDING, bottomRowY, LIST_WIDTH, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.literal(
                        "Manage every post effect you've enabled this session: toggle each "
                                + "on/off and tune its parameters (changes are saved to disk).")))
                .build());
        int wSave = scaled(60, btnScale);
        int wApply = scaled(110, btnScale);
        int wReset = scaled(70, btnScale);
        int wDelete = scaled(70, btnScale);
        int wNew = scaled(100, btnScale);
        int wDone = scaled(80, btnScale);
        // rx is a running x position; each button advances it by its own width plus the scaled
        // gap.
        int rx = middleX;
        this.addRenderableWidget(Button.builder(Component.literal("Save"), button -> save())
                .bounds(rx, bottomRowY, wSave, BUTTON_HEIGHT).build());
        rx += wSave + gap;
        this.addRenderableWidget(Button.builder(Component.literal("Apply & Reload"), button -> apply())
                .bounds(rx, bottomRowY, wApply, BUTTON_HEIGHT).build());
        rx += wApply + gap;
        this.resetButton = this.addRenderableWidget(Button
                .builder(Component.literal("Reset"), button -> reset())
                .bounds(rx, bottomRowY, wReset, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.literal(
                        "Discard this file's workspace edits and revert to the resourcepack/vanilla version.")))
                .build());
        rx += wReset + gap;
        this.deleteButton = this.addRenderableWidget(Button
                .builder(Component.literal("Delete"), button -> deleteShader())
                .bounds(rx, bottomRowY, wDelete, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.literal(
                        "Delete this shader's workspace file entirely. For shaders you "
                                + "created here (or auto-generated effect chains) it's removed from the list.")))
                .build());
        rx += wDelete + gap;
        this.addRenderableWidget(Button
                .builder(Component.literal("New Shader"),
                        button -> McCompat.setScreen(this.minecraft, new NewShaderScreen(this, currentFolderPath)))
                .bounds(rx, bottomRowY, wNew, BUTTON_HEIGHT).build());
        // Placed from the right edge rather than from rx, so Done always ends PADDING from the
        // window edge.
        this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.onClose())
                .bounds(this.width - PADDING - wDone, bottomRowY, wDone, BUTTON_HEIGHT).build());

        // Re-attach selection.
        if (preservedSelection != null) {
            // select reloads the file from the workspace, replacing any unsaved typing, so the
            // captured text is written back afterwards with history suppressed and becomes the
            // only snapshot. lastSavedContent keeps the stored text, so the dirty marker still
            // shows.
            select(preservedSelection);
            if (preservedContent != null) {
                this.suppressHistory = true;
                this.editor.setValue(preservedContent);
                this.suppressHistory = false;
                resetHistory(preservedContent);
            }
            // Only highlights the row if its folders are currently expanded; collapsed folders are
            // not opened here.
            this.fileList.trySelectVisible(preservedSelection);
        } else if (!restoreSession()) {
            // With no saved session, the first listed id is opened; with an empty list,
            // updateButtons alone hides the selection-only buttons.
            Identifier first = this.fileList.firstId();
            if (first != null) {
                select(first);
                this.fileList.trySelectVisible(first);
            } else {
                updateButtons();
            }
        }
    }

    // Uniform scale that shrinks buttons as the window narrows, clamped at 1.0
    // so widths are naturally sized at full width and only shrink to avoid
    // clipping off the right edge.
    private static int scaled(int base, float scale) {
        // Rounds to the nearest pixel and never returns less than 1; for example, base 140 at
        // scale 0.773 gives 108.
        return Math.max(1, Math.round(base * scale));
    }

    // Restores last-selected file + scroll position. Returns false on a stale or missing ID.
    private boolean restoreSession() {
        // The saved state holds the last selected id and the list scroll amount written by
        // onClose.
        ShaderWorkspaceManager.EditorState saved = ShaderWorkspaceManager.loadEditorState();
        Identifier id = saved.selected();
        // The id must still be listed; a file removed since the last session makes this return
        // false, so init falls back to the first id.
        if (id != null && this.fileList.hasId(id)) {
            select(id);
            this.fileList.trySelectVisible(id);
            // Scrolling happens after selection so the restored position is what the user sees.
            this.fileList.scrollTo(saved.scrollAmount());
            return true;
        }
        return false;
    }

    // Loads a file into the editor, computes folder context, and resets history.
    private void select(Identifier id) {
        this.selected = id;
        // Derive folder context from the path component before the last '/'.
        int slash = id.getPath().lastIndexOf('/');
        currentFolderPath = id.getNamespace() + ":" + id.getPath().substring(0, slash + 1);
        String text;
        try {
            text = ShaderWorkspaceManager.readCurrentText(this.minecraft.getResourceManager(), id);
        } catch (IOException e) {
            // On a read failure, the error becomes the editor content and the saved baseline, so
            // the row shows no dirty marker.
            text = "// Failed to read " + id + ":\n// " + e.getMessage();
        }
        this.suppressHistory = true;
        // Loading is not a user edit, so suppression keeps the value listener from queuing a
        // snapshot.
        this.editor.setValue(text);
        this.suppressHistory = false;
        resetHistory(text);
        this.lastSavedContent = text;
        // Must be resolved before the status text and updateButtons run, since selectionHint,
        // isSelectedEnabled and the Parameters check all read selectedEffectChain.
        this.selectedEffectChain = ShaderActivation.resolveEffectChain(id);
        this.statusMessage = (ShaderWorkspaceManager.hasOverride(id)
                ? "Editing workspace override of " : "Editing resourcepack copy of ") + id
                + selectionHint(id);
        this.statusLevel = ShaderEventLog.Level.INFO;
        updateButtons();
    }

    // Sets statusMessage/statusLevel and mirrors the event to ShaderEventLog.
    private void logStatus(ShaderEventLog.Level level, String message) {
        // Unlike direct statusMessage writes, this also records the message in ShaderEventLog,
        // which feeds the log link count and color.
        this.statusMessage = message;
        this.statusLevel = level;
        ShaderEventLog.record(level, message);
    }

    // Maps ShaderWorkspaceManager.applyAndReload's result string to a log severity.
    // Any other non-success string that isn't a failure maps to WARN.
    private static ShaderEventLog.Level levelOfReload(String result) {
        // "Shaders reloaded" must match exactly, while failures match by prefix; for example,
        // "Reload failed: syntax" maps to ERROR.
        if ("Shaders reloaded".equals(result)) return ShaderEventLog.Level.INFO;
        if (result.startsWith("Reload failed")) return ShaderEventLog.Level.ERROR;
        return ShaderEventLog.Level.WARN;
    }

    /**
     * The switch covers every Level constant, so no default branch is needed.
     */
    private int statusColor() {
        return switch (this.statusLevel) {
            case INFO -> COLOR_STATUS;
            case WARN -> COLOR_STATUS_WARN;
            case ERROR -> COLOR_STATUS_ERROR;
        };
    }

    // Hint appended to the status line for post-program selections.
    private String selectionHint(Identifier id) {
        // Returns an empty string for anything that isn't a post program, leaving the status line
        // unchanged.
        if (!ShaderWorkspaceManager.isPostProgram(id)) {
            return "";
        }
        return this.selectedEffectChain != null
                ? "  (toggling previews effect '" + this.selectedEffectChain.getPath() + "')"
                : "  (no chain uses this pass yet - enabling auto-creates one so it renders)";
    }

    // Editor change listener: marks a coalesced snapshot as pending (commit ~HISTORY_COALESCE_MS later).
    private void onEditorChanged(String value) {
        // Programmatic loads and undo or redo replays are ignored; only user edits start the
        // coalescing timer.
        if (this.suppressHistory) return;
        this.pendingHistoryCommit = true;
        this.lastEditMs = Util.getMillis();
    }

    // Replaces history with a single snapshot of `text`. Called on file selection or
    // external edit replacement.
    private void resetHistory(String text) {
        // The cursor position is read from the editor as it is now, so after a load it holds
        // wherever setValue left the cursor.
        this.history.clear();
        this.history.add(new Snapshot(text, cursorPos()));
        this.historyIndex = 0;
        this.pendingHistoryCommit = false;
    }

    // Captures the editor's current (text, cursor). No-op if unchanged since last
    // snapshot (avoids empty undo entries). Discards any redo history.
    private void commitHistory() {
        // Cleared first so this call always consumes a pending commit, even when it returns early
        // below.
        this.pendingHistoryCommit = false;
        String s = this.editor.getValue();
        int cursor = cursorPos();
        if (this.historyIndex < 0) {
            resetHistory(s);
            return;
        }
        // Text identical to the current snapshot adds no entry; for example, typing a character
        // and deleting it within one coalescing window leaves history unchanged.
        if (this.history.get(this.historyIndex).text().equals(s)) return;
        // Drops redo states. For example, with [A, B, C] at index 0 after two undos, a new edit D
        // leaves [A, D] at index 1.
        while (this.history.size() - 1 > this.historyIndex) {
            this.history.remove(this.history.size() - 1);
        }
        this.history.add(new Snapshot(s, cursor));
        this.historyIndex++;
    }

    private void undo() {
        // Committing first makes the newest typing its own snapshot. For example, with history [A]
        // and B still pending, undo commits to [A, B] and then steps back to A rather than losing
        // B.
        if (this.pendingHistoryCommit) commitHistory();
        if (this.historyIndex > 0) {
            this.historyIndex--;
            applyHistory();
        }
    }

    private void redo() {
        if (this.pendingHistoryCommit) commitHistory();
        // The lower bound keeps redo from reading history while historyIndex is still -1.
        if (this.historyIndex < this.history.size() - 1 && this.historyIndex >= 0) {
            this.historyIndex++;
            applyHistory();
        }
    }

    private void applyHistory() {
        // Restores both text and cursor under suppression, then refreshes the buttons, since the
        // text may now differ from the override state they reflect.
        Snapshot snapshot = this.history.get(this.historyIndex);
        this.suppressHistory = true;
        this.editor.setValue(snapshot.text());
        seekCursor(snapshot.cursor());
        this.suppressHistory = false;
        updateButtons();
    }

    private int cursorPos() {
        if (this.editor == null) return 0;
        // Reads the cursor through the mixin accessor, because MultiLineEditBox does not expose
        // its inner text field.
        return ((MultiLineEditBoxAccessor) this.editor).qualevio$textField().cursor();
    }

    private void seekCursor(int pos) {
        if (this.editor == null) return;
        // Clamped to the current text length; for example, a saved cursor of 120 in a
        // 100-character text seeks to 100.
        int clamped = Math.max(0, Math.min(pos, this.editor.getValue().length()));
        ((MultiLineEditBoxAccessor) this.editor).qualevio$textField().seekCursor(Whence.ABSOLUTE, clamped);
    }

    @Override
    public void tick() {
        super.tick();
        // Takes the pending snapshot only after HISTORY_COALESCE_MS without edits, so a burst of
        // typing becomes one undo step.
        if (this.pendingHistoryCommit
                && Util.getMillis() - this.lastEditMs >= HISTORY_COALESCE_MS) {
            commitHistory();
        }
    }

    private void save() {
        // Writes the override without reloading; the new source only takes effect after Apply &
        // Reload.
        if (this.selected == null) return;
        String text = this.editor.getValue();
        try {
            ShaderWorkspaceManager.writeOverride(this.selected, text);
        } catch (IOException e) {
            logStatus(ShaderEventLog.Level.ERROR,
                    "Failed to save " + this.selected + ": " + e.getMessage());
            return;
        }
        // Updated only after a successful write, so a failed save keeps the dirty marker on.
        this.lastSavedContent = text;
        logStatus(ShaderEventLog.Level.INFO,
                "Saved " + this.selected + " (not yet applied - click Apply & Reload)");
        updateButtons();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Tab inserts SOFT_TAB into the editor; don't traverse focus from the editor.
        if (event.key() == GLFW.GLFW_KEY_TAB && this.editor != null && this.editor.isFocused()) {
            ((MultiLineEditBoxAccessor) this.editor).qualevio$textField().insertText(SOFT_TAB);
            // Consuming the key stops the screen from moving focus away from the editor.
            return true;
        }
        // Ctrl+S saves, Ctrl+Z / Ctrl+Y undo and redo.
        // Placed before super.keyPressed() so the editbox's own ctrl-key handling doesn't
        // shadow them.
        if (event.hasControlDownWithQuirk()) {
            // Checked whatever widget has focus, so Ctrl+S also saves while the file list is
            // focused.
            if (event.key() == GLFW.GLFW_KEY_S) { save(); return true; }
            if (event.key() == GLFW.GLFW_KEY_Z) { undo(); return true; }
            if (event.key() == GLFW.GLFW_KEY_Y) { redo(); return true; }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Clicks anywhere in the bottom status strip open the event log, not only on the link
        // text.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT && isInStatusBar(event.x(), event.y())) {
            McCompat.setScreen(this.minecraft, new ShaderLogScreen(this));
            return true;
        }
        // Right-click the per-shader bind button to clear its binding.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT && this.selected != null && this.shaderKeyButton.visible
                && this.shaderKeyButton.isMouseOver(event.x(), event.y())) {
            // Removes the binding and refreshes the label at once; the left-click action is
            // bypassed because this returns before super.mouseClicked.
            ShaderKeybindManager.clearKey(this.selected);
            this.shaderKeyButton.setMessage(Component.literal(shaderKeyLabel()));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    // Captures the next key and binds it to the currently-selected shader.
    private void rebindSelectedShaderKey() {
        if (this.selected == null) return;
        // The id is captured so the binding goes to the shader selected when capture began, even
        // if selected changes later.
        Identifier target = this.selected;
        McCompat.setScreen(this.minecraft,
                new KeybindCaptureScreen(this, k -> ShaderKeybindManager.setKey(target, k)));
    }

    private String shaderKeyLabel() {
        // Falls back to "Bind" both when nothing is selected and when the key has no short label.
        if (this.selected == null) return "Bind";
        String label = KeybindLabels.shortLabel(ShaderKeybindManager.getKey(this.selected));
        return label.isEmpty() ? "Bind" : label;
    }

    // Saves and reloads.
    private void apply() {
        // Writes the override first and reloads only if that succeeds; a write failure logs an
        // error and returns without reloading.
        if (this.selected == null) return;
        Identifier id = this.selected;
        String text = this.editor.getValue();
        try {
            ShaderWorkspaceManager.writeOverride(id, text);
        } catch (IOException e) {
            logStatus(ShaderEventLog.Level.ERROR,
                    "Failed to save " + id + ": " + e.getMessage());
            return;
        }
        this.lastSavedContent = text;
        this.statusMessage = "Reloading...";
        // The reload result arrives through the callback; update status and buttons then.
        ShaderWorkspaceManager.applyAndReload(result -> {
            logStatus(levelOfReload(result), result);
            updateButtons();
        });
    }

    private static Component enabledLabel(boolean on) {
        // Only the ON/OFF word is colored; the "Enabled: " prefix keeps the button's default
        // color.
        return Component.literal("Enabled: ").append(
                Component.literal(on ? "ON" : "OFF").withStyle(
                        Style.EMPTY.withColor(TextColor.fromRgb(on ? LABEL_ON : LABEL_OFF))));
    }

    // True when the selected shader is currently enabled: its effect chain is active,
    // or (for non-post shaders without a chain) its override exists and is enabled.
    private boolean isSelectedEnabled() {
        // A resolved chain decides the state on its own; a post program without a chain counts as
        // off, and other shaders need an override that exists and is enabled.
        if (this.selected == null) return false;
        if (this.selectedEffectChain != null) {
            return ShaderActivation.isChainActive(
                    ShaderWorkspaceManager.postChainId(this.selectedEffectChain));
        }
        if (ShaderWorkspaceManager.isPostProgram(this.selected)) return false;
        return ShaderWorkspaceManager.hasOverride(this.selected)
                && ShaderWorkspaceManager.isOverrideEnabled(this.selected);
    }

    // Toggles the selected shader through ShaderActivation, then refreshes the
    // status line and buttons from its result.
    private void toggleEnabled() {
        // The status and level are copied from ShaderActivation inside the callback rather than
        // from a returned value.
        if (this.selected == null) return;
        this.statusMessage = "Reloading...";
        ShaderActivation.toggle(this.selected, () -> {
            // Re-resolve the chain, since toggling may have created one for the selection.
            this.selectedEffectChain = ShaderActivation.resolveEffectChain(this.selected);
            this.statusMessage = ShaderActivation.lastStatus();
            this.statusLevel = ShaderActivation.lastLevel();
            updateButtons();
        });
    }

    // Opens ShaderParamsScreen for the selected effect's uniforms, plus (for a
    // post-program file) its define parameters.
    private void openParams() {
        // Does nothing without a chain; a program id is passed only for post-program files, so
        // core shaders get uniforms only.
        if (this.selectedEffectChain != null) {
            Identifier program = (this.selected != null && ShaderWorkspaceManager.isPostProgram(this.selected))
                    ? this.selected : null;
            McCompat.setScreen(this.minecraft,
                    new ShaderParamsScreen(this, this.selectedEffectChain, program));
        }
    }

    /**
     * Deletes the override, clears the key binding for that id, reloads, then rebuilds the list,
     * because the set of editable files may have changed.
     */
    private void reset() {
        if (this.selected == null) return;
        Identifier id = this.selected;
        try {
            ShaderWorkspaceManager.deleteOverride(id);
        } catch (IOException e) {
            logStatus(ShaderEventLog.Level.ERROR,
                    "Failed to reset " + id + ": " + e.getMessage());
            return;
        }
        ShaderKeybindManager.clearKey(id);
        this.statusMessage = "Reloading...";
        ShaderWorkspaceManager.applyAndReload(result -> {
            logStatus(levelOfReload(result), result);
            List<Identifier> ids = ShaderWorkspaceManager.listEditableShaders(this.minecraft.getResourceManager());
            this.fileList.setEntries(ids);
            // Keeps the same id if it is still listed, so a core shader reverts in place;
            // otherwise the first file is selected, and an empty list leaves nothing selected.
            if (ids.contains(id)) {
                this.fileList.revealAndSelect(id);
                select(id);
            } else if (!ids.isEmpty()) {
                this.fileList.revealAndSelect(ids.get(0));
                select(ids.get(0));
            } else {
                this.selected = null;
                updateButtons();
            }
        });
    }

    // For user-created shaders: removes the workspace file, reloads, and moves the
    // selection to a neighbouring file.
    private void deleteShader() {
        // Only files with an override can be deleted; without one the method returns silently.
        if (this.selected == null || !ShaderWorkspaceManager.hasOverride(this.selected)) return;
        Identifier id = this.selected;
        // The neighbor is computed before deletion, while the id is still in allIds.
        Identifier neighbor = this.fileList.neighborFileOf(id);
        try {
            ShaderWorkspaceManager.deleteOverride(id);
        } catch (IOException e) {
            logStatus(ShaderEventLog.Level.ERROR,
                    "Failed to delete " + id + ": " + e.getMessage());
            return;
        }
        ShaderKeybindManager.clearKey(id);
        this.statusMessage = "Reloading...";
        ShaderWorkspaceManager.applyAndReload(result -> {
            logStatus(levelOfReload(result), result);
            List<Identifier> ids = ShaderWorkspaceManager.listEditableShaders(this.minecraft.getResourceManager());
            this.fileList.setEntries(ids);
            // The neighbor is used only if it survived the reload; otherwise the selection is
            // cleared instead of jumping elsewhere.
            Identifier target = (neighbor != null && ids.contains(neighbor)) ? neighbor : null;
            if (target != null) {
                this.fileList.trySelectVisible(target);
                select(target);
            } else {
                this.selected = null;
                updateButtons();
            }
        });
    }

    // Called by NewShaderScreen once the new file exists. Rebuilds the file list,
    // selects the new entry, and returns to this screen.
    void onShaderCreated(Identifier id) {
        // The list is rebuilt first so the new id exists when revealAndSelect expands its folders
        // and selects its row.
        this.fileList.setEntries(ShaderWorkspaceManager.listEditableShaders(this.minecraft.getResourceManager()));
        this.fileList.revealAndSelect(id);
        select(id);
        McCompat.setScreen(this.minecraft, this);
    }

    private void updateButtons() {
        // Reset is meaningful only for overrides of a core shader (the base under
        // the file remains). Delete is meaningful only for user-created overrides
        // (no base under the file - we'd be deleting the only definition).
        boolean hasOverride = this.selected != null && ShaderWorkspaceManager.hasOverride(this.selected);
        // True when the resource manager itself provides this id, meaning there is a file
        // underneath the override.
        boolean hasBaseResource = this.selected != null
                && this.minecraft.getResourceManager().getResource(this.selected).isPresent();
        // Reset needs both an override and a base; Delete needs an override with no base. At most
        // one of the two is ever active.
        this.resetButton.active = hasOverride && hasBaseResource;
        this.deleteButton.active = hasOverride && !hasBaseResource;
        // Enabled toggle and bind key: any selected shader is toggleable.
        boolean toggleable = this.selected != null;
        this.enabledButton.visible = toggleable;
        this.enabledButton.active = toggleable;
        this.shaderKeyButton.visible = toggleable;
        this.shaderKeyButton.active = toggleable;
        // The key label is refreshed even with no selection, where it reads "Bind".
        this.shaderKeyButton.setMessage(Component.literal(shaderKeyLabel()));
        if (toggleable) {
            // Only queried when something is selected, because isSelectedEnabled returns false for
            // a null selection anyway.
            this.enabledButton.setMessage(enabledLabel(isSelectedEnabled()));
        }
        ResourceManager rm = this.minecraft.getResourceManager();
        // Show Parameters only when something is actually tunable: a post chain's
        // uniforms or a post-program file's define parameters.
        boolean hasParams = this.selectedEffectChain != null
                && (!ShaderUniforms.list(rm, this.selectedEffectChain).isEmpty()
                        || (this.selected != null && ShaderWorkspaceManager.isPostProgram(this.selected)
                                && !ShaderDefines.list(rm, this.selected).isEmpty()));
        this.paramsButton.visible = hasParams;
        this.paramsButton.active = hasParams;
    }

    @Override
    public void onClose() {
        // Persists the selection and scroll position that restoreSession reads on the next
        // opening; a null selection is saved as well.
        ShaderWorkspaceManager.saveEditorState(
                this.selected,
                this.fileList != null ? this.fileList.scrollPosition() : 0.0D);
        McCompat.setScreen(this.minecraft, this.parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Backdrop: panorama without a world, menu background otherwise.
        if (this.minecraft.level == null) {
            extractPanorama(graphics, partialTick);
        } else {
            extractMenuBackground(graphics);
        }

        // Translucent panel behind the editor, which draws no background of its own.
        fillBehind(graphics, this.editor);

        // Widgets render here, after the backdrop and panel fills and before the title and status
        // bar.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.text(this.font, this.title, PADDING, PADDING, COLOR_TEXT);

        // Wrapped status line drawn on top of the panel fills so it remains legible.
        // <Log (N) ▸> anchors to the bottom-right; wrap reserves its width.
        int statusY = this.height - STATUS_HEIGHT + 4;
        String linkText = "Log (" + ShaderEventLog.size() + ") \u25b8";
        int linkWidth = this.font.width(linkText);
        int linkRight = this.width - PADDING;
        int linkLeft = linkRight - linkWidth;
        int wrapWidth = Math.max(1, linkLeft - PADDING - 8);
        int textHeight = Math.max(this.font.lineHeight,
                this.font.wordWrapHeight(FormattedText.of(this.statusMessage), wrapWidth));
        // The background grows with the wrapped text rather than truncating it.
        graphics.fill(0, statusY - 2, this.width, statusY + textHeight + 1, COLOR_STATUS_BG);
        graphics.text(this.font, linkText, linkLeft, statusY, logLinkColor());
        graphics.textWithWordWrap(this.font, FormattedText.of(this.statusMessage),
                PADDING, statusY, wrapWidth, statusColor());
    }

    private int logLinkColor() {
        // An empty log yields a null level, which is treated as INFO and shown in the neutral
        // gray.
        var latest = ShaderEventLog.latestLevel();
        return switch (latest == null ? ShaderEventLog.Level.INFO : latest) {
            case INFO -> COLOR_LOG_LINK;
            case WARN -> COLOR_STATUS_WARN;
            case ERROR -> COLOR_STATUS_ERROR;
        };
    }

    private boolean isInStatusBar(double mx, double my) {
        // The clickable area is the bottom STATUS_HEIGHT pixels between the side paddings,
        // regardless of how far wrapped text extends.
        return my >= this.height - STATUS_HEIGHT && my <= this.height
                && mx >= PADDING && mx <= this.width - PADDING;
    }

    private void fillBehind(GuiGraphicsExtractor graphics, AbstractWidget widget) {
        // Fills exactly the widget's bounds; a null widget draws nothing.
        if (widget == null) return;
        graphics.fill(widget.getX(), widget.getY(),
                widget.getRight(), widget.getBottom(), PANEL_COLOR);
    }

    /**
     * Rows are rebuilt from allIds whenever entries or folder state change. Namespaces start
     * expanded unless listed in collapsedNamespaces, while categories start collapsed unless
     * listed in expandedCategories.
     */
    private final class FileList extends ObjectSelectionList<FileList.Entry> {
        private List<Identifier> allIds = List.of();
        private final Set<String> collapsedNamespaces = new HashSet<>();
        private final Set<String> expandedCategories = new HashSet<>();

        FileList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
            // Folder state is loaded once per list instance, so it survives re-inits through the
            // persisted copy.
            ShaderWorkspaceManager.FolderState saved = ShaderWorkspaceManager.loadFolderState();
            this.collapsedNamespaces.addAll(saved.collapsedNamespaces());
            this.expandedCategories.addAll(saved.expandedCategories());
        }

        @Override
        public int getRowWidth() {
            // Leaves room for the scrollbar plus a 4-pixel margin.
            return this.width - this.scrollbarWidth() - 4;
        }

        @Override
        protected int scrollBarX() {
            // Puts the scrollbar against the list's right edge.
            return this.getX() + this.width - this.scrollbarWidth();
        }

        @Override
        public int getRowLeft() {
            // Rows start at the list's x with no centering, so the indents are measured from the
            // left edge.
            return this.getX();
        }

        /**
         * Called after each header click changes the collapse sets.
         */
        private void saveFolderState() {
            ShaderWorkspaceManager.saveFolderState(this.collapsedNamespaces, this.expandedCategories);
        }

        void setEntries(List<Identifier> ids) {
            // The list is kept as given; the tree is derived again on every rebuild.
            this.allIds = ids;
            rebuild();
        }

        Identifier firstId() {
            // Returns the first id in the order supplied, which may differ from the sorted display
            // order.
            return this.allIds.isEmpty() ? null : this.allIds.get(0);
        }

        boolean hasId(Identifier id) {
            // Checks all known ids, including files hidden inside collapsed folders.
            return this.allIds.contains(id);
        }

        double scrollPosition() {
            return this.scrollAmount();
        }

        void scrollTo(double amount) {
            this.setScrollAmount(amount);
        }

        /**
         * Searches only current rows, so an id inside a collapsed folder is silently not selected.
         */
        void trySelectVisible(Identifier id) {
            for (Entry entry : this.children()) {
                if (entry.kind == Kind.FILE && id.equals(entry.id)) {
                    this.setSelected(entry);
                    return;
                }
            }
        }

        // Expands the namespace + category enclosing `id` and selects its row.
        void revealAndSelect(Identifier id) {
            // Expands both folders in memory before rebuilding; these changes are not written
            // through saveFolderState.
            String category = categoryOf(id);
            this.collapsedNamespaces.remove(id.getNamespace());
            this.expandedCategories.add(id.getNamespace() + "/" + category);
            rebuild();
            for (Entry entry : this.children()) {
                if (entry.kind == Kind.FILE && id.equals(entry.id)) {
                    this.setSelected(entry);
                    return;
                }
            }
        }

        private enum Kind { NAMESPACE, CATEGORY, FILE }

        private void rebuild() {
            // The scroll amount is restored after the rows are replaced, so collapsing or
            // expanding does not jump the view.
            double savedScroll = this.scrollAmount();
            this.clearEntries();
            // namespace → category → ids, both sorted.
            Map<String, Map<String, List<Identifier>>> tree = new TreeMap<>();
            for (Identifier id : this.allIds) {
                String category = categoryOf(id);
                tree.computeIfAbsent(id.getNamespace(), k -> new TreeMap<>())
                        .computeIfAbsent(category, k -> new ArrayList<>())
                        .add(id);
            }
            for (Map.Entry<String, Map<String, List<Identifier>>> nsEntry : tree.entrySet()) {
                String namespace = nsEntry.getKey();
                // The namespace count totals every file in it, including those in collapsed
                // categories.
                int nsCount = nsEntry.getValue().values().stream().mapToInt(List::size).sum();
                boolean nsExpanded = !this.collapsedNamespaces.contains(namespace);
                this.addEntry(namespaceHeader(namespace, nsExpanded, nsCount));
                if (!nsExpanded) continue;
                for (Map.Entry<String, List<Identifier>> catEntry : nsEntry.getValue().entrySet()) {
                    String category = catEntry.getKey();
                    String catPath = namespace + "/" + category;
                    boolean catExpanded = this.expandedCategories.contains(catPath);
                    this.addEntry(categoryHeader(namespace, category, catExpanded, catEntry.getValue().size()));
                    if (!catExpanded) continue;
                    for (Identifier id : catEntry.getValue()) {
                        this.addEntry(fileEntry(id, fileLabel(id, category)));
                    }
                }
            }
            this.setScrollAmount(savedScroll);
        }

        // Next file in the list (or previous if last), for selection handoff after delete.
        Identifier neighborFileOf(Identifier id) {
            // For example, in [a, b, c] deleting b gives c, deleting c gives b, and a single-item
            // list gives null.
            int idx = this.allIds.indexOf(id);
            if (idx < 0) return null;
            if (idx + 1 < this.allIds.size()) return this.allIds.get(idx + 1);
            return idx > 0 ? this.allIds.get(idx - 1) : null;
        }

        private String categoryOf(Identifier id) {
            // Post-effect files form one category; for any other path the second segment is used,
            // so "shaders/core/x.vsh" gives "core", and a one-segment path gives "other".
            if (id.getPath().startsWith("post_effect/")) return "post_effect";
            String[] parts = id.getPath().split("/", 3);
            return parts.length >= 2 ? parts[1] : "other";
        }

        // post_effect entries live directly under "post_effect/", other categories under
        // "shaders/<category>/".
        private String categoryFolder(String category) {
            // Returns the folder prefix that fileLabel strips and that category clicks store as
            // the New Shader target.
            return category.equals("post_effect") ? "post_effect/" : "shaders/" + category + "/";
        }

        // Strips the category prefix from the file path for display.
        private String fileLabel(Identifier id, String category) {
            String prefix = categoryFolder(category);
            String path = id.getPath();
            // For example, "shaders/core/x.vsh" in category "core" displays as "x.vsh"; a path
            // without the prefix is shown in full.
            return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
        }

        // Headers carry a "- "/"+ " expand/collapse marker; clicking the marker
        // toggles the folder, clicking the rest of the row selects it.
        private Entry namespaceHeader(String namespace, boolean expanded, int count) {
            // The count is shown after the name, such as "- minecraft (42)".
            String label = (expanded ? "- " : "+ ") + namespace + " (" + count + ")";
            return new Entry(Kind.NAMESPACE, namespace, null, null, label, INDENT_NAMESPACE, COLOR_NAMESPACE);
        }

        private Entry categoryHeader(String namespace, String category, boolean expanded, int count) {
            String label = (expanded ? "- " : "+ ") + category + " (" + count + ")";
            return new Entry(Kind.CATEGORY, namespace, category, null, label, INDENT_CATEGORY, COLOR_CATEGORY);
        }

        private Entry fileEntry(Identifier id, String label) {
            return new Entry(Kind.FILE, id.getNamespace(), null, id, label, INDENT_FILE, COLOR_TEXT);
        }

        // Tagged-union entry: Kind picks the render path and click semantics.
        // Collapse state is keyed by namespace and namespace/category strings.
        final class Entry extends ObjectSelectionList.Entry<Entry> {
            /**
             * category is null on namespace and file rows, and id is null on both kinds of header.
             */
            final Kind kind;
            final String namespace;
            final String category;
            final Identifier id;
            final String label;
            final int indent;
            final int color;

            private Entry(Kind kind, String namespace, String category, Identifier id,
                          String label, int indent, int color) {
                this.kind = kind;
                this.namespace = namespace;
                this.category = category;
                this.id = id;
                this.label = label;
                this.indent = indent;
                this.color = color;
            }

            @Override
            public Component getNarration() {
                return Component.literal(this.label);
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // File rows ignore the stored color and check the override and the dirty state
                // each frame, so labels track saves without a rebuild.
                String text = this.label;
                int color = this.color;
                if (this.kind == Kind.FILE) {
                    boolean overridden = ShaderWorkspaceManager.hasOverride(this.id);
                    // The dirty marker applies only to the selected file, whose text is the one in
                    // the editor.
                    boolean dirty = this.id.equals(ShaderEditorScreen.this.selected)
                            && !ShaderEditorScreen.this.editor.getValue().equals(ShaderEditorScreen.this.lastSavedContent);
                    text = (dirty ? "* " : "  ") + text;
                    color = overridden ? COLOR_OVERRIDE : COLOR_TEXT;
                }
                graphics.text(ShaderEditorScreen.this.font, text,
                        this.getContentX() + this.indent,
                        this.getContentY() + 2, color);
            }

            // Clicks left of this offset past the indent toggle the folder; further right they select.
            private int iconWidth() {
                // The marker width, measured in the current font, marks where the toggle zone
                // ends.
                return ShaderEditorScreen.this.font.width("- ");
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
                switch (this.kind) {
                    case NAMESPACE -> {
                        // Clicks inside the marker zone toggle the folder; remove returns false
                        // when the namespace is absent, so it is added, which flips the state.
                        if (event.x() < this.getContentX() + this.indent + iconWidth()) {
                            if (!FileList.this.collapsedNamespaces.remove(this.namespace)) {
                                FileList.this.collapsedNamespaces.add(this.namespace);
                            }
                            FileList.this.saveFolderState();
                            FileList.this.rebuild();
                        } else {
                            FileList.this.setSelected(this);
                            // Updating the folder context so "New Shader" targets this folder.
                            ShaderEditorScreen.this.currentFolderPath = this.namespace + ":shaders/";
                        }
                    }
                    case CATEGORY -> {
                        if (event.x() < this.getContentX() + this.indent + iconWidth()) {
                            String key = this.namespace + "/" + this.category;
                            if (!FileList.this.expandedCategories.remove(key)) {
                                FileList.this.expandedCategories.add(key);
                            }
                            FileList.this.saveFolderState();
                            FileList.this.rebuild();
                        } else {
                            FileList.this.setSelected(this);
                            // Updating the folder context so "New Shader" targets this category folder.
                            ShaderEditorScreen.this.currentFolderPath = this.namespace + ":" + FileList.this.categoryFolder(this.category);
                        }
                    }
                    case FILE -> {
                        FileList.this.setSelected(this);
                        // select replaces the editor text and history, so unsaved edits of the
                        // previous file are not carried over.
                        ShaderEditorScreen.this.select(this.id);
                    }
                }
                // Every click on a row is reported as handled, whichever branch ran.
                return true;
            }
        }
    }
}
