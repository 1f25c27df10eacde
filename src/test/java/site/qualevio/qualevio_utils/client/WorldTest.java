package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterEach;

/** Base of the world tests: leaves the world after each test; menu rows are toggled by clicking them. */
abstract class WorldTest extends HostTest {

    @AfterEach
    void leave() {
        // Runs after every test, so each test starts outside any world and must join one itself.
        run("disconnect");
    }

    /** Opens the mod menu with G, clicks the row whose label starts with {@code label}, closes the menu. */
    static void toggleInMenu(String label) {
        run("key G", "tick");
        click(label);
        run("key ESCAPE");
    }

    /** One coordinate (0 x, 1 y, 2 z) of the player, from the {@code player} line. */
    static double playerCoord(int axis) {
        // The line must read like "player at 1.5 64.0 -3.2,": axis 2 then gives -3.2, and any
        // other format fails the assertion.
        Matcher m = Pattern.compile("player at (\\S+) (\\S+) (\\S+),").matcher(run("player"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(axis + 1));
    }
}
