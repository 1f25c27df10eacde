package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** UI resolution: preset, typed size, border and debug HUD, letterbox projection and scissor, saved file. */
class UiResolutionTest extends HostTest {

    /** Where the GUI point (x, y) lands in clip space under the projection of the last frame. */
    static Vector3f projected(float x, float y) {
        return game.client().guiRenderer.lastProjection().matrix().transformProject(x, y, 0, new Vector3f());
    }

    @Test
    void targetResolutionLetterboxesTheGui() throws Exception {
        run("modmenu", "click 200 345", "frame");
        assertEquals(-1, projected(0, 0).x, 1e-4);                 // off: the GUI fills the window
        run("click 210 155");                                     // preset 9:16 of the 427x240 GUI
        assertEquals(135, game.client().getWindow().getGuiScaledWidth());
        assertEquals(240, game.client().getWindow().getGuiScaledHeight());
        // the screen is laid out again at 135x240: type 400 x 400, then Done
        retype("20 130", "400");
        retype("100 130", "400");
        assertTrue(run("click 60 265").contains("screen: Qualevio_utilsMenuScreen"));
        assertEquals(400, game.client().getWindow().getGuiScaledWidth());
        run("click 150 425", "click 200 262", "click 200 290");   // UI Resolution, debug on, border on
        String frame = run("frame");
        assertTrue(frame.contains("fill -1,-1..401,0 #ffff00ff"), frame);
        assertTrue(frame.contains("text \"target=400x400 scale=0.6000\""), frame);
        // 400x400 inside 427x240 is 240 GUI px wide and centred: bars of 93.5 px on each side
        assertEquals(-240f / 427, projected(0, 0).x, 1e-3);
        assertEquals(240f / 427, projected(400, 400).x, 1e-3);
        assertEquals(-1, projected(400, 400).y, 1e-3);
        assertEquals("enabled=true\nwidth=400\nheight=400\ndebug=true\nborder=true\n",
                Files.readString(gameDir.resolve("qualevio_utils/ui_resolution.txt")));
        // a scissor of a screen (the shader editor's file list) is mapped into the letterbox too
        Matcher gui = Pattern.compile("scissor (\\d+),\\d+\\.\\.(\\d+),").matcher(run("key ESCAPE", "click 150 400", "frame"));
        assertTrue(gui.find());
        ScreenRectangle pass = game.client().guiRenderer.lastPass().scissors().get(0);
        int left = Integer.parseInt(gui.group(1));
        assertEquals(left * 2 * 0.6 + 93.5 * 2, pass.left(), 1);
        assertEquals((Integer.parseInt(gui.group(2)) - left) * 2 * 0.6, pass.width(), 1);
        run("key ESCAPE", "click 150 425", "click 200 180");      // back to UI Resolution, toggle off
        assertEquals(427, game.client().getWindow().getGuiScaledWidth());
    }
}
