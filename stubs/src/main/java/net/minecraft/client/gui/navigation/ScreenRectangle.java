// Stand-in for Minecraft's ScreenRectangle.
package net.minecraft.client.gui.navigation;

/**
 * Minecraft's record holds a ScreenPosition instead of left and top.
 */
public record ScreenRectangle(int left, int top, int width, int height) {
    public int bottom() {
        return top + height;
    }
}
