/*
 * Checks freecam with F written into options.txt before the game starts. While freecam is on, only
 * the camera flies, turns and changes speed, and the player stays where it was. Escape leaves
 * without moving the player. Pressing F again moves the player, through the integrated server in
 * singleplayer and through a TeleportPayload on a plugin server.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Freecam, bound to F in options.txt: the camera flies and looks on its own; leaving moves the player or not. */
class FreecamTest extends WorldTest {

    /**
     * HostTest finds this method by name and calls it before launch, so the binding is read at
     * start.
     */
    static void prepareGameDir(Path dir) throws Exception {
        Files.writeString(dir.resolve("options.txt"), "key_key.qualevio_utils.freecam:key.keyboard.f\n");
    }

    @Test
    void cameraFliesLooksAndSpeedsUpWhileThePlayerStaysThenEscLeaves() {
        run("join singleplayer");
        assertTrue(run("key F", "tick").contains("overlay: Freecam tp enabled"));
        run("hold W", "tick 10", "release W", "turn 600 0");
        // The scroll changes only the freecam speed, so the hotbar's extra slot stays unselected.
        assertTrue(run("scroll 1").contains("overlay: Freecam speed: 0.65"));
        assertFalse(ModIconSlotManager.extraSlotSelected);
        String frame = run("hold SPACE", "tick 2", "release SPACE", "frame");
        // The camera reached z 6.00 after 10 ticks of W and rose under SPACE, and the turn gave
        // yaw 90. No hand line is drawn while freecam is on.
        assertTrue(frame.contains("level seen from 0.50 67.92 6.00 yaw 90.0 pitch 0.0"), frame);
        assertTrue(frame.lines().noneMatch("hand"::equals), frame);
        assertTrue(run("player").startsWith("player at 0.50 65.00 0.50, yaw 0.0 pitch 0.0"));
        // Escape leaves freecam without opening the pause screen. The view goes back to the
        // player's eyes at 66.62, and the hand is drawn again.
        String esc = run("key ESCAPE");
        assertTrue(esc.contains("overlay: Freecam tp disabled") && !esc.contains("screen:"), esc);
        assertTrue(run("frame").contains("level seen from 0.50 66.62 0.50 yaw 0.0 pitch 0.0\nhand"));
        assertTrue(run("player").startsWith("player at 0.50 65.00 0.50"));
    }

    @Test
    void leavingInSingleplayerMovesThePlayerAndTheServerPlayerToTheCamera() {
        run("join singleplayer", "key F", "tick", "hold W", "tick 4", "release W");
        assertTrue(run("key F", "tick").contains("overlay: Teleported"));
        // Four ticks of W carried the camera to z 2.70. The player is there one tick later, and
        // the server-side player matches it.
        assertTrue(run("tick", "player").startsWith("player at 0.50 65.00 2.70"));
        ServerPlayer server = game.client().getSingleplayerServer().player();
        assertEquals(2.7, server.getZ(), 1e-9);
        assertEquals(65.0, server.getY(), 1e-9);
    }

    @Test
    void leavingOnAPluginServerAsksThePluginToTeleport() {
        run("join server 1.3.0", "tick", "key F", "tick", "hold W", "tick 2", "release W");
        // Two ticks of W give z 1.6, and the fields print in the record's order.
        assertTrue(run("key F", "tick").contains(
                "server received qualevio:teleport TeleportPayload[x=0.5, y=65.0, z=1.6, yaw=0.0, pitch=0.0]"));
    }
}
