/*
 * Runs the data generator into a fresh temporary directory and checks that its report says exactly
 * one pack was created.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class DatagenTest {

    @Test
    void datagenRunCreatesItsPack() throws Exception {
        assertTrue(Main.datagen(Files.createTempDirectory("qualevio-datagen")).contains("1 pack(s) created"));
    }
}
