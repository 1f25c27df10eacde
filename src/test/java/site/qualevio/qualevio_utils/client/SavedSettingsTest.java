package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** A start reads the key bindings from options.txt and the UI resolution from ui_resolution.txt. */
class SavedSettingsTest extends HostTest {

    /**
     * Runs before launch through HostTest's prepareGameDir hook, so both files are read at start.
     */
    static void prepareGameDir(Path dir) throws Exception {
        Files.writeString(dir.resolve("options.txt"), "key_key.qualevio_utils.noclip:key.keyboard.k\n");
        Files.createDirectories(dir.resolve("qualevio_utils"));
        Files.writeString(dir.resolve("qualevio_utils/ui_resolution.txt"),
                "enabled=true\nwidth=640\nheight=360\ndebug=false\nborder=true\n");
    }

    @Test
    void savedBindingsAndResolutionAreReadAtStart() {
        // The scaled GUI width follows the saved width=640, not the window.
        assertEquals(640, game.client().getWindow().getGuiScaledWidth());
        String frame = run("modmenu", "frame");
        assertTrue(frame.contains("fill -1,-1..641,0 #ffff00ff"), frame);   // border at the target's edge
        assertTrue(frame.contains("text \"K\" 419,138"), frame);              // noclip slot, rows centred on 320
    }
}
