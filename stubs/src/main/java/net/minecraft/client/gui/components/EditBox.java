// Stand-in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A one-line text field with a cursor and a selection (from highlightPos to cursorPos). */
public class EditBox extends AbstractWidget {
    private static final int TEXT_INSET = 4;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /**
     * No filter can reject the text here, unlike Minecraft's EditBox, which first tests it against
     * a settable filter.
     */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        highlightPos = cursorPos;
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursorPos = Math.min(cursorPos, maxLength);
            highlightPos = Math.min(highlightPos, maxLength);
            changed();
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private boolean canConsumeInput() {
        return visible && active && isFocused();
    }

    /** Replaces the selection with {@code text}, keeping the value within the length limit. */
    public void insertText(String text) {
        StringBuilder allowed = new StringBuilder();
        text.codePoints().filter(c -> c >= 32 && c != 127 && c != '\u00a7').forEach(allowed::appendCodePoint);
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - (value.length() - (end - start));
        String insert = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        value = value.substring(0, start) + insert + value.substring(end);
        cursorPos = start + insert.length();
        highlightPos = cursorPos;
        changed();
    }

    /** Deletes the selection, or {@code count} characters from the cursor (negative: backwards). */
    private void deleteChars(int count) {
        if (cursorPos == highlightPos) {
            highlightPos = Math.max(0, Math.min(value.length(), cursorPos + count));
        }
        if (cursorPos != highlightPos) insertText("");
    }

    private void moveCursorTo(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        highlightPos = cursorPos;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) return false;
        // Select-all is the only Control shortcut; Minecraft's EditBox also copies, cuts and
        // pastes.
        if (event.hasControlDownWithQuirk() && event.key() == GLFW.GLFW_KEY_A) {
            cursorPos = value.length();
            highlightPos = 0;
            return true;
        }
        switch (event.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> deleteChars(-1);
            case GLFW.GLFW_KEY_DELETE -> deleteChars(1);
            // Arrows move one character and drop the selection; Minecraft's also extend it with
            // Shift and jump words with Control.
            case GLFW.GLFW_KEY_LEFT -> moveCursorTo(cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> moveCursorTo(cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> moveCursorTo(0);
            case GLFW.GLFW_KEY_END -> moveCursorTo(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        int column = (int) ((event.x() - getX() - TEXT_INSET) / Font.CHAR_WIDTH);
        moveCursorTo(firstShown() + column);
    }

    /** Index of the first character shown, so that the cursor stays inside the box. */
    private int firstShown() {
        // The offset comes from the cursor alone, e.g. width 100 fits 15 characters and cursor 20
        // shows from index 5; Minecraft keeps a stored display position.
        int fits = Math.max(1, (getWidth() - 2 * TEXT_INSET) / Font.CHAR_WIDTH);
        return Math.max(0, cursorPos - fits);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX() - 1, getY() - 1, getRight() + 1, getBottom() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        int fits = Math.max(1, (getWidth() - 2 * TEXT_INSET) / Font.CHAR_WIDTH);
        int first = firstShown();
        String shown = value.substring(first, Math.min(value.length(), first + fits));
        int textX = getX() + TEXT_INSET;
        int textY = getY() + (getHeight() - 8) / 2;
        graphics.text(font, shown, textX, textY, active ? 0xFFE0E0E0 : 0xFF707070);
        // The selection is not highlighted and the cursor does not blink, unlike Minecraft.
        if (isFocused()) {
            int cx = textX + font.width(value.substring(first, cursorPos));
            graphics.fill(cx, textY - 1, cx + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add("title", Component.literal(getMessage().getString() + ": " + value));
    }
}
