/*
 * Checks the server console through host inputs and the frames and messages they print. With a 1.2
 * plugin, the menu row and a bound console key open the console, which subscribes on open and
 * unsubscribes on close, mirrors server log lines and sends typed commands. With no plugin, or
 * with plugin 1.1, the menu explains why the console is unavailable and the console key opens
 * nothing.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The server console on a server with the plugin (1.2+), and its absence with an older or no plugin. */
class ConsoleTest extends WorldTest {

    @Test
    void consoleMirrorsTheServerLogAndSendsCommands() {
        run("join server 1.2", "key G", "tick");
        // Clicking the console row at 200,370 subscribes right away, and Escape sends the matching
        // unsubscribe.
        assertTrue(run("click 200 370").contains("ConsoleSubPayload[subscribe=true]"));      // the menu row
        assertTrue(run("key ESCAPE").contains("ConsoleSubPayload[subscribe=false]"));
        // The key slot at 310,370 opens key capture, C binds the key, and Escape leaves the menu.
        run("click 310 370", "key C", "key ESCAPE");                                          // bind the console key to C
        assertTrue(run("key C", "tick").contains("screen: ConsoleScreen"));
        // The first line is long enough to wrap, so the frame check finds its tail rather than its
        // start.
        run("server log [12:00:01 INFO]: Done (3.2s)! For help, type \"help\" and this line is long enough to be wrapped",
                "server log [12:00:02 WARN]: Can not keep up", "server log [12:00:03 ERROR]: Broken", "tick");
        String frame = run("frame");
        // Rows are 10 apart (43, 53, 63), and each log level is drawn in its own colour.
        assertTrue(frame.contains("text \"line is long enough to be wrapped\" 20,43 #ffd8d8d8"), frame);
        assertTrue(frame.contains("text \"[12:00:02 WARN]: Can not keep up\" 20,53 #ffffd24d"), frame);
        assertTrue(frame.contains("text \"[12:00:03 ERROR]: Broken\" 20,63 #ffff6b6b"), frame);
        // The leading slash typed in the input is dropped from the command that is sent.
        assertTrue(run("type /say hi", "key ENTER").contains("server received qualevio:console ConsoleCommandPayload[command=say hi]"));
        assertFalse(run("key ENTER").contains("server received"));                            // empty input sends nothing
        // UP recalls the last sent command into the input at 24,206, and DOWN past the newest
        // entry leaves the input empty.
        assertTrue(run("key UP", "frame").contains("text \"say hi\" 24,206"));
        assertTrue(run("key DOWN", "frame").contains("text \"\" 24,206"));
        // The Clear button at 300,210 empties the mirror until new output arrives.
        assertTrue(run("click 300 210", "frame").contains("No output yet."));                  // Clear
        assertTrue(run("key ESCAPE").contains("ConsoleSubPayload[subscribe=false]"));
    }

    @Test
    void consoleAndServerRowsStayOffWithoutASuitablePlugin() {
        // A server joined with no version has no plugin.
        String frame = run("join server", "key G", "tick", "click 200 370", "frame");
        // Noclip's row at y 72 is disabled, while entity x-ray's row at y 216 stays enabled.
        assertTrue(frame.contains("sprite minecraft:widget/button_disabled 101,72"), frame);  // noclip needs the plugin
        assertTrue(frame.contains("sprite minecraft:widget/button 101,216"), frame);          // entity x-ray does not
        assertTrue(frame.contains("qualevioUtils server-side plugin required."), frame);
        run("key ESCAPE", "disconnect");
        frame = run("join server 1.1", "key G", "tick", "click 200 370", "frame");
        assertTrue(frame.contains("Server plugin v1.1 is too old; console needs v1.2+."), frame);
        // Binding J still works in the menu, but with plugin 1.1 the key opens no screen and sends
        // no subscribe.
        run("click 310 370", "key J", "key ESCAPE");
        run("key J", "tick");                                                                   // the console key does nothing
        assertEquals("screen: none", game.status());
        assertFalse(run("server received").contains("console_sub"));
    }
}
