package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * Dynamic per-shader keybinds. Each bindable shader gets its own key (a keyboard key or a mouse
 * button) that toggles it via {@link ShaderActivation}. Bindings are loaded from and persisted to
 * {@code qualevio_utils/shader_workspace/shader_keybinds.txt} in the game directory as
 * {@code namespace:path=KEYNAME}.
 *
 * <p>Binds are edge-detected by polling the GLFW state once per client tick, only while no screen is
 * open so typing and clicks in GUIs never toggle a shader.
 */
public final class ShaderKeybindManager {
    private ShaderKeybindManager() {}

    private static final Path KEYBINDS_FILE = FabricLoader.getInstance()
            .getGameDir()
            .resolve("qualevio_utils")
            .resolve("shader_workspace")
            .resolve("shader_keybinds.txt");

    /** Loaded lazily and kept in file order. Null until first use. */
    private static Map<Identifier, InputConstants.Key> binds;
    /** Which bound shaders were pressed on the previous tick — edge detection. */
    private static final Set<Identifier> downLastTick = new HashSet<>();

    /**
     * The first call reads the file; bytes that are not valid UTF-8 are replaced, so only their own
     * lines are skipped. Any IOException leaves an empty map, and it is never retried.
     */
    private static synchronized Map<Identifier, InputConstants.Key> binds() {
        if (binds == null) {
            binds = new LinkedHashMap<>();
            if (Files.isRegularFile(KEYBINDS_FILE)) {
                try {
                    for (String line : new String(Files.readAllBytes(KEYBINDS_FILE), StandardCharsets.UTF_8).lines().toList()) {
                        int eq = line.indexOf('=');
                        // Also skips lines that start with '=', since an empty identifier cannot
                        // be parsed.
                        if (eq <= 0) {
                            continue;
                        }
                        Identifier id = Identifier.tryParse(line.substring(0, eq));
                        InputConstants.Key key = parseKey(line.substring(eq + 1));
                        // Later lines for the same shader overwrite earlier ones, and UNKNOWN is
                        // never stored, so getKey's UNKNOWN result always means unbound.
                        if (id != null && key != null && !key.equals(InputConstants.UNKNOWN)) {
                            binds.put(id, key);
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return binds;
    }

    private static InputConstants.Key parseKey(String name) {
        try {
            return InputConstants.getKey(name);
        } catch (RuntimeException e) {
            return null; // unknown/garbled name in the file
        }
    }

    private static synchronized void save() {
        try {
            Files.createDirectories(KEYBINDS_FILE.getParent());
            List<String> lines = new ArrayList<>();
            for (Map.Entry<Identifier, InputConstants.Key> e : binds().entrySet()) {
                lines.add(e.getKey() + "=" + e.getValue().getName());
            }
            // Rewrites the whole file from the map in insertion order; a failed write is silently
            // dropped and the in-memory binds stay as set.
            Files.write(KEYBINDS_FILE, lines, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    /** The key bound to a shader, or {@link InputConstants#UNKNOWN} if unbound. */
    public static synchronized InputConstants.Key getKey(Identifier id) {
        InputConstants.Key key = binds().get(id);
        return key != null ? key : InputConstants.UNKNOWN;
    }

    public static synchronized boolean isBound(Identifier id) {
        return binds().containsKey(id);
    }

    /** Binds a shader to a key; a null or unknown key removes the shader's bind. */
    public static synchronized void setKey(Identifier id, InputConstants.Key key) {
        if (key == null || key.equals(InputConstants.UNKNOWN)) {
            binds().remove(id);
        } else {
            // A key controls one shader at a time.
            binds().values().removeIf(key::equals);
            binds().put(id, key);
        }
        save();
    }

    /** Removes a shader's bind, saving only if one existed. */
    public static synchronized void clearKey(Identifier id) {
        if (binds().remove(id) != null) {
            save();
        }
    }

    /** Polls every bound key and toggles its shader on the press edge. Called once per client tick. */
    public static void tick() {
        final Map<Identifier, InputConstants.Key> current;
        synchronized (ShaderKeybindManager.class) {
            if (binds().isEmpty()) {
                downLastTick.clear();
                return;
            }
            // Copied under the lock so toggling a shader, which may call back into this class,
            // cannot change the map during iteration.
            current = new LinkedHashMap<>(binds());
        }
        Minecraft mc = Minecraft.getInstance();
        // Only accept shortcuts while playing — no screen open and a window to read key state from.
        boolean acceptInput = McCompat.getScreen(mc) == null && mc.getWindow() != null;

        for (Map.Entry<Identifier, InputConstants.Key> e : current.entrySet()) {
            Identifier id = e.getKey();
            // With a screen open, every key counts as up, so releasing a key inside a GUI and
            // closing it does not fire a toggle afterwards.
            boolean down = acceptInput && isDown(mc, e.getValue());
            boolean wasDown = downLastTick.contains(id);
            // Only the up-to-down transition toggles, so holding a key across many ticks toggles
            // once.
            if (down && !wasDown) {
                ShaderActivation.toggle(id);
            }
            if (down) {
                downLastTick.add(id);
            } else {
                downLastTick.remove(id);
            }
        }
        // Drop tracking for binds that no longer exist (cleared since last tick).
        downLastTick.retainAll(current.keySet());
    }

    private static boolean isDown(Minecraft mc, InputConstants.Key key) {
        // Mouse button codes share a numeric range with key codes, so they must be queried through
        // GLFW's mouse API.
        if (key.getType() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(mc.getWindow().handle(), key.getValue()) == GLFW.GLFW_PRESS;
        }
        return InputConstants.isKeyDown(mc.getWindow(), key.getValue());
    }
}
