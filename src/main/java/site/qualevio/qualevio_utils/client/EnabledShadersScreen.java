package site.qualevio.qualevio_utils.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

/**
 * [Enabled Shaders] dialog: a reorderable, scrollable list of the shader effects that are
 * currently enabled.
 *
 * <ul>
 *   <li><b>Reorder</b> with the drag handle (drag a row to reorder).</li>
 *   <li><b>Toggle</b> an effect off/on, or <b>disable all</b> / <b>enable all</b> at once.</li>
 *   <li><b>Parameters</b> opens {@link ShaderParamsScreen} for that chain to tune its values.</li>
 * </ul>
 */
public final class EnabledShadersScreen extends Screen {

    private static final int PADDING = 10;
    private static final int TITLE_Y = 10;
    private static final int CONTENT_TOP = 34;
    private static final int ROW_HEIGHT = 24;
    private static final int BUTTON_HEIGHT = 20;

    private static final int PANEL_WIDTH = 380;
    private static final int HANDLE_WIDTH = 16;
    private static final int NAME_WIDTH = 170;
    private static final int TOGGLE_WIDTH = 64;
    private static final int PARAMS_WIDTH = 96;
    private static final int GAP = 6;

    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_STATUS = 0xFFFFFF55;
    private static final int COLOR_HANDLE = 0xFFAAAAAA;
    private static final int COLOR_DRAG_ROW = 0x40FFFFFF;
    private static final int PANEL_BG = 0xC0000000;

    /** Green / red coloring for the toggle button label. */
    private static final int LABEL_ON = 0x55FF55;
    private static final int LABEL_OFF = 0xFF5555;

    private final Screen parent;

    /** Display order (drives apply order); mutated live by drag-reorder, single source of truth. */
    private final List<Identifier> displayed = new ArrayList<>();
    /** One row of widgets per displayed id, kept index-aligned for layout, hit-tests and drags. */
    private final List<Row> rows = new ArrayList<>();

    private Button bulkButton;
    private String status;
    /** Vertical scroll offset in pixels, shared by the rows. */
    private int scroll = 0;
    /**
     * Row index being dragged by its handle, or {@code -1}. While dragging, the row keeps swapping
     * with whatever row the cursor is currently over.
     */
    private int draggingIndex = -1;

    public EnabledShadersScreen(Screen parent) {
        super(Component.literal("Enabled Shaders"));
        this.parent = parent;
        // A LinkedHashSet keeps first-seen active order while dropping duplicates, since several
        // chain ids can map to one file id; ids with no file id are skipped.
        Set<Identifier> fileIds = new LinkedHashSet<>();
        for (Identifier chainId : ShaderActivation.activeChainIds()) {
            Identifier fileId = ShaderWorkspaceManager.chainFileIdFromChainId(chainId);
            if (fileId != null) {
                fileIds.add(fileId);
            }
        }
        // The list is filled once here and not rebuilt by init, so a resize keeps any drag order
        // made in this screen.
        displayed.addAll(fileIds);
    }

    /** Holds one row's widgets so they can be positioned by display index on reorder/scroll. */
    private final class Row {
        final Identifier chainFileId;
        final Button toggle;
        final Button params;

        Row(Identifier chainFileId) {
            this.chainFileId = chainFileId;
            this.toggle = Button.builder(toggleLabel(chainFileId), b -> toggle(this))
                    .bounds(0, 0, TOGGLE_WIDTH, BUTTON_HEIGHT).build();
            this.params = Button.builder(Component.literal("Parameters"), b -> openParams(this))
                    .bounds(0, 0, PARAMS_WIDTH, BUTTON_HEIGHT).build();
            // Set here and recomputed in layoutRows, which also clears it for rows scrolled out of
            // view.
            this.params.active = hasParams(chainFileId);
        }

        String name() {
            return ShaderWorkspaceManager.postChainId(chainFileId).toString();
        }
    }

