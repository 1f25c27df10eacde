package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Session;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInfo;

/**
 * Base of the tests: starts the stand-in game with the mod, as the start does, in a fresh game dir.
 * Each test class runs in its own JVM (see pom.xml), so the mod's static state starts clean.
 */
abstract class HostTest {
    /**
     * Shared by every test in a class; one game runs per class, so state left by one test is seen
     * by the next.
     */
    static Path gameDir;
    static Session game;

    @BeforeAll
    static void start(TestInfo info) throws Exception {
        gameDir = Files.createTempDirectory("qualevio-game");
        // A class testing what a start reads declares static prepareGameDir(Path) to fill the dir first.
        for (Method method : info.getTestClass().orElseThrow().getDeclaredMethods()) {
            // getDeclaredMethods looks only at the test class itself, not its parents. Invoked
            // with a null receiver, so the method must be static and take just the Path.
            if (method.getName().equals("prepareGameDir")) method.invoke(null, gameDir);
        }
        game = Main.launch(gameDir);
    }

    /** Runs host inputs in order; returns what the last one printed. */
    static String run(String... inputs) {
        String out = "";
        // Every input runs, but only the last one's output is kept.
        for (String input : inputs) out = game.input(input);
        return out;
    }

    /** Clicks the first drawn text that starts (after any spaces) with {@code label}: its middle, or its first char if {@code marker}. */
    static String click(String label, boolean marker) {
        Matcher m = Pattern.compile("text \"( *" + Pattern.quote(label) + "[^\"]*)\" (-?\\d+),(-?\\d+)").matcher(run("frame"));
        assertTrue(m.find(), label);
        // length * 3 is taken as half the text width at 6 px per char: for "Done" drawn at 100,50
        // the click goes to 112,54. With marker it goes to x + 1, the first char.
        int x = Integer.parseInt(m.group(2)) + (marker ? 1 : m.group(1).length() * 3);
        return run("click " + x + " " + (Integer.parseInt(m.group(3)) + 4));
    }

    static String click(String label) {
        return click(label, false);
    }

    /** Clicks the number field at {@code at} ("X Y"), erases its digits (up to four) and types {@code text}. */
    static void retype(String at, String text) {
        // Only four BACKSPACEs after END, so a field with five or more digits keeps its leading
        // ones.
        run("click " + at, "key END", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type " + text);
    }
}
