/*
 * Joins a singleplayer world once, then each test sends key presses and clicks through run and
 * checks the returned text for the open screen, the drawn labels and the managers' enabled flags.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod menu in a singleplayer world: G, the pause screen's icon, rows that toggle features. */
class WorldMenuTest extends HostTest {

    /**
     * Runs once for the class, so both tests share one world and whatever state the other test
     * leaves behind.
     */
    @BeforeAll
    static void joinWorld() {
        run("join singleplayer");
    }

    @Test
    void gOpensTheMenuAndRowsToggleTheirFeatures() {
        assertTrue(run("key G", "tick").contains("screen: Qualevio_utilsMenuScreen"));
        // The rows at y 80 and 224 are Noclip and Entity X-Ray, as the flag and label checks that
        // follow show.
        String frame = run("click 200 80", "click 200 224", "frame");
        assertTrue(NoclipManager.enabled && EntityXrayManager.enabled);
        assertTrue(frame.contains("text \"Noclip: ON\"") && frame.contains("text \"Entity X-Ray: ON\""), frame);
        assertTrue(run("click 200 80", "frame").contains("text \"Noclip: OFF\""));
        assertTrue(run("key ESCAPE").contains("screen: none"));
    }

    @Test
    void pauseIconOpensTheMenuAndDoneReturnsToPause() {
        assertTrue(run("key ESCAPE").contains("screen: PauseScreen"));
        assertTrue(run("click 95 75").contains("screen: Qualevio_utilsMenuScreen"));
        assertTrue(run("click 200 415").contains("screen: PauseScreen"));
        assertTrue(run("click 200 75").contains("screen: none"));
    }
}
