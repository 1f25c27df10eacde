// Stand-in for the game's input loop: runs one host input line at a time and returns what it did.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class Session {
    static final String USAGE = "inputs: tick [n] | frame | key K | hold K | release K | type TEXT"
            + " | click X Y [left|right|middle] | drag X1 Y1 X2 Y2 | scroll DY | modmenu | quit"
            + "\nin a world: join singleplayer | join server [PLUGIN_VERSION] | disconnect | server log LINE"
            + " | server received | aim X Y Z | turn DX DY | click left|right|middle | setblock X Y Z BLOCK"
            + " | block X Y Z | summon ENTITY X Y Z [key=value...] | give ITEM [COUNT] | gamemode MODE | player";
    private static final Map<String, Integer> NAMED_KEYS = Map.ofEntries(
            Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE), Map.entry("ENTER", GLFW.GLFW_KEY_ENTER),
            Map.entry("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE), Map.entry("TAB", GLFW.GLFW_KEY_TAB),
            Map.entry("UP", GLFW.GLFW_KEY_UP), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN),
            Map.entry("LEFT", GLFW.GLFW_KEY_LEFT), Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT),
            Map.entry("SPACE", GLFW.GLFW_KEY_SPACE), Map.entry("LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT),
            Map.entry("LEFT_CONTROL", GLFW.GLFW_KEY_LEFT_CONTROL), Map.entry("DELETE", GLFW.GLFW_KEY_DELETE),
            Map.entry("HOME", GLFW.GLFW_KEY_HOME), Map.entry("END", GLFW.GLFW_KEY_END));
    private static final Map<String, Integer> BUTTONS = Map.of(
            "left", GLFW.GLFW_MOUSE_BUTTON_LEFT, "right", GLFW.GLFW_MOUSE_BUTTON_RIGHT,
            "middle", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);

    private final Minecraft mc;
    private final WorldInputs world;

    Session(Minecraft mc) {
        this.mc = mc;
        this.world = new WorldInputs(mc);
    }

    public Minecraft client() {
        return mc;
    }

    /** Runs one input line; returns the text the start prints for it. */
    public String input(String line) {
        String[] args = line.trim().split("\\s+");
        Screen screenBefore = mc.gui.screen();
        Component overlayBefore = mc.gui.hud.overlayMessage();
        String out;
        try {
            out = switch (args[0]) {
                case "tick" -> tick(args.length > 1 ? number(args[1]) : 1);
                case "frame" -> frame();
                case "key" -> key(keyCode(args), args[1].toUpperCase());
                case "hold" -> hold(keyCode(args), args[1].toUpperCase(), true);
                case "release" -> hold(keyCode(args), args[1].toUpperCase(), false);
                case "type" -> type(line.trim().length() > 4 ? line.trim().substring(5) : "");
                case "click" -> click(args);
                case "drag" -> drag(args);
                case "scroll" -> scroll(args);
                case "modmenu" -> modMenu();
                case "join", "disconnect", "server", "aim", "turn", "setblock", "block", "summon", "give", "gamemode",
                        "player" -> world.input(args, line);
                case "quit" -> "bye";
                default -> USAGE;
            };
        } catch (BadInput e) {
            out = e.getMessage() + "\n" + USAGE;
        }
        out += world.newServerLines();
        if (mc.gui.screen() != screenBefore) out += "\n" + status();
        Component overlay = mc.gui.hud.overlayMessage();
        if (overlay != null && overlay != overlayBefore) out += "\noverlay: " + overlay.getString();
        return out;
    }

    /** One line naming the open screen. */
    public String status() {
        Screen screen = mc.gui.screen();
        return "screen: " + (screen == null ? "none" : screen.getClass().getSimpleName());
    }

    private String tick(int count) {
        for (int i = 0; i < count; i++) {
            mc.tick();
        }
        return "ticked " + count;
    }

    private String frame() {
        return String.join("\n", mc.frame());
    }

    private String key(int code, String name) {
        Screen screen = mc.gui.screen();
        if (screen != null) {
            // Only the Shift and Control bits from heldModifiers reach the screen, while the real
            // game passes every modifier bit GLFW reports with the key.
            boolean handled = screen.keyPressed(new KeyEvent(code, 0, heldModifiers()));
            return "key " + name + (handled ? " handled by " : " ignored by ") + screen.getClass().getSimpleName();
        }
        if (code == GLFW.GLFW_KEY_ESCAPE) {
            mc.pauseGame(false);
            return "key ESCAPE: pause";
        }
        if (code == GLFW.GLFW_KEY_F1) {
            mc.gui.hud.setHidden(!mc.gui.hud.isHidden());
            return "hud hidden: " + mc.gui.hud.isHidden();
        }
        // Counts one click on the mapping without marking it as down, unlike the real key handler,
        // which also sets the mapping pressed until the key is released; use hold for a held key.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(code));
        return "key " + name + " pressed";
    }

    private String hold(int code, String name, boolean down) {
        Screen screen = mc.gui.screen();
        // When the key is released, the open screen gets no keyReleased call here, though the real
        // game would send one.
        if (down && screen != null) {
            screen.keyPressed(new KeyEvent(code, 0, 0));
        }
        mc.holdKey(InputConstants.Type.KEYSYM.getOrCreate(code), down);
        return "key " + name + (down ? " held" : " released");
    }

    private String type(String text) {
        Screen screen = mc.gui.screen();
        if (screen == null) return "no screen open";
        for (char c : text.toCharArray()) {
            // Each Java char becomes one event, so a character outside the Basic Multilingual
            // Plane arrives as two surrogate halves, whereas the real game gets whole code points
            // from GLFW.
            screen.charTyped(new CharacterEvent(c, 0));
        }
        return "typed \"" + text + "\"";
    }

    private String click(String[] args) {
        if (args.length == 2 && BUTTONS.containsKey(args[1]) && mc.gui.screen() == null) return world.click(args[1]);
        if (args.length < 3) throw new BadInput("click needs X Y");
        double x = decimal(args[1]);
        double y = decimal(args[2]);
        String name = args.length > 3 ? args[3] : "left";
        Integer button = BUTTONS.get(name);
        if (button == null) throw new BadInput("unknown button " + name);
        mc.setMousePos(x, y);
        Screen screen = mc.gui.screen();
        if (screen != null) {
            // In Minecraft the second argument marks a double click; it is always false here, so
            // two quick clicks never count as a double click.
            boolean handled = screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
            return "click " + name + " at " + args[1] + "," + args[2] + (handled ? " handled" : " ignored");
        }
        return world.click(name);
    }

    /** The mouse wheel: DY above 0 is up. In the world it steps the hotbar selection. */
    private String scroll(String[] args) {
        if (args.length < 2) throw new BadInput("scroll needs DY");
        mc.mouseHandler.onScroll(decimal(args[1]));
        String out = "scrolled " + args[1];
        if (mc.gui.screen() == null && mc.player != null) out += ", hotbar slot " + mc.player.getInventory().getSelectedSlot();
        return out;
    }

    /** Left button down at X1 Y1, moved to X2 Y2 and released there, on the open screen. */
    private String drag(String[] args) {
        if (args.length < 5) throw new BadInput("drag needs X1 Y1 X2 Y2");
        double x1 = decimal(args[1]), y1 = decimal(args[2]), x2 = decimal(args[3]), y2 = decimal(args[4]);
        Screen screen = mc.gui.screen();
        if (screen == null) return "no screen open";
        screen.mouseClicked(new MouseButtonEvent(x1, y1, GLFW.GLFW_MOUSE_BUTTON_LEFT), false);
        // One drag event carries the whole movement, whereas the real game sends one for each
        // mouse move between press and release.
        screen.mouseDragged(new MouseButtonEvent(x2, y2, GLFW.GLFW_MOUSE_BUTTON_LEFT), x2 - x1, y2 - y1);
        screen.mouseReleased(new MouseButtonEvent(x2, y2, GLFW.GLFW_MOUSE_BUTTON_LEFT));
        mc.setMousePos(x2, y2);
        return "drag from " + args[1] + "," + args[2] + " to " + args[3] + "," + args[4];
    }

    /** GLFW modifier bits of the held Shift / Control keys (hold LEFT_CONTROL, then key S is Ctrl+S). */
    private int heldModifiers() {
        int mods = 0;
        if (InputConstants.isKeyDown(mc.getWindow(), GLFW.GLFW_KEY_LEFT_SHIFT)) mods |= GLFW.GLFW_MOD_SHIFT;
        if (InputConstants.isKeyDown(mc.getWindow(), GLFW.GLFW_KEY_LEFT_CONTROL)) mods |= GLFW.GLFW_MOD_CONTROL;
        return mods;
    }

    private String modMenu() {
        List<ModMenuApi> entries = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        if (entries.isEmpty()) return "no modmenu entrypoint";
        mc.gui.setScreen(entries.get(0).getModConfigScreenFactory().create(mc.gui.screen()));
        return "opened the mod's config screen";
    }

    private static int keyCode(String[] args) {
        if (args.length < 2) throw new BadInput(args[0] + " needs a key name");
        String name = args[1].toUpperCase();
        if (name.length() == 1 && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z') {
            return GLFW.GLFW_KEY_A + (name.charAt(0) - 'A');
        }
        if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
            return GLFW.GLFW_KEY_0 + (name.charAt(0) - '0');
        }
        if (name.matches("F([1-9]|1[0-2])")) {
            return GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1;
        }
        Integer code = NAMED_KEYS.get(name);
        if (code == null) throw new BadInput("unknown key " + args[1]);
        return code;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new BadInput("not a number: " + text);
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new BadInput("not a number: " + text);
        }
    }

    static final class BadInput extends RuntimeException {
        BadInput(String message) {
            super(message);
        }
    }
}
