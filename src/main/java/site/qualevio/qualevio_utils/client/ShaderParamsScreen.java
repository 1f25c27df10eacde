package site.qualevio.qualevio_utils.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;

/**
 * Editable viewer for a shader effect's parameters: its uniforms and, when a program file is given,
 * its shader-source defines. Int values step by {@code 1}, floats by {@code 0.05}. Edits apply
 * immediately through {@link ShaderUniforms#set} / {@link ShaderDefines#set} and request a workspace
 * reload so they take effect live.
 *
 * <p>Field updates are debounced: each keystroke/nudge writes the value and marks a pending
 * reload, and {@link #tick()} applies it a quarter-second after the last change, so a typed value
 * isn't reloaded for every character.
 */
public final class ShaderParamsScreen extends Screen {
    private static final int PADDING = 10;
    private static final int TITLE_Y = 10;
    private static final int CONTENT_TOP = 34;
    private static final int ROW_HEIGHT = 24;

    private static final int FIELD_HEIGHT = 18;
    private static final int PANEL_WIDTH = 440;
    private static final int LABEL_WIDTH = 240;
    private static final int STEP_WIDTH = 18;
    private static final int FIELD_WIDTH = 78;
    private static final int GAP = 4;

    // Argb colors (ints — Minecraft bundles alpha in the sign bit; negative for opaque).
    private static final int COLOR_TEXT = 0xFFFFFFFF;

    private static final int COLOR_STATUS = 0xFFFFFF55;
    private static final int PANEL_BG = 0xC0000000;

    /** A short idle wait after the last value change before re-applying + reloading. */
    private static final long RELOAD_DEBOUNCE_MS = 250L;

    private final Screen parent;
    private final Identifier chainFileId;
    private final Identifier programFileId;
    private final List<Row> rows = new ArrayList<>();

    private String status;
    /** Guards row-building against the field responder firing while programmatically filling values. */
    private boolean building = false;
    /** True while value edits are pending a re-apply + reload; cleared when the debounce fires. */
    private boolean reloadPending = false;
    private long lastChangeMs = 0L;

    private int scroll = 0;

    public ShaderParamsScreen(Screen parent, Identifier chainFileId) {
        this(parent, chainFileId, null);
    }

    /**
     * @param programFileId the effect's program file whose {@link ShaderDefines defines} are editable
     *     too, or {@code null}
     */
    public ShaderParamsScreen(Screen parent, Identifier chainFileId, Identifier programFileId) {
        super(Component.literal("Parameters: " + chainFileId.getPath()));
        this.parent = parent;
        this.chainFileId = chainFileId;
        this.programFileId = programFileId;
    }

    /**
     * A single editable row: either a {@link ShaderUniforms.Param uniform} or a
     * {@link ShaderDefines.Define define}. Abstracted so the row UI and its reload pipeline are shared.
     */
    private interface Tweakable {
        String label();

        boolean isInt();

        double value();

        /** Persists the new value; returns whether it succeeded. */
        boolean apply(double value);
    }

    private record UniformTweak(ResourceManager resources, Identifier chainFileId, ShaderUniforms.Param param)
            implements Tweakable {
        @Override
        public String label() {
            return param.label();
        }

        @Override
        public boolean isInt() {
            return param.isInt();
        }

        @Override
        public double value() {
            return param.value();
        }

        @Override
        public boolean apply(double value) {
            return ShaderUniforms.set(resources, chainFileId, param, value);
        }
    }

    private record DefineTweak(ResourceManager resources, ShaderDefines.Define define) implements Tweakable {
        @Override
        public String label() {
            return define.label();
        }

        @Override
        public boolean isInt() {
            return define.isInt();
        }

        @Override
        public double value() {
            return define.value();
        }

        @Override
        public boolean apply(double value) {
            return ShaderDefines.set(resources, define, value);
        }
    }

    /** Per-row widgets, kept so they can be shown/hidden and laid out by {@link #scroll}. */
    private final class Row {
        final Tweakable tweak;
        final EditBox field;
        final Button minus;
        final Button plus;

        Row(Tweakable tweak) {
            this.tweak = tweak;
            double step = tweak.isInt() ? 1.0 : 0.05;
            field = new EditBox(font, FIELD_WIDTH, FIELD_HEIGHT, Component.literal(tweak.label()));
            field.setMaxLength(32);
            field.setValue(format(tweak.isInt(), tweak.value()));
            field.setResponder(text -> onFieldChanged(this, text));
            minus = Button.builder(Component.literal("-"), b -> nudge(this, -step))
                    .bounds(0, 0, STEP_WIDTH, FIELD_HEIGHT)
                    .build();
            plus = Button.builder(Component.literal("+"), b -> nudge(this, step))
                    .bounds(0, 0, STEP_WIDTH, FIELD_HEIGHT)
                    .build();
        }
    }

