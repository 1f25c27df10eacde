/*
 * Exercises the update flow against a local update server: at start the client removes older jars
 * of the mod from mods/, shows newer mod and plugin releases in the menu version line, and saves a
 * download only when its bytes match the listed hash. prepareGameDir runs before the game starts,
 * serving release 1.4.0, beta 2.0.0 and plugin 1.5.0, setting the endpoint property, and filling
 * mods/ with jars of versions 1.2.0, 1.3.0 and 1.5.0, another mod and a link to the running mod.
 * modJar and jar build jars holding only a fabric.mod.json, and waitFor polls frames until the
 * expected text shows.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import standin.updates.UpdateServer;
import standin.updates.UpdateServer.Release;

/** Update check, self-update and old-jar cleanup against the stand-in update server. */
class UpdateTest extends HostTest {
    static UpdateServer server;
    static Path site;

    static void prepareGameDir(Path dir) throws Exception {
        site = Files.createTempDirectory("update-site");
        // Port 0 lets the server take a free port; its endpoint goes into the property that both
        // update test classes set.
        server = UpdateServer.start(0, List.of(
                Release.of(modJar(site, "1.4.0"), null, "release", "fabric"),
                Release.of(modJar(site, "2.0.0"), null, "beta", "fabric"),
                Release.of(jar(site.resolve("qualevio-plugin-1.5.0.jar"), "x"), null, "release", "paper")));
        System.setProperty("qualevio_utils.updateEndpoint", server.endpoint());
        Path mods = Files.createDirectories(dir.resolve("mods"));
        // Relative to the running 1.3.0, the 1.2.0 jar is older, the 1.3.0 jar the same version
        // and the 1.5.0 jar newer; startRemovesOlderCopiesOfTheModOnly asserts which remain.
        for (String v : List.of("1.2.0", "1.3.0", "1.5.0")) modJar(mods, v);
        // A jar with another mod id, which cleanup leaves alone.
        jar(mods.resolve("other-1.0.jar"), "{\"id\":\"other\",\"version\":\"1.0\"}");
        // The running mod (the loader's origin path of the mod), reached from mods/.
        Path origin = Path.of(UpdateTest.class.getClassLoader().getResource("fabric.mod.json").toURI()).getParent();
        // The symbolic link makes the running mod appear as a jar in mods/; the test asserts it
        // survives cleanup.
        Files.createSymbolicLink(mods.resolve("qualevio_utils-running.jar"), origin);
    }

    @AfterAll
    static void stop() {
        // Closed once after all tests because it was started once in prepareGameDir.
        server.close();
    }

    static Path modJar(Path dir, String version) throws Exception {
        return jar(dir.resolve("qualevio_utils-" + version + ".jar"),
                "{\"id\":\"qualevio_utils\",\"version\":\"" + version + "\"}");
    }

    static Path jar(Path jar, String modJson) throws Exception {
        // A jar is a zip file, so one fabric.mod.json entry with id and version is enough to make
        // it a mod jar here.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("fabric.mod.json"));
            zip.write(modJson.getBytes());
        }
        return jar;
    }

    /** Draws frames (up to 5 s) until one shows {@code text}, as a person watching the screen. */
    static String waitFor(String text) throws InterruptedException {
        String frame = "";
        // 100 tries at 50 ms give the 5 s limit; the loop stops at the first frame containing the
        // text, and on timeout the assertion reports the last frame.
        for (int i = 0; i < 100 && !frame.contains(text); i++) {
            Thread.sleep(50);
            frame = run("frame");
        }
        assertTrue(frame.contains(text), frame);
        return frame;
    }

    @Test
    void startRemovesOlderCopiesOfTheModOnly() {
        Path mods = gameDir.resolve("mods");
        // 1.2.0 and 1.3.0 are gone, while 1.5.0, the other mod and the link to the running mod
        // remain.
        assertFalse(Files.exists(mods.resolve("qualevio_utils-1.2.0.jar")));
        assertFalse(Files.exists(mods.resolve("qualevio_utils-1.3.0.jar")));
        assertTrue(Files.exists(mods.resolve("qualevio_utils-1.5.0.jar")));
        assertTrue(Files.exists(mods.resolve("other-1.0.jar")));
        assertTrue(Files.exists(mods.resolve("qualevio_utils-running.jar")));
    }

    @Test
    void versionLineShowsNewerModAndPluginReleases() throws Exception {
        run("key G");
        // 1.4.0 is offered; the 2.0.0 beta is not.
        waitFor("mod: v1.3.0 (v1.4.0 available) / server: none");
        run("key ESCAPE", "join server 1.3.0", "key G", "tick");
        // On a server reporting 1.3.0, plugin release 1.5.0 is offered too.
        waitFor("mod: v1.3.0 (v1.4.0 available) / server: v1.3.0 (v1.5.0 available)");
        run("key ESCAPE", "disconnect");
    }

    @Test
    void updateButtonDownloadsTheJarAndChecksItsHash() throws Exception {
        Path served = site.resolve("qualevio_utils-1.4.0.jar"), saved = gameDir.resolve("mods/qualevio_utils-1.4.0.jar");
        // Keeps the good bytes to restore the served file after the tampered attempt.
        byte[] good = Files.readAllBytes(served);
        run("key G");
        waitFor("(v1.4.0 available)");
        // A served file that does not match its listed hash is not saved.
        Files.write(served, "tampered".getBytes());
        run("key ESCAPE", "key G");
        click("Download mod update (v1.4.0)");
        waitFor("Checksum mismatch - the download was not saved.");
        assertFalse(Files.exists(saved));
        // No partial .part file is left behind either.
        assertFalse(Files.exists(saved.resolveSibling("qualevio_utils-1.4.0.jar.part")));
        // Retry with the right file: saved in mods/ through the .part file, which is gone after.
        Files.write(served, good);
        run("key ESCAPE", "key G");
        click("Download mod update (v1.4.0)");
        waitFor("Update downloaded. Restart Minecraft to apply");
        // The saved jar holds exactly the bytes that were served.
        assertArrayEquals(good, Files.readAllBytes(saved));
        assertFalse(Files.exists(saved.resolveSibling("qualevio_utils-1.4.0.jar.part")));
        // A reopened menu still reports that the download is waiting for a restart.
        assertTrue(run("key ESCAPE", "key G", "frame").contains("Downloaded — restart to apply"));
        run("key ESCAPE");
    }
}
