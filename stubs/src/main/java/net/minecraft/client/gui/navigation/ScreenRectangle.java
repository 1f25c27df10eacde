// Stand-in for Minecraft's ScreenRectangle.
package net.minecraft.client.gui.navigation;

public class ScreenRectangle {
}