    @Override
    protected void init() {
        // init runs again on resize, so rows are rebuilt from displayed to stay index-aligned with
        // it.
        rows.clear();
        for (Identifier chainFileId : displayed) {
            Row row = new Row(chainFileId);
            rows.add(row);
            addRenderableWidget(row.toggle);
            addRenderableWidget(row.params);
        }

        bulkButton = Button.builder(bulkLabel(), b -> toggleAll())
                .bounds(PADDING, height - PADDING - BUTTON_HEIGHT, 140, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.literal(
                        "Enable or disable every effect in this list at once.")))
                .build();
        // Hidden and disabled when there's nothing to manage.
        bulkButton.visible = !displayed.isEmpty();
        bulkButton.active = !displayed.isEmpty();
        addRenderableWidget(bulkButton);

        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width - PADDING - 80, height - PADDING - BUTTON_HEIGHT, 80, BUTTON_HEIGHT)
                .build());

        // Seed the status line only when it's empty, so re-running init (e.g. on resize)
        // doesn't wipe a "Reloading..."/outcome message.
        if (displayed.isEmpty()) {
            status = "No shaders are enabled. Enable one from the editor, then manage it here.";
        } else if (status == null) {
            status = "Toggle effects on/off, or open Parameters to tune values (saved to disk).";
        }
        layoutRows();
    }

    /** Y coordinate of the bottom status line, just above the Done/bulk button row. */
    private int statusY() {
        return height - PADDING - BUTTON_HEIGHT - 12;
    }

    /** Bottom edge of the scrollable row area (rows past this are clipped away). */
    private int rowsBottom() {
        return statusY() - 6;
    }

    /** Position every row's widgets by display index (minus scroll); hide rows outside the area. */
    private void layoutRows() {
        int areaBottom = rowsBottom();
        // Clamp scroll so the last row can reach the bottom edge but no further. Example: 10 rows
        // are 240px; with a 150px area the max scroll is 90, and with fewer rows than fit it is 0.
        int maxScroll = Math.max(0, rows.size() * ROW_HEIGHT - (areaBottom - CONTENT_TOP));
        scroll = Math.max(0, Math.min(scroll, maxScroll));

        int toggleX = PADDING + HANDLE_WIDTH + NAME_WIDTH;
        int paramsX = toggleX + TOGGLE_WIDTH + GAP;
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            int y = CONTENT_TOP + i * ROW_HEIGHT - scroll;
            // Only rows that fit wholly between CONTENT_TOP and the area bottom are shown and
            // clickable; partly visible rows are hidden rather than clipped.
            boolean visible = y >= CONTENT_TOP && y + BUTTON_HEIGHT <= areaBottom;
            row.toggle.visible = visible;
            row.params.visible = visible;
            row.toggle.active = visible;
            // Parameters stays inactive for effects whose uniform list is empty, even when the row
            // is visible.
            row.params.active = visible && hasParams(row.chainFileId);
            row.toggle.setX(toggleX);
            row.toggle.setY(y);
            row.params.setX(paramsX);
            row.params.setY(y);
        }
    }

    private void toggle(Row row) {
        // Refresh labels + status once ShaderActivation reports the toggle is done.
        status = "Reloading...";
        // The status and labels change only through the callback, so "Reloading..." stays until
        // ShaderActivation reports back.
        ShaderActivation.toggle(row.chainFileId, this::refreshLabels);
    }

    private void openParams(Row row) {
        McCompat.setScreen(minecraft, new ShaderParamsScreen(this, row.chainFileId));
    }

    /** Disable every listed effect if all are active, otherwise enable them all. */
    private void toggleAll() {
        // Mixed or all-off states enable everything; only a fully-on list gets switched off.
        boolean enable = !allActive();
        status = "Reloading...";
        // A copy is passed so a later drag cannot change the list the bulk operation works on.
        ShaderActivation.setAllChains(new ArrayList<>(displayed), enable, this::refreshLabels);
    }

    /** True when every effect in the list is currently active (and there is at least one). */
    private boolean allActive() {
        if (displayed.isEmpty()) {
            return false;
        }
        for (Identifier chainFileId : displayed) {
            if (!ShaderActivation.isChainActive(ShaderWorkspaceManager.postChainId(chainFileId))) {
                return false;
            }
        }
        return true;
    }

    /** Bulk button reads "Disable all" while everything is on, "Enable all" otherwise. */
    private Component bulkLabel() {
        return Component.literal(allActive() ? "Disable all" : "Enable all");
    }

    /** Refresh every toggle label + the bulk button + status. */
    private void refreshLabels() {
        for (Row row : rows) {
            row.toggle.setMessage(toggleLabel(row.chainFileId));
        }
        if (bulkButton != null) {
            bulkButton.setMessage(bulkLabel());
        }
        String outcome = ShaderActivation.lastStatus();
        // A blank or null outcome falls back to the default hint text.
        status = outcome != null && !outcome.isBlank()
                ? outcome
                : "Toggle effects on/off, or open Parameters to tune values (saved to disk).";
    }

    private static boolean hasParams(Identifier chainFileId) {
        return !ShaderUniforms.list(Minecraft.getInstance().getResourceManager(), chainFileId).isEmpty();
    }

    private static Component toggleLabel(Identifier chainFileId) {
        boolean on = ShaderActivation.isChainActive(ShaderWorkspaceManager.postChainId(chainFileId));
        return Component.literal(on ? "ON" : "OFF")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(on ? LABEL_ON : LABEL_OFF)));
    }

    /**
     * Draw a small drag grip: three short horizontal lines, centered vertically in the handle area.
     */
    private void drawHandle(GuiGraphicsExtractor graphics, int x, int y) {
        int barLeft = x + 3;
        int barRight = x + HANDLE_WIDTH - 4;
        int midY = y + BUTTON_HEIGHT / 2;
        for (int dy = -4; dy <= 4; dy += 4) {
            graphics.fill(barLeft, midY + dy, barRight, midY + dy + 1, COLOR_HANDLE);
        }
    }

    /** Left-click on a row's handle begins dragging that row. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button on a visible handle starts a drag; anything else goes to the
        // normal widget handling.
        int row = event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT ? handleRowAt(event.x(), event.y()) : -1;
        if (row >= 0) {
            draggingIndex = row;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** While dragging, swap the grabbed row with whatever row the cursor is now over. */
    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (draggingIndex >= 0) {
            // The slot is clamped to the existing rows, so dragging above or below the list moves
            // the row to the first or last place.
            int target = rowSlotAt(event.y());
            if (target != draggingIndex) {
                moveRow(draggingIndex, target);
                // The dragged row now sits at target, so the index follows it and the next move
                // starts from there.
                draggingIndex = target;
                layoutRows();
            }
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    /** Releasing the drag applies the new order everywhere. */
    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (draggingIndex >= 0) {
            draggingIndex = -1;
            // The new order is pushed to ShaderActivation only on release, not on each swap during
            // the drag.
            ShaderActivation.reorderActiveChains(new ArrayList<>(displayed));
            status = "Order updated - effects apply top to bottom.";
            return true;
        }
        return super.mouseReleased(event);
    }

    /** The visible row whose handle contains the point, or {@code -1}. */
    private int handleRowAt(double mx, double my) {
        if (mx < PADDING || mx > PADDING + HANDLE_WIDTH) {
            return -1;
        }
        int areaBottom = rowsBottom();
        for (int i = 0; i < rows.size(); i++) {
            int y = CONTENT_TOP + i * ROW_HEIGHT - scroll;
            // Uses the same visibility test as layoutRows, so a hidden row's handle cannot be
            // grabbed.
            if (y >= CONTENT_TOP && y + BUTTON_HEIGHT <= areaBottom && my >= y && my <= y + BUTTON_HEIGHT) {
                return i;
            }
        }
        return -1;
    }

    /** The slot index (0..n-1) — including below the last row — for a cursor y position. */
    private int rowSlotAt(double my) {
        // Floor rather than truncation keeps y values above CONTENT_TOP negative, so they clamp to
        // slot 0. Example: with no scroll, y = 34 + 50 gives slot 2.
        int slot = (int) Math.floor((my - CONTENT_TOP + scroll) / ROW_HEIGHT);
        return Math.max(0, Math.min(rows.size() - 1, slot));
    }

    /**
     * Move a display entry and its widget row together. Manipulates only the live lists — layout
     * and the apply order are refreshed by the caller.
     */
    private void moveRow(int from, int to) {
        // Out-of-range or equal indices are ignored, so a bad index leaves both lists unchanged.
        if (from == to || from < 0 || to < 0 || from >= rows.size() || to >= rows.size()) {
            return;
        }
        // displayed and rows must move by the same step to stay index-aligned.
        displayed.add(to, displayed.remove(from));
        rows.add(to, rows.remove(from));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!rows.isEmpty()) {
            // One wheel notch moves one row height (24px); layoutRows then clamps the offset.
            scroll -= (int) Math.round(scrollY * ROW_HEIGHT);
            layoutRows();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Panorama backdrop only when no world is loaded; in-game we stay transparent so the live
     * scene shows through.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft != null && minecraft.level == null) {
            extractPanorama(graphics, partialTick);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent panel behind the rows so the list stays readable over the live scene.
        graphics.fill(0, 0, PANEL_WIDTH + PADDING, height, PANEL_BG);

        graphics.text(font, title, PADDING, TITLE_Y, COLOR_TEXT);

        int areaBottom = rowsBottom();
        for (int i = 0; i < rows.size(); i++) {
            int y = CONTENT_TOP + i * ROW_HEIGHT - scroll;
            if (y < CONTENT_TOP || y + BUTTON_HEIGHT > areaBottom) {
                continue; // Scrolled out of view.
            }
            // Drawn before the row text so the highlight sits behind the name.
            if (i == draggingIndex) {
                graphics.fill(PADDING, y - 1, PANEL_WIDTH, y + BUTTON_HEIGHT + 1, COLOR_DRAG_ROW);
            }
            int textY = y + 6;
            drawHandle(graphics, PADDING, y);
            graphics.text(font, rows.get(i).name(), PADDING + HANDLE_WIDTH, textY, COLOR_TEXT);
        }

        if (status != null) {
            graphics.text(font, status, PADDING, statusY(), COLOR_STATUS);
        }
        // Widgets are drawn after the panel and text so the buttons appear on top.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        McCompat.setScreen(minecraft, parent);
    }
}
