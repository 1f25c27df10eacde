/*
 * Checks gameplay toggles in a singleplayer world by sending commands to the running client and
 * reading back positions, blocks, frames and server entities. Each test joins the world again
 * first. Features are flipped with their keys (N, V, B, X) or through toggleInMenu, and results
 * are read through playerCoord, the block, player and frame commands, and the private dropped
 * helper, which counts item entities on the integrated server. Several tests switch their feature
 * off at the end so it does not carry into the next test.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SingleplayerGameplayTest extends WorldTest {

    @BeforeEach
    void join() {
        run("join singleplayer");
    }

    @Test
    void noclipWalksThroughAWallAndIsNeverInOne() {
        // Two stacked stones at z 3 block the walk, so without noclip the player stops short of z
        // 2.8.
        run("setblock 0 65 3 stone", "setblock 0 66 3 stone", "hold W", "tick 20", "release W");
        assertTrue(playerCoord(2) < 2.8);
        run("key N", "tick");
        // N turns noclip on, and the HUD then draws the noclip icon.
        assertTrue(run("frame").contains("blit qualevio_utils:noclip.png"));
        run("hold W", "tick 20", "release W", "tick 10");
        // Flooring gives the block column the player reached beyond the wall.
        int z = (int) Math.floor(playerCoord(2));
        assertTrue(z > 3);
        // Stone set at y 66 in the player's own column; with noclip on the player is not reported
        // as in a wall, and the overlap is reported only after N switches noclip off.
        run("setblock 0 66 " + z + " stone", "tick 20");
        assertFalse(run("player").contains("in a wall"));
        run("key N", "tick");
        assertTrue(run("player").contains("in a wall"));
    }

    @Test
    void descendTapsStackAndStopAtTheTargetHoldingFallsThroughFloors() {
        // With noclip on, two taps of V each lower the target, and after 60 ticks the player rests
        // exactly at y 63.
        run("key N", "tick", "key V", "key V", "tick 60");
        assertEquals(63.0, playerCoord(1));
        // Holding V keeps descending past the ground into the blocks below, ending lower than y
        // 58.
        run("hold V", "tick 30", "release V");
        assertTrue(playerCoord(1) < 58);
    }

    @Test
    void infiniteReachBreaksPicksAndPlacesFarDoorsAndBeds() {
        run("give red_bed", "give oak_door", "setblock 0 65 20 oak_door");
        // The door at z 20 is out of normal reach, so aiming at it finds no target until B turns
        // on infinite reach.
        assertTrue(run("aim 0.5 65.5 20").endsWith("target: none"));
        run("key B", "tick");
        assertTrue(run("aim 0.5 65.5 20").contains("target: minecraft:oak_door[facing=north,half=lower] at 0 65 20"));
        // A far right click places the whole bed: foot at z 10, head at z 11, facing south.
        run("aim 0.5 65 10.5", "click right", "tick");
        assertTrue(run("block 0 65 10").endsWith("minecraft:red_bed[facing=south,part=foot]"));
        assertTrue(run("block 0 65 11").endsWith("minecraft:red_bed[facing=south,part=head]"));
        // Breaking the head half removes the bed and drops exactly one bed item, not one per half.
        run("click left", "tick");
        assertTrue(run("block 0 65 11").endsWith("minecraft:air"));
        assertEquals(1, dropped(Items.RED_BED));
        // A middle click on the far door picks it into hotbar slot 1.
        run("aim 0.5 65.5 20", "click middle", "tick");
        assertTrue(run("player").endsWith("slot 1: 1 minecraft:oak_door"));
        run("aim 0.5 65 15.5", "click right", "tick");
        assertTrue(run("block 0 66 15").endsWith("minecraft:oak_door[facing=south,half=upper]"));
        // Breaking the lower half also clears the upper half, again dropping one door.
        run("click left", "tick");
        assertTrue(run("block 0 65 15").endsWith("minecraft:air") && run("block 0 66 15").endsWith("minecraft:air"));
        assertEquals(1, dropped(Items.OAK_DOOR));
    }

    /** How many of the item lie dropped in the server's world. */
    private static long dropped(Item item) {
        // Counts on the server's overworld rather than the client level, since dropped items are
        // spawned by the server.
        return game.client().getSingleplayerServer().overworld().entities().stream()
                .filter(e -> e instanceof ItemEntity drop && drop.getItem().getItem() == item).count();
    }

    @Test
    void noBlockUpdateBreakLeavesTheTorchAbove() {
        // Control case: a normal creative break of the stone pops the torch standing on it.
        run("gamemode creative", "setblock 2 65 0 stone", "setblock 2 66 0 torch", "aim 2 65.5 0.5", "click left", "tick 2");
        assertTrue(run("block 2 66 0").endsWith("minecraft:air"));
        toggleInMenu("No Block Update");
        // Gone on the tick the server takes the break, never shown again.
        run("setblock 2 65 0 stone", "setblock 2 66 0 torch", "tick", "click left", "tick");
        // With No Block Update on, the stone is broken but the torch above stays.
        assertTrue(run("block 2 65 0").endsWith("minecraft:air"));
        assertTrue(run("block 2 66 0").endsWith("minecraft:torch"));
    }

    @Test
    void theServerRefusesABlockInThePlayerOrAMobAsTheClientDoes() {
        // The first right click tries to put stone where the player stands.
        run("give stone 2", "summon sheep 0.5 65 -2.5", "setblock 1 65 -3 stone", "aim 0.5 65 0.5", "click right");
        // The second aims at the side of the stone at z -3 so the new block would go where the
        // sheep stands; neither placement happens.
        run("aim 1 65.5 -2.02", "click right", "tick");
        assertTrue(run("block 0 65 0").endsWith("minecraft:air") && run("block 0 65 -3").endsWith("minecraft:air"));
    }

    @Test
    void noPlaceRestrictionsPlacesWhereVanillaRefuses() {
        run("setblock 2 67 0 stone", "setblock 0 65 2 crafting_table", "give torch 2");
        // Without the toggle, a torch is refused beside the stone at y 67, and a right click on
        // the crafting table uses the table.
        assertTrue(run("aim 2 67.5 0.5", "click right").startsWith("cannot place minecraft:torch at 1 67 0"));
        assertTrue(run("aim 0.5 65.5 2", "click right").startsWith("used minecraft:crafting_table"));
        toggleInMenu("No Place Restrictions");
        // With No Place Restrictions on, the same click on the table places a torch against it at
        // z 1, and the refused spot now takes one.
        run("click right", "tick");
        assertTrue(run("block 0 65 1").endsWith("minecraft:torch"));
        run("aim 2 67.5 0.5", "click right", "tick");
        assertTrue(run("block 1 67 0").endsWith("minecraft:torch"));
    }

    @Test
    void entityXrayDrawsEntitiesThroughWalls() {
        run("summon sheep 0.5 65 3.5");
        // By default the sheep is drawn with normal depth testing.
        assertTrue(run("frame").contains("entity Sheep 0.5,65.0,3.5 minecraft:pipeline/entity_cutout depth LESS_THAN_OR_EQUAL cull false"));
        run("key X", "tick");
        String frame = run("frame");
        // With X on, entity_cutout draws always pass the depth test so the sheep shows through
        // walls, culling is on, and an icon is blitted.
        assertTrue(frame.contains("entity_cutout depth ALWAYS_PASS cull true"), frame);
        assertTrue(frame.contains("blit qualevio_utils:entityxray.png"), frame);
        // X again switches xray off for later tests.
        run("key X", "tick");
    }

    @Test
    void invisibleSightShowsInvisibleMobsToThisPlayerOnly() {
        run("summon sheep 0.5 65 3.5 invisible=true");
        // An invisible sheep is not drawn until Invisible Sight is on.
        assertFalse(run("frame").contains("entity Sheep"));
        toggleInMenu("Invisible Sight");
        assertTrue(run("frame").contains("entity Sheep"));
        Entity sheep = game.client().level.entities().stream().filter(e -> e instanceof Sheep).findFirst().orElseThrow();
        // To another player the sheep is still invisible, so the feature only changes what this
        // client draws.
        assertTrue(sheep.isInvisibleTo(new RemotePlayer(game.client().level, UUID.randomUUID(), "Other")));
        toggleInMenu("Invisible Sight");
    }

    @Test
    void entityDataBoxShowsTheMobThenHoldsAndFades() throws InterruptedException {
        toggleInMenu("Entity Data");
        // Aiming at a summoned player shows its name, ping and game mode.
        String player = run("summon player 3.5 65 3.5 latency=42 gamemode=creative", "aim 3.5 66 3.5", "frame");
        assertTrue(player.contains("text \"Player2\"") && player.contains("text \"Ping: 42 ms\"") && player.contains("text \"Mode: Creative\""), player);
        run("summon sheep 0.5 65 3.5 color=red sheared=true health=7");
        String box = run("aim 0.5 65.8 3.5", "frame");
        assertTrue(box.contains("text \"Sheep\"") && box.contains("text \"Wool: red, sheared\""), box);
        // A health of 7 is drawn with a half heart sprite.
        assertTrue(box.contains("sprite minecraft:hud/heart/half"), box);
        // After looking away, the box is still drawn.
        assertTrue(run("aim 0.5 80 -5", "frame").contains("text \"Sheep\" "));
        // Waiting 2.6 s lets the held box fade out.
        Thread.sleep(2600);
        assertFalse(run("frame").contains("text \"Sheep\""));
        toggleInMenu("Entity Data");
    }
}
