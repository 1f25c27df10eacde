// Stand-in for Minecraft's Gui (the screen holder behind mc.gui).
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;
    public final Hud hud = new Hud();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Closes the old screen and opens the new one; null closes (back to the title without a world). */
    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        // Null with a world always just closes here; Minecraft opens the death screen while the
        // player is dead.
        if (next == null && minecraft.level == null) {
            next = new TitleScreen();
        }
        screen = next;
        if (next != null) {
            initScreen(next);
        }
        minecraft.syncHeldKeys();
    }

    public void initScreen(Screen next) {
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        next.init(minecraft, width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, next, width, height);
    }
}
