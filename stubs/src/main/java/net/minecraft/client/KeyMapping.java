// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new HashMap<>();

    public record Category(Identifier id) {
        /**
         * Only MOVEMENT exists here; Minecraft defines one category per controls group.
         */
        public static final Category MOVEMENT = new Category(Identifier.fromNamespaceAndPath("minecraft", "movement"));
    }

    private final String name;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /** Registers the mapping; one with the same name replaces the older one. */
    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
        this.key = defaultKey;
        synchronized (ALL) {
            ALL.removeIf(other -> other.name.equals(name));
            ALL.add(this);
            resetMapping();
        }
    }

    public String getName() {
        return name;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** The bound key's name, as written to options.txt. */
    public String saveString() {
        return key.getName();
    }

    public boolean isDown() {
        return isDown;
    }

    /** Takes one pending press; false once all presses since the last calls are used up. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Rebuilds the key-to-mapping lookup after keys were changed. */
    public static void resetMapping() {
        synchronized (ALL) {
            BY_KEY.clear();
            for (KeyMapping mapping : ALL) {
                if (mapping.key != InputConstants.UNKNOWN) {
                    BY_KEY.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping);
                }
            }
        }
    }

    // ---- host side ----

    public static List<KeyMapping> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    private static List<KeyMapping> boundTo(InputConstants.Key key) {
        synchronized (ALL) {
            return List.copyOf(BY_KEY.getOrDefault(key, List.of()));
        }
    }

    /** One press and release of {@code key}: every mapping bound to it gets one click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : boundTo(key)) {
            mapping.clickCount++;
        }
    }

    /** Holds or releases {@code key}; the press edge also counts as one click, as a real key press does. */
    public static void set(InputConstants.Key key, boolean down) {
        if (key.getType() == InputConstants.Type.KEYSYM) {
            InputConstants.setHeld(key.getValue(), down);
        }
        for (KeyMapping mapping : boundTo(key)) {
            if (down && !mapping.isDown) mapping.clickCount++;
            mapping.isDown = down;
        }
    }
}
