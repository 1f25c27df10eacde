package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** UI resolution: preset, typed size, border and debug HUD, letterbox projection and scissor, saved file. */
class UiResolutionTest extends HostTest {

    @Test
    void targetResolutionLetterboxesTheGui() throws Exception {
        // The window is 854x480 with a 427x240 GUI, which is a GUI scale of 2.
        assertTrue(run("modmenu", "click 200 345", "frame").contains("gui projection 427x240 -> 0,0 854x480")); // off: fills the window
        run("click 210 155");                                     // preset 9:16 of the 427x240 GUI
        // 9:16 at a height of 240 gives a width of 135.
        assertEquals(135, game.client().getWindow().getGuiScaledWidth());
        assertEquals(240, game.client().getWindow().getGuiScaledHeight());
        // the screen is laid out again at 135x240: type 400 x 400, then Done
        retype("20 130", "400");
        retype("100 130", "400");
        assertTrue(run("click 60 265").contains("screen: Qualevio_utilsMenuScreen"));
        assertEquals(400, game.client().getWindow().getGuiScaledWidth());
        run("click 150 425", "click 200 262", "click 200 290");   // UI Resolution, debug on, border on
        String frame = run("frame");
        // A yellow border drawn one pixel outside the 400x400 area.
        assertTrue(frame.contains("fill -1,-1..401,0 #ffff00ff"), frame);
        // 240 / 400 = 0.6: the 400-high target is fitted into the 240 GUI pixels of height.
        assertTrue(frame.contains("text \"target=400x400 scale=0.6000\""), frame);
        // 400x400 inside 427x240 is 240 GUI px wide and centred: bars of 93.5 px on each side
        assertTrue(frame.contains("gui projection 400x400 -> 187,0 480x480"), frame);
        assertEquals("enabled=true\nwidth=400\nheight=400\ndebug=true\nborder=true\n",
                Files.readString(gameDir.resolve("qualevio_utils/ui_resolution.txt")));
        // a scissor of a screen (the shader editor's file list) is mapped into the letterbox too
        frame = run("key ESCAPE", "click 150 400", "frame");
        Matcher gui = Pattern.compile("scissor (\\d+),\\d+\\.\\.(\\d+),").matcher(frame);
        Matcher pass = Pattern.compile("scissors \\[(\\d+),\\d+ (\\d+)x").matcher(frame);
        assertTrue(gui.find() && pass.find(), frame);
        int left = Integer.parseInt(gui.group(1));
        // Window x = GUI x × 2 (GUI scale) × 0.6 + the 93.5 px bar × 2, within 1 for rounding;
        // left 10 gives 12 + 187 = 199.
        assertEquals(left * 2 * 0.6 + 93.5 * 2, Integer.parseInt(pass.group(1)), 1);
        // Widths scale by 2 × 0.6 = 1.2, with no offset.
        assertEquals((Integer.parseInt(gui.group(2)) - left) * 2 * 0.6, Integer.parseInt(pass.group(2)), 1);
        run("key ESCAPE", "click 150 425", "click 200 180");      // back to UI Resolution, toggle off
        // Off again: the GUI is back at its full 427 width.
        assertEquals(427, game.client().getWindow().getGuiScaledWidth());
    }
}
