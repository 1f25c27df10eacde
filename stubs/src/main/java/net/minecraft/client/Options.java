// Stand-in for Minecraft's Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** Game options, saved to options.txt in the game dir as "name:value" lines. */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, KeyMapping.Category.MOVEMENT);

    private final Path file;
    private int renderDistance = 12;

    public Options(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
        load();
    }

    /**
     * Returns the loaded value as is; Minecraft's version also caps it by a render distance the
     * server sends.
     */
    public int getEffectiveRenderDistance() {
        return renderDistance;
    }

    /**
     * Reads options.txt if present. Key lines apply to the mappings registered so far, so the host
     * calls this again once the mods have registered theirs.
     */
    public void load() {
        if (!Files.isRegularFile(file)) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to read " + file + ": " + e);
            return;
        }
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            String name = line.substring(0, colon);
            String value = line.substring(colon + 1);
            try {
                // Only renderDistance and key_ lines are read and every other option name is
                // skipped, while Minecraft's Options reads each option it defines.
                if (name.equals("renderDistance")) {
                    renderDistance = Integer.parseInt(value);
                } else if (name.startsWith("key_")) {
                    for (KeyMapping mapping : KeyMapping.all()) {
                        if (mapping.getName().equals(name.substring(4))) {
                            mapping.setKey(InputConstants.getKey(value));
                        }
                    }
                }
            } catch (IllegalArgumentException ignored) {
                // A bad value keeps the current setting.
            }
        }
        KeyMapping.resetMapping();
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("renderDistance:" + renderDistance);
        for (KeyMapping mapping : KeyMapping.all()) {
            lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to save " + file + ": " + e);
        }
    }
}
