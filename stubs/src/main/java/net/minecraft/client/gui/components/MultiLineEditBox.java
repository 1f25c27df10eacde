// Stand-in for Minecraft's MultiLineEditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A scrollable multi-line text area; the text itself lives in its {@link MultilineTextField}. */
public class MultiLineEditBox extends AbstractWidget {
    private static final int INSET = 4;

    private final Font font;
    /**
     * Minecraft builds this field from a font and a wrap width, but this stub's field takes
     * neither, so long lines are never wrapped and only '\n' starts a new line.
     */
    private final MultilineTextField textField = new MultilineTextField();
    private final boolean showBackground;
    private final boolean showDecorations;
    /** Index of the first line shown. */
    private int firstLine;

    private MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder,
                             boolean showBackground, boolean showDecorations) {
        super(x, y, width, height, placeholder);
        this.font = font;
        this.showBackground = showBackground;
        this.showDecorations = showDecorations;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getValue() {
        return textField.value();
    }

    public void setValue(String value) {
        textField.setValue(value);
        firstLine = 0;
    }

    public void setCharacterLimit(int limit) {
        textField.setCharacterLimit(limit);
    }

    public void setLineLimit(int limit) {
        textField.setLineLimit(limit);
    }

    public void setValueListener(Consumer<String> listener) {
        textField.setValueListener(listener);
    }

    private String[] lines() {
        return textField.value().split("\n", -1);
    }

    private int visibleLines() {
        return Math.max(1, (getHeight() - 2 * INSET) / font.lineHeight);
    }

    private int cursorLine() {
        String before = textField.value().substring(0, textField.cursor());
        return (int) before.chars().filter(c -> c == '\n').count();
    }

    /** Scrolls just enough to show the cursor's line. */
    private void scrollToCursor() {
        int line = cursorLine();
        if (line < firstLine) firstLine = line;
        if (line >= firstLine + visibleLines()) firstLine = line - visibleLines() + 1;
    }

    private boolean canConsumeInput() {
        return visible && active && isFocused();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput() || !textField.keyPressed(event)) return false;
        scrollToCursor();
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        textField.insertText(event.codepointAsString());
        scrollToCursor();
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int max = Math.max(0, lines().length - visibleLines());
        firstLine = Math.max(0, Math.min(max, firstLine - (int) Math.signum(scrollY) * 3));
        return true;
    }

    /** Puts the cursor at the clicked line and column. */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        String[] lines = lines();
        int line = Math.min(lines.length - 1, firstLine + Math.max(0, (int) ((event.y() - getY() - INSET) / font.lineHeight)));
        // The column assumes every character is Font.CHAR_WIDTH wide, whereas Minecraft's font
        // measures each glyph.
        int column = Math.max(0, (int) ((event.x() - getX() - INSET) / Font.CHAR_WIDTH));
        int pos = 0;
        for (int i = 0; i < line; i++) pos += lines[i].length() + 1;
        textField.seekCursor(Whence.ABSOLUTE, pos + Math.min(column, lines[line].length()));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (showBackground) {
            graphics.fill(getX() - 1, getY() - 1, getRight() + 1, getBottom() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        }
        int x = getX() + INSET;
        int y = getY() + INSET;
        if (textField.value().isEmpty() && !isFocused()) {
            graphics.text(font, getMessage(), x, y, 0xFF808080);
            return;
        }
        String[] lines = lines();
        int last = Math.min(lines.length, firstLine + visibleLines());
        for (int i = firstLine; i < last; i++) {
            graphics.text(font, lines[i], x, y + (i - firstLine) * font.lineHeight, 0xFFE0E0E0);
        }
        if (isFocused()) {
            int line = cursorLine();
            if (line >= firstLine && line < last) {
                int column = textField.cursor() - (textField.value().lastIndexOf('\n', textField.cursor() - 1) + 1);
                // The caret position also assumes fixed-width characters.
                int cx = x + column * Font.CHAR_WIDTH;
                int cy = y + (line - firstLine) * font.lineHeight;
                graphics.fill(cx, cy - 1, cx + 1, cy + font.lineHeight, 0xFFD0D0D0);
            }
        }
        if (showDecorations && lines.length > visibleLines()) {
            int barHeight = Math.max(8, getHeight() * visibleLines() / lines.length);
            int barY = getY() + (getHeight() - barHeight) * firstLine / (lines.length - visibleLines());
            graphics.fill(getRight() - 4, barY, getRight(), barY + barHeight, 0xFF808080);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add("title", Component.literal(getMessage().getString() + ": " + getValue()));
    }

    public static class Builder {
        private int x;
        private int y;
        private boolean showBackground = true;
        private boolean showDecorations = true;

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setShowBackground(boolean showBackground) {
            this.showBackground = showBackground;
            return this;
        }

        public Builder setShowDecorations(boolean showDecorations) {
            this.showDecorations = showDecorations;
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component placeholder) {
            return new MultiLineEditBox(font, x, y, width, height, placeholder, showBackground, showDecorations);
        }
    }
}
