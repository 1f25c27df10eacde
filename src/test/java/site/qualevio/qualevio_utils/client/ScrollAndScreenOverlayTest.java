/*
 * Covers the extra mod-icon slot that the hotbar scroll can reach and the entity data box drawn
 * over an open screen. nextScrollSelection is called both through the game's scroll and directly,
 * and extraSlotSelected is static state carried between calls, so the order of the assertions
 * matters.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The scroll wheel's extra mod-icon slot, and the entity data box drawn over an open screen. */
class ScrollAndScreenOverlayTest extends WorldTest {

    @Test
    void scrollingPastTheHotbarSelectsTheModSlotAndAClickOpensTheMenu() {
        run("join singleplayer");
        // From slot 0, one scroll step selects the extra slot, which draws the selection sprite
        // and click.png; a left click then opens the menu and deselects the slot.
        String frame = run("scroll 1", "frame");
        assertTrue(frame.contains("sprite minecraft:hud/hotbar_selection") && frame.contains("blit qualevio_utils:click.png"), frame);
        assertTrue(run("click left").contains("screen: Qualevio_utilsMenuScreen"));
        assertFalse(ModIconSlotManager.extraSlotSelected);
    }

    @Test
    void extraSlotWrapsInGoesOnToTheFarEndOrBack() {
        // A positive scroll lowers the index: 1 from slot 3 gives 2. Then -1 from slot 8 keeps 8
        // but selects the extra slot.
        assertEquals(2, ModIconSlotManager.nextScrollSelection(1, 3, 9));
        assertEquals(8, ModIconSlotManager.nextScrollSelection(-1, 8, 9));
        assertTrue(ModIconSlotManager.extraSlotSelected);
        // From the extra slot, -3 lands on 0 and clears the flag.
        assertEquals(0, ModIconSlotManager.nextScrollSelection(-3, 8, 9));
        assertFalse(ModIconSlotManager.extraSlotSelected);
        // +1 from slot 0 enters the extra slot from the other side, and -1 returns to 0.
        ModIconSlotManager.nextScrollSelection(1, 0, 9);                 // in again, from the other end
        assertEquals(0, ModIconSlotManager.nextScrollSelection(-1, 0, 9));
        assertFalse(ModIconSlotManager.extraSlotSelected);
    }

    @Test
    void entityDataItemTooltipsShowOverAnOpenScreen() {
        run("join singleplayer");
        toggleInMenu("Entity Data");
        // Escape opens a screen while the villager is aimed at, so the box is drawn over that
        // screen.
        String frame = run("summon villager 0.5 65 3.5 mainhand=diamond_sword offhand=diamond_sword damage=40", "aim 0.5 66 3.5", "key ESCAPE", "frame");
        Matcher item = Pattern.compile("item minecraft:diamond_sword (\\d+),(\\d+)").matcher(frame);
        assertTrue(item.find() && !frame.contains("tooltip"), frame);
        // The point is 2 px inside the mainhand icon, and the tooltip is drawn at that mouse
        // point.
        String at = (Integer.parseInt(item.group(1)) + 2) + " " + (Integer.parseInt(item.group(2)) + 2);
        frame = run("click " + at, "frame");
        assertTrue(frame.contains("tooltip \"Diamond Sword\" " + at.replace(' ', ',')), frame);
        // 20 px to the right is the offhand icon, showing durability 1561 - 40 = 1521.
        frame = run("click " + (Integer.parseInt(item.group(1)) + 20) + " " + (Integer.parseInt(item.group(2)) + 2), "frame");
        assertTrue(frame.contains("tooltip \"Diamond Sword\\nDurability: 1521 / 1561\""), frame);  // the damaged offhand sword
        run("key ESCAPE");
        // Switches Entity Data back off.
        toggleInMenu("Entity Data");
    }
}
