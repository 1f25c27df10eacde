/*
 * Checks gameplay against a joined server with and without the plugin. The first tick after
 * joining sends the version handshake, and PluginCompat gates features on the reported version.
 * Disconnecting resets every manager. With the plugin, far break, pick and place go out as
 * payloads, and the placement sync feature delays the client's rewind of a rejected placement.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServerGameplayTest extends WorldTest {

    @Test
    void pluginHandshakeThenDisconnectResetsEveryServerState() {
        run("join server 1.3.0");
        // The handshake payload goes out on the first tick after joining.
        assertTrue(run("tick").contains("server received qualevio:version VersionPayload[version=1.3.0]"));
        assertEquals("1.3.0", PluginCompat.pluginVersion());
        assertTrue(run("key N", "tick").contains("server received qualevio:noclip NoclipPayload[enabled=true]"));
        // B is the key whose state InfiniteReachManager holds. Log lines reach ConsoleManager even
        // with no console screen open.
        run("key B", "server log hello", "tick");
        assertTrue(ConsoleManager.snapshot().contains("hello"));
        run("disconnect");
        assertFalse(NoclipManager.enabled || NoclipManager.pluginPresent || InfiniteReachManager.enabled);
        assertNull(PluginCompat.pluginVersion());
    }

    @Test
    void featuresStayOffOnAServerWithoutThePlugin() {
        // Without the plugin, N and B enable nothing and no payload is sent.
        run("join server", "key N", "key B", "tick");
        assertFalse(NoclipManager.enabled || InfiniteReachManager.enabled);
        assertFalse(run("frame").contains("noclip.png"));
        assertEquals("server received nothing", run("server received"));
    }

    @Test
    void pluginVersionGates() {
        // 1.2.5-beta counts as below 1.3, and a bare "2" counts as at least 1.3.
        run("join server 1.2.5-beta", "tick");
        assertFalse(PluginCompat.pluginAtLeast(1, 3));
        run("disconnect", "join server 2", "tick");
        assertTrue(PluginCompat.pluginAtLeast(1, 3));
    }

    @Test
    void farBreakPickAndPlaceGoToThePluginAsPayloads() {
        // With No Block Update on, the block at z 20 is the target, and both payloads carry
        // noUpdate=true.
        run("join server 1.3.0", "tick", "key B", "tick", "give oak_door", "setblock 0 65 20 stone");
        toggleInMenu("No Block Update");
        assertTrue(run("aim 0.5 65.5 20", "click left").contains("BreakBlockPayload[pos=BlockPos{x=0, y=65, z=20}, noUpdate=true]"));
        assertTrue(run("click middle").contains("PickBlockPayload[pos=BlockPos{x=0, y=65, z=20}]"));
        // The door goes against the face toward the player, at z 19, with its placement state
        // computed on the client.
        assertTrue(run("click right").contains(
                "PlaceBlockPayload[pos=BlockPos{x=0, y=65, z=19}, blockState=minecraft:oak_door[facing=south,half=lower], noUpdate=true, offHand=false]"));
        // The client does not place the door itself, so z 19 stays air.
        assertTrue(run("tick", "block 0 65 19").endsWith("minecraft:air"));
    }

    @Test
    void placementSyncDefersTheRewindThreeTicks() {
        run("join server 1.3.0", "tick", "give stone 2", "aim 0.5 65 2.5");
        // Without the fix, the rejected stone is gone again right away.
        assertTrue(run("click right").startsWith("place minecraft:stone at 0 65 2"));
        assertTrue(run("block 0 65 2").endsWith("minecraft:air"));
        toggleInMenu("Block Disappear Fix");
        run("click right");
        // With the fix, the stone stays on the client for two ticks while the server reports air,
        // and it reverts on the third tick.
        assertTrue(run("tick 2", "block 0 65 2").endsWith("minecraft:stone (server: minecraft:air)"));
        assertTrue(run("tick", "block 0 65 2").endsWith("minecraft:air"));
        toggleInMenu("Block Disappear Fix");
    }
}
