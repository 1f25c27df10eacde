/*
 * Exercises the mod menu from the title screen with no world loaded. It covers opening and
 * closing, rows that stay disabled outside a world, key slots that rebind, clear and unbind with
 * the result written to options.txt, and resolution fields that refuse bad numbers.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod menu from the title screen (no world): opening, closing, disabled rows, key slots, resolution fields. */
class MenuTest extends HostTest {

    @AfterEach
    void closeTheMenu() {
        // Closes any menu a test left open so the next test starts at the title screen.
        run("key ESCAPE");
    }

    @Test
    void titleIconAndModMenuOpenTheMenuAndDoneOrEscReturn() {
        // 95,140 is the title-screen icon and 200,415 is Done.
        assertTrue(run("click 95 140").contains("screen: Qualevio_utilsMenuScreen"));
        assertTrue(run("click 200 415").contains("screen: TitleScreen"));
        assertTrue(run("modmenu").contains("screen: Qualevio_utilsMenuScreen"));
        assertTrue(run("key ESCAPE").contains("screen: TitleScreen"));
    }

    @Test
    void rowsAreDisabledOutsideAWorld() {
        // Clicking the noclip row outside a world leaves noclip off and the row drawn disabled.
        String frame = run("modmenu", "click 200 80", "frame");
        assertFalse(NoclipManager.enabled);
        assertTrue(frame.contains("sprite minecraft:widget/button_disabled 101,72 200x20"), frame);
        assertTrue(frame.contains("Available in-game only."), frame);
    }

    @Test
    void keySlotsRebindClearAndUnbindAndAreSaved() throws Exception {
        // The slot at 310,150 opens capture, K binds it, and the slot then shows the short label
        // K.
        assertTrue(run("modmenu", "click 310 150").contains("screen: KeybindCaptureScreen"));
        assertTrue(run("key K").contains("screen: Qualevio_utilsMenuScreen"));
        assertTrue(run("frame").contains("text \"K\" 312,150"));
        // In capture, Escape clears the binding, while a right-click on a slot unbinds it
        // directly; both are saved as key.keyboard.unknown.
        run("click 310 80", "key ESCAPE");   // Esc in the capture screen clears the noclip key
        run("click 310 100 right");          // right-click unbinds descend
        String options = Files.readString(gameDir.resolve("options.txt"));
        assertTrue(options.contains("key_key.qualevio_utils.placement_sync:key.keyboard.k"), options);
        assertTrue(options.contains("key_key.qualevio_utils.noclip:key.keyboard.unknown"), options);
        assertTrue(options.contains("key_key.qualevio_utils.descend:key.keyboard.unknown"), options);
    }

    @Test
    void resolutionFieldsIgnoreNonNumericAndNonPositiveValues() {
        assertTrue(run("modmenu", "click 200 345").contains("screen: UiResolutionScreen"));
        // retype erases up to four digits first. Width gets the non-numeric "12a" and height the
        // non-positive "0"; both stay on screen, but leaving keeps 1920x1080.
        retype("150 130", "12a");
        retype("250 130", "0");
        String frame = run("frame");
        assertTrue(frame.contains("text \"12a\"") && frame.contains("text \"0\""), frame);
        assertTrue(run("click 200 265").contains("screen: Qualevio_utilsMenuScreen"));
        assertEquals(1920, UiResolutionManager.targetWidth);
        assertEquals(1080, UiResolutionManager.targetHeight);
    }
}
