/*
 * Tests the version comparison in UpdateChecker and how the client reacts to the update list.
 * Before the game starts, prepareGameDir binds an HTTP server on a free local port that answers
 * every request with 503 and counts down a latch, then points the update endpoint property at it.
 * The second test waits on that latch, stops that server and starts an update server on the same
 * port, so the client's later checks find it at the address it already has.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import standin.updates.UpdateServer;
import standin.updates.UpdateServer.Release;

/** Version rules, an update site answering with an HTTP error, and a list with nothing newer. */
class UpdateRulesTest extends HostTest {
    static HttpServer failing;
    static final CountDownLatch failed = new CountDownLatch(1);

    static void prepareGameDir(Path dir) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the endpoint.
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            // Counted down after the exchange is closed, so a waiter knows the client has already
            // had its error.
            failed.countDown();
        });
        failing.start();
        System.setProperty("qualevio_utils.updateEndpoint",
                "http://127.0.0.1:" + failing.getAddress().getPort() + UpdateServer.LIST_PATH);
    }

    @Test
    void compareGoesBySegmentNumbersOnly() {
        assertTrue(UpdateChecker.compare("1.10.0", "1.9.9") > 0);
        // Missing segments count as zero, so 1.3 equals 1.3.0.
        assertEquals(0, UpdateChecker.compare("1.3", "1.3.0"));
        // A leading v and any suffix after - or + are ignored.
        assertEquals(0, UpdateChecker.compare("v1.3.0-beta.2", "1.3.0+build7"));
        assertEquals(0, UpdateChecker.compare("1.99999999999", "1.0")); // an overflowing segment counts as 0
    }

    @Test
    void httpErrorShowsNoUpdateAndALaterListWithNothingNewerNeither() throws Exception {
        // The client's first check at start must have reached the failing server within 5 s.
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        String menu = run("key G", "frame");
        // After the error the line shows only the running version and no server version.
        assertTrue(menu.contains("mod: v1.3.0 / server: none"), menu);
        assertNull(UpdateChecker.latestModFileName());
        // The site comes back on the same port: the menu asks again. Betas and older releases
        // are not offered, and the newest release equals the running version.
        int port = failing.getAddress().getPort();
        // Stopped with no delay so the port is free for the update server below.
        failing.stop(0);
        Path site = Files.createTempDirectory("update-site");
        try (UpdateServer server = UpdateServer.start(port, List.of(
                Release.of(UpdateTest.modJar(site, "1.2.0"), null, "release", "fabric"),
                Release.of(UpdateTest.modJar(site, "1.3.0"), null, "release", "fabric"),
                Release.of(UpdateTest.modJar(site, "1.9.0"), null, "beta", "fabric"),
                Release.of(UpdateTest.modJar(site, "1.9.1"), "1.3.0", "release", "paper")))) {
            // Polls up to 100 times at 50 ms, reopening the menu each round so it checks again,
            // until a latest file name is known.
            for (int i = 0; i < 100 && UpdateChecker.latestModFileName() == null; i++) {
                Thread.sleep(50);
                run("key ESCAPE", "key G");
            }
            // The newest fabric release offered is 1.3.0; the 1.9.0 beta is skipped.
            assertEquals("qualevio_utils-1.3.0.jar", UpdateChecker.latestModFileName());
            // Joining a server that reports 1.3.0 fills in the server side of the version line.
            menu = run("key ESCAPE", "join server 1.3.0", "key G", "tick", "frame");
            assertTrue(menu.contains("mod: v1.3.0 / server: v1.3.0"), menu);
            assertFalse(menu.contains("available") || menu.contains("Download mod update"), menu);
            run("key ESCAPE", "disconnect");
        }
    }
}
