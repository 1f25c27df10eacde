// Stand-in for Minecraft's InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    /** Keyboard key codes the host currently holds down (see KeyMapping.set). */
    private static final Set<Integer> HELD_KEYS = new HashSet<>();
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();

    static {
        for (int c = GLFW.GLFW_KEY_A; c <= GLFW.GLFW_KEY_Z; c++) KEY_NAMES.put(c, String.valueOf((char) (c + 32)));
        for (int c = GLFW.GLFW_KEY_0; c <= GLFW.GLFW_KEY_9; c++) KEY_NAMES.put(c, String.valueOf((char) c));
        for (int i = 1; i <= 25; i++) KEY_NAMES.put(GLFW.GLFW_KEY_F1 + i - 1, "f" + i);
        for (int i = 0; i <= 9; i++) KEY_NAMES.put(GLFW.GLFW_KEY_KP_0 + i, "keypad." + i);
        Object[] named = {
                GLFW.GLFW_KEY_SPACE, "space", GLFW.GLFW_KEY_ESCAPE, "escape", GLFW.GLFW_KEY_ENTER, "enter",
                GLFW.GLFW_KEY_TAB, "tab", GLFW.GLFW_KEY_BACKSPACE, "backspace", GLFW.GLFW_KEY_INSERT, "insert",
                GLFW.GLFW_KEY_DELETE, "delete", GLFW.GLFW_KEY_RIGHT, "right", GLFW.GLFW_KEY_LEFT, "left",
                GLFW.GLFW_KEY_DOWN, "down", GLFW.GLFW_KEY_UP, "up", GLFW.GLFW_KEY_PAGE_UP, "page.up",
                GLFW.GLFW_KEY_PAGE_DOWN, "page.down", GLFW.GLFW_KEY_HOME, "home", GLFW.GLFW_KEY_END, "end",
                GLFW.GLFW_KEY_KP_ENTER, "keypad.enter", GLFW.GLFW_KEY_LEFT_SHIFT, "left.shift",
                GLFW.GLFW_KEY_LEFT_CONTROL, "left.control", GLFW.GLFW_KEY_LEFT_ALT, "left.alt",
                GLFW.GLFW_KEY_RIGHT_SHIFT, "right.shift", GLFW.GLFW_KEY_RIGHT_CONTROL, "right.control",
                GLFW.GLFW_KEY_RIGHT_ALT, "right.alt", GLFW.GLFW_KEY_MINUS, "minus", GLFW.GLFW_KEY_EQUAL, "equal",
                GLFW.GLFW_KEY_COMMA, "comma", GLFW.GLFW_KEY_PERIOD, "period", GLFW.GLFW_KEY_SLASH, "slash",
                GLFW.GLFW_KEY_SEMICOLON, "semicolon", GLFW.GLFW_KEY_APOSTROPHE, "apostrophe",
                GLFW.GLFW_KEY_LEFT_BRACKET, "left.bracket", GLFW.GLFW_KEY_RIGHT_BRACKET, "right.bracket",
                GLFW.GLFW_KEY_BACKSLASH, "backslash", GLFW.GLFW_KEY_GRAVE_ACCENT, "grave.accent"};
        for (int i = 0; i < named.length; i += 2) KEY_NAMES.put((Integer) named[i], (String) named[i + 1]);
    }

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_UNKNOWN);

    private InputConstants() {
    }

    /**
     * Only keyboard and mouse types exist here; Minecraft's also has a scancode type.
     */
    public enum Type {
        KEYSYM("key.keyboard"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        /** The one Key object for this code, so keys compare by identity. */
        public Key getOrCreate(int value) {
            synchronized (BY_NAME) {
                return keys.computeIfAbsent(value, v -> {
                    Key key = new Key(this, v, prefix + "." + suffix(v));
                    BY_NAME.put(key.getName(), key);
                    return key;
                });
            }
        }

        private String suffix(int value) {
            if (value == GLFW.GLFW_KEY_UNKNOWN) return "unknown";
            if (this == MOUSE) {
                return switch (value) {
                    case 0 -> "left";
                    case 1 -> "right";
                    case 2 -> "middle";
                    default -> String.valueOf(value + 1);
                };
            }
            return KEY_NAMES.getOrDefault(value, String.valueOf(value));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /** e.g. "key.keyboard.n", "key.mouse.right"; {@link #getKey(String)} reads it back. */
        public String getName() {
            return name;
        }

        /** A readable name: "N", "Left Shift", "Right Button", "Button 4". */
        public Component getDisplayName() {
            // Always a literal built from the name, such as "Left Shift"; Minecraft gives the key
            // name GLFW reports or a translatable component.
            String suffix = name.substring(type.prefix.length() + 1);
            if (type == Type.MOUSE) {
                return Component.literal(Character.isDigit(suffix.charAt(0)) ? "Button " + suffix : capitalize(suffix) + " Button");
            }
            StringBuilder sb = new StringBuilder();
            for (String word : suffix.split("\\.")) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(capitalize(word));
            }
            return Component.literal(sb.toString());
        }

        private static String capitalize(String word) {
            return word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Always makes a keyboard key from the event's key code; Minecraft turns an unknown key code
     * into a scancode key instead.
     */
    public static Key getKey(KeyEvent event) {
        return Type.KEYSYM.getOrCreate(event.key());
    }

    /** Parses a key name as written by {@link Key#getName()}; throws IllegalArgumentException otherwise. */
    public static Key getKey(String name) {
        synchronized (BY_NAME) {
            if (!BY_NAME.containsKey(name)) {
                // Make sure every named key is known before giving up.
                KEY_NAMES.keySet().forEach(Type.KEYSYM::getOrCreate);
                for (int b = 0; b < 8; b++) Type.MOUSE.getOrCreate(b);
            }
            Key key = BY_NAME.get(name);
            if (key != null) return key;
        }
        for (Type type : Type.values()) {
            String prefix = type.prefix + ".";
            if (name.startsWith(prefix)) {
                try {
                    int n = Integer.parseInt(name.substring(prefix.length()));
                    return type.getOrCreate(type == Type.MOUSE ? n - 1 : n);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    /**
     * Ignores the window and reads the keys the host marked with setHeld; Minecraft asks GLFW
     * whether the key is pressed in that window.
     */
    public static boolean isKeyDown(Window window, int key) {
        synchronized (HELD_KEYS) {
            return HELD_KEYS.contains(key);
        }
    }

    /** Host side: records a keyboard key as held or released. */
    public static void setHeld(int key, boolean down) {
        synchronized (HELD_KEYS) {
            if (down) HELD_KEYS.add(key);
            else HELD_KEYS.remove(key);
        }
    }
}
