// Stand-in for Minecraft's MouseHandler.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;

/** The mouse wheel: scrolls the open screen, or steps the hotbar selection in the world. */
public class MouseHandler {
    private static final int HOTBAR_SIZE = 9;
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onScroll(double scrollY) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            // Horizontal scroll is always 0 here, unlike Minecraft.
            screen.mouseScrolled(minecraft.mouseX, minecraft.mouseY, 0, scrollY);
        } else if (minecraft.player != null) {
            Inventory inventory = minecraft.player.getInventory();
            inventory.setSelectedSlot(ScrollWheelHandler.getNextScrollWheelSelection(scrollY, inventory.getSelectedSlot(), HOTBAR_SIZE));
        }
    }
}
