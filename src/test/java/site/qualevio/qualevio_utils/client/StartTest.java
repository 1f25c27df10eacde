/*
 * Checks the client right after start on the title screen: thirteen key mappings under
 * key.qualevio_utils. and nine HUD elements are registered, the title screen shows the mod icon,
 * and G opens the mod menu, which Escape closes back to the title.
 */
package site.qualevio.qualevio_utils.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import org.junit.jupiter.api.Test;

class StartTest extends HostTest {

    @Test
    void clientComesUpWithKeysHudAndTitleIcon() {
        assertEquals(13, KeyMapping.all().stream().filter(k -> k.getName().startsWith("key.qualevio_utils.")).count());
        assertEquals(9, HudElementRegistry.elements().size());
        String title = run("frame");
        assertTrue(title.contains("text \"Multiplayer\""), title);
        assertTrue(title.contains("blit qualevio_utils:icon.png"), title);
    }

    @Test
    void menuKeyOnTitleScreenOpensMenu() {
        assertTrue(run("key G").contains("screen: Qualevio_utilsMenuScreen"));
        assertTrue(run("frame").contains("Noclip: OFF"));
        assertTrue(run("key ESCAPE").contains("screen: TitleScreen"));
    }
}
