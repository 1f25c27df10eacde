package site.qualevio.qualevio_utils.client;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Session;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInfo;

/**
 * Base of the tests: starts the stand-in game with the mod, as the start does, in a fresh game dir.
 * Each test class runs in its own JVM (see pom.xml), so the mod's static state starts clean.
 */
abstract class HostTest {
    static Path gameDir;
    static Session game;

    @BeforeAll
    static void start(TestInfo info) throws Exception {
        gameDir = Files.createTempDirectory("qualevio-game");
        // A class testing what a start reads declares static prepareGameDir(Path) to fill the dir first.
        for (Method method : info.getTestClass().orElseThrow().getDeclaredMethods()) {
            if (method.getName().equals("prepareGameDir")) method.invoke(null, gameDir);
        }
        game = Main.launch(gameDir);
    }

    /** Runs host inputs in order; returns what the last one printed. */
    static String run(String... inputs) {
        String out = "";
        for (String input : inputs) out = game.input(input);
        return out;
    }
}
