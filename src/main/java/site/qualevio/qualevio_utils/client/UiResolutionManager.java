/*
 * Holds a target UI resolution and overlay flags in static volatile fields, persisted as key=value
 * lines in a text file under the game directory. load fills the fields, save writes all five back,
 * and renderOverlays draws a magenta outline around the target rectangle and a text block of
 * window and scaling numbers, each only while enabled and its own flag are set. refreshDisplay
 * asks Minecraft to redo the GUI layout after a change.
 */
package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class UiResolutionManager {
    public static volatile boolean enabled = false;
    public static volatile int targetWidth = 1920;
    public static volatile int targetHeight = 1080;
    public static volatile boolean debugOverlay = false;
    public static volatile boolean showBorder = false;
    private static final int BORDER_THICKNESS = 1;
    private static final int BORDER_COLOR = 0xFFFF00FF;

    private UiResolutionManager() {
    }

    public static void renderOverlays(GuiGraphicsExtractor graphics) {
        if (!enabled) return;
        if (showBorder) renderBorder(graphics);
        if (debugOverlay) renderDebug(graphics);
    }

    /**
     * Four one-pixel strips lie just outside the 0..w by 0..h rectangle; the top and bottom strips
     * run from -t to w+t so the corners are filled, e.g. for 1920x1080 the top strip spans x
     * -1..1921, y -1..0.
     */
    private static void renderBorder(GuiGraphicsExtractor graphics) {
        int w = targetWidth;
        int h = targetHeight;
        int t = BORDER_THICKNESS;
        graphics.fill(-t, -t, w + t, 0, BORDER_COLOR);
        graphics.fill(-t, h, w + t, h + t, BORDER_COLOR);
        graphics.fill(-t, -t, 0, h + t, BORDER_COLOR);
        graphics.fill(w, -t, w + t, h + t, BORDER_COLOR);
    }

    private static void renderDebug(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;
        Window win = mc.getWindow();
        Font font = mc.font;

        // scale fits the target inside the real GUI size. Example: 2560x1440 at GUI scale 2 is
        // 1280x720, target 1920x1080 gives scale 0.6667 and no offsets; with 1280x800 instead,
        // logOffY is (800 - 720) / 2 / 0.6667 = 60 target units.
        float actualW = (float) win.getWidth() / win.getGuiScale();
        float actualH = (float) win.getHeight() / win.getGuiScale();
        float scale = Math.min(actualW / targetWidth, actualH / targetHeight);
        float logOffX = (actualW - targetWidth * scale) / 2.0f / scale;
        float logOffY = (actualH - targetHeight * scale) / 2.0f / scale;

        String[] lines = {
                "UIRes DEBUG (enabled=" + enabled + ")",
                "phys=" + win.getWidth() + "x" + win.getHeight() + " guiScale=" + win.getGuiScale(),
                "getGuiScaled=" + win.getGuiScaledWidth() + "x" + win.getGuiScaledHeight(),
                "target=" + targetWidth + "x" + targetHeight + " scale=" + String.format("%.4f", scale),
                "orthoX=[" + String.format("%.1f", -logOffX) + " .. " + String.format("%.1f", targetWidth + logOffX) + "]",
                "orthoY=[" + String.format("%.1f", targetHeight + logOffY) + " .. " + String.format("%.1f", -logOffY) + "]",
        };
        // Lines stack from y 4 at font line height plus one pixel, in yellow.
        int y = 4;
        for (String line : lines) {
            graphics.text(font, line, 4, y, 0xFFFFFF00);
            y += font.lineHeight + 1;
        }
    }

    /**
     * resizeGui recomputes the GUI scaled size, so new target values take effect at once.
     */
    public static void refreshDisplay() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.resizeGui();
    }

    /**
     * A missing file keeps the defaults and unknown lines are ignored. Width and height are
     * clamped to at least 1, so "width=0" reads as 1 and the debug division stays nonzero. Any
     * value other than "true" in any letter case reads as false. A bad number stops reading the
     * lines after it, while values already read stay applied.
     */
    public static void load() {
        Path path = configPath();
        if (!Files.exists(path)) return;
        try (var r = Files.newBufferedReader(path)) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("enabled=")) {
                    enabled = Boolean.parseBoolean(line.substring(8));
                } else if (line.startsWith("width=")) {
                    targetWidth = Math.max(1, Integer.parseInt(line.substring(6)));
                } else if (line.startsWith("height=")) {
                    targetHeight = Math.max(1, Integer.parseInt(line.substring(7)));
                } else if (line.startsWith("debug=")) {
                    debugOverlay = Boolean.parseBoolean(line.substring(6));
                } else if (line.startsWith("border=")) {
                    showBorder = Boolean.parseBoolean(line.substring(7));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Failures are swallowed, so a failed write leaves the settings in memory only.
     */
    public static void save() {
        Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, "enabled=" + enabled + "\nwidth=" + targetWidth + "\nheight=" + targetHeight + "\ndebug=" + debugOverlay + "\nborder=" + showBorder + "\n");
        } catch (Exception ignored) {
        }
    }

    private static Path configPath() {
        return Minecraft.getInstance().gameDirectory.toPath()
                .resolve("qualevio_utils").resolve("ui_resolution.txt");
    }
}
