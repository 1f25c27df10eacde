// Stand-in for Minecraft's MultilineTextField.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/** The text model behind a MultiLineEditBox: lines split at '\n', a cursor and a selection. */
public class MultilineTextField {
    /**
     * Unlike Minecraft's field, this stub has no font or width and does no word wrapping, so a
     * line is only the text between '\n' characters.
     */
    private String value = "";
    private int cursor;
    private int selectCursor;
    private int characterLimit = Integer.MAX_VALUE;
    private int lineLimit = Integer.MAX_VALUE;
    private Consumer<String> valueListener = v -> { };

    public String value() {
        return value;
    }

    public int cursor() {
        return cursor;
    }

    public void setCharacterLimit(int limit) {
        this.characterLimit = limit;
    }

    public void setLineLimit(int limit) {
        this.lineLimit = limit;
    }

    public void setValueListener(Consumer<String> listener) {
        this.valueListener = listener;
    }

    /** Replaces the text (cut to the limits) and puts the cursor at its end. */
    public void setValue(String text) {
        String limited = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
        String[] lines = limited.split("\n", -1);
        if (lines.length > lineLimit) {
            limited = String.join("\n", java.util.Arrays.copyOf(lines, lineLimit));
        }
        value = limited;
        cursor = value.length();
        selectCursor = cursor;
        valueListener.accept(value);
    }

    public void seekCursor(Whence whence, int position) {
        int target = switch (whence) {
            case ABSOLUTE -> position;
            case RELATIVE -> cursor + position;
            case END -> value.length() + position;
        };
        cursor = Math.max(0, Math.min(value.length(), target));
        selectCursor = cursor;
    }

    public boolean hasSelection() {
        return cursor != selectCursor;
    }

    /**
     * Replaces the selection with {@code text}. Text past the character limit is cut off; an
     * insert that would go past the line limit is refused.
     */
    public void insertText(String text) {
        int start = Math.min(cursor, selectCursor);
        int end = Math.max(cursor, selectCursor);
        int room = characterLimit - (value.length() - (end - start));
        String insert = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        String next = value.substring(0, start) + insert + value.substring(end);
        if (next.split("\n", -1).length > lineLimit) return;
        value = next;
        cursor = start + insert.length();
        selectCursor = cursor;
        valueListener.accept(value);
    }

    private void delete(int count) {
        if (!hasSelection()) {
            selectCursor = Math.max(0, Math.min(value.length(), cursor + count));
        }
        if (hasSelection()) insertText("");
    }

    private int lineStart(int pos) {
        return value.lastIndexOf('\n', pos - 1) + 1;
    }

    private int lineEnd(int pos) {
        int nl = value.indexOf('\n', pos);
        return nl < 0 ? value.length() : nl;
    }

    /** Moves to the same column of the line above (-1) or below (+1), or to the end of the text. */
    private void moveLine(int direction) {
        int start = lineStart(cursor);
        int column = cursor - start;
        if (direction < 0) {
            if (start == 0) {
                seekCursor(Whence.ABSOLUTE, 0);
                return;
            }
            int prevStart = lineStart(start - 1);
            seekCursor(Whence.ABSOLUTE, Math.min(prevStart + column, start - 1));
        } else {
            int end = lineEnd(cursor);
            if (end == value.length()) {
                seekCursor(Whence.END, 0);
                return;
            }
            seekCursor(Whence.ABSOLUTE, Math.min(end + 1 + column, lineEnd(end + 1)));
        }
    }

    /**
     * Ctrl+A is the only way to select here; this stub has no Shift selection, no clipboard copy,
     * cut or paste and no word-wise movement, all of which Minecraft's field handles.
     */
    public boolean keyPressed(KeyEvent event) {
        if (event.hasControlDownWithQuirk() && event.key() == GLFW.GLFW_KEY_A) {
            cursor = value.length();
            selectCursor = 0;
            return true;
        }
        switch (event.key()) {
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> insertText("\n");
            case GLFW.GLFW_KEY_BACKSPACE -> delete(-1);
            case GLFW.GLFW_KEY_DELETE -> delete(1);
            case GLFW.GLFW_KEY_LEFT -> seekCursor(Whence.RELATIVE, -1);
            case GLFW.GLFW_KEY_RIGHT -> seekCursor(Whence.RELATIVE, 1);
            case GLFW.GLFW_KEY_UP -> moveLine(-1);
            case GLFW.GLFW_KEY_DOWN -> moveLine(1);
            case GLFW.GLFW_KEY_HOME -> seekCursor(Whence.ABSOLUTE, lineStart(cursor));
            case GLFW.GLFW_KEY_END -> seekCursor(Whence.ABSOLUTE, lineEnd(cursor));
            default -> {
                return false;
            }
        }
        return true;
    }
}