    @Override
    protected void init() {
        // init runs again on resize; the widgets were cleared by Screen, so the rows are rebuilt
        // from fresh values read from the resources.
        rows.clear();
        List<Tweakable> tweaks = collectTweaks();
        // Row-building seeds each field's value; suppress the responder so seeding doesn't apply.
        building = true;
        for (Tweakable tweak : tweaks) {
            Row row = new Row(tweak);
            rows.add(row);
            addRenderableWidget(row.minus);
            addRenderableWidget(row.field);
            addRenderableWidget(row.plus);
        }
        building = false;

        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width - PADDING - 80, height - PADDING - 20, 80, 20)
                .build());

        if (tweaks.isEmpty()) {
            status = "This effect has no tweakable values.";
        } else if (status == null) {
            status = "Editing values updates the effect live (while it's enabled).";
        }

        layoutRows();
    }

    /** The uniforms first, then the shader-source defines. */
    private List<Tweakable> collectTweaks() {
        ResourceManager resources = minecraft.getResourceManager();
        List<Tweakable> tweaks = new ArrayList<>();
        for (ShaderUniforms.Param param : ShaderUniforms.list(resources, chainFileId)) {
            tweaks.add(new UniformTweak(resources, chainFileId, param));
        }
        for (ShaderDefines.Define define : ShaderDefines.list(resources, programFileId)) {
            tweaks.add(new DefineTweak(resources, define));
        }
        return tweaks;
    }

    /** Lays out every row at {@code CONTENT_TOP - scroll}, hiding rows outside the body. */
    private void layoutRows() {
        int areaBottom = height - PADDING - 24;
        // Example: 12 rows of 24px in a 200px body give a maxScroll of 88.
        int maxScroll = Math.max(0, rows.size() * ROW_HEIGHT - (areaBottom - CONTENT_TOP));
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        int fieldX = PADDING + LABEL_WIDTH;
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            int y = CONTENT_TOP + i * ROW_HEIGHT - scroll;
            // Only rows fully inside the body are shown; hidden rows are also deactivated so they
            // cannot take clicks or focus.
            boolean visible = y >= CONTENT_TOP && y + FIELD_HEIGHT <= areaBottom;
            row.minus.visible = visible;
            row.field.visible = visible;
            row.plus.visible = visible;
            row.minus.active = visible;
            row.field.active = visible;
            row.plus.active = visible;
            row.minus.setX(fieldX);
            row.minus.setY(y);
            row.field.setX(fieldX + STEP_WIDTH + GAP);
            row.field.setY(y);
            row.plus.setX(fieldX + STEP_WIDTH + GAP + FIELD_WIDTH + GAP);
            row.plus.setY(y);
        }
    }

    private void onFieldChanged(Row row, String text) {
        if (building) {
            return;
        }
        Double value = parse(text);
        if (value == null) {
            // Values are applied on every keystroke that parses, so typing "1.5" applies 1 first
            // and then 1.5; only the reload is debounced.
            return; // ignore keystrokes that aren't (yet) a number
        }
        if (row.tweak.apply(value)) {
            scheduleReload();
        }
    }

    private void nudge(Row row, double delta) {
        Double current = parse(row.field.getValue());
        // If the field holds partial text, the step starts from the last applied value.
        double base = current != null ? current : row.tweak.value();
        double next = base + delta;
        // The field's responder calls back into apply + scheduleReload above.
        row.field.setValue(format(row.tweak.isInt(), next));
    }

    /**
     * Marks a pending reload and (re)starts the idle countdown; {@link #tick()} does the heavy work
     * after the user stops typing. Called from value-change handlers.
     */
    private void scheduleReload() {
        reloadPending = true;
        // Each change restarts the 250ms countdown, so the reload waits until edits pause.
        lastChangeMs = Util.getMillis();
        status = "Tuning...";
    }

    @Override
    public void tick() {
        super.tick();
        // Pending edits left when the screen closes are reloaded by onClose, since tick stops running.
        if (reloadPending && Util.getMillis() - lastChangeMs >= RELOAD_DEBOUNCE_MS) {
            // Cleared before the call so a change made while the reload runs schedules another
            // one.
            reloadPending = false;
            ShaderWorkspaceManager.applyAndReload(result -> status = result);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!rows.isEmpty()) {
            // One wheel notch moves one row.
            scroll -= (int) Math.round(scrollY * ROW_HEIGHT);
            layoutRows();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft != null && minecraft.level == null) {
            extractPanorama(graphics, partialTick);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // A translucent band keeps the labels legible over the background.
        graphics.fill(0, 0, PADDING + PANEL_WIDTH, height, PANEL_BG);
        graphics.text(font, title, PADDING, TITLE_Y, COLOR_TEXT);

        // Must match the body bounds in layoutRows so labels line up with their visible widgets.
        int areaBottom = height - PADDING - 24;
        for (int i = 0; i < rows.size(); i++) {
            int y = CONTENT_TOP + i * ROW_HEIGHT - scroll;
            if (y >= CONTENT_TOP && y + FIELD_HEIGHT <= areaBottom) {
                graphics.text(font, rows.get(i).tweak.label(), PADDING, y + 5, COLOR_TEXT);
            }
        }

        if (status != null) {
            graphics.text(font, status, PADDING, height - PADDING - 10, COLOR_STATUS);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        if (reloadPending) {
            reloadPending = false;
            ShaderWorkspaceManager.applyAndReload(result -> status = result);
        }
        McCompat.setScreen(minecraft, parent);
    }

    /** Parses the field text, or null if it isn't a number yet (e.g. "-" or empty mid-typing). */
    private static Double parse(String text) {
        try {
            // Double.valueOf also accepts forms such as "NaN", "Infinity" and "1e3".
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Formats a value for its field: integers without a decimal point, floats with up to four
     * decimals and no trailing zeros.
     */
    private static String format(boolean isInt, double value) {
        if (isInt) {
            return Long.toString(Math.round(value));
        }
        // Locale.ROOT forces a '.' decimal separator so parse can read the text back; for example,
        // 0.2500 becomes "0.25" and 2.0000 becomes "2".
        String s = String.format(Locale.ROOT, "%.4f", value);
        if (s.contains(".")) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
