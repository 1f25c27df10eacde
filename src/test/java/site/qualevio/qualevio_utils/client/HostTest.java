package site.qualevio.qualevio_utils.client;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Session;
import org.junit.jupiter.api.BeforeAll;

/**
 * Base of the tests: starts the stand-in game with the mod, as the start does, in a fresh game dir.
 * Each test class runs in its own JVM (see pom.xml), so the mod's static state starts clean.
 */
abstract class HostTest {
    static Path gameDir;
    static Session game;

    @BeforeAll
    static void start() throws Exception {
        gameDir = Files.createTempDirectory("qualevio-game");
        game = Main.launch(gameDir);
    }

    /** Runs host inputs in order; returns what the last one printed. */
    static String run(String... inputs) {
        String out = "";
        for (String input : inputs) out = game.input(input);
        return out;
    }
}
