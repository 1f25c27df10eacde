package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import site.qualevio.qualevio_utils.mixin.client.KeyMappingAccessor;

/**
 * Short labels for bound keys, sized for the narrow keybind slots in the menu and the shader
 * editor. An unbound key gives an empty label, so callers can show their own placeholder.
 */
public final class KeybindLabels {

    private KeybindLabels() {
    }

    public static String shortLabel(KeyMapping keyMapping) {
        return shortLabel(((KeyMappingAccessor) keyMapping).qualevio$getKey());
    }

    /**
     * The key's display name with every word but the last cut to its first letter, so
     * "Left Shift" becomes "LShift" while "N" or "F5" stay as they are.
     */
    public static String shortLabel(InputConstants.Key key) {
        // Unbound keys compare equal to UNKNOWN and return early, so their display name never
        // reaches the slot and the caller can show its own placeholder.
        if (key.equals(InputConstants.UNKNOWN)) {
            return "";
        }
        // After trim, a name of only spaces splits into one empty word, so words is never empty
        // and words.length - 1 stays valid; the label is then "".
        String[] words = key.getDisplayName().getString().trim().split("\\s+");
        StringBuilder label = new StringBuilder();
        // Each word before the last adds one char: "Left Shift" gives "L", then the last word
        // appends "Shift".
        for (int i = 0; i < words.length - 1; i++) {
            if (!words[i].isEmpty()) {
                label.append(words[i].charAt(0));
            }
        }
        return label.append(words[words.length - 1]).toString();
    }
}
