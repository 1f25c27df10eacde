// Stand-in for Minecraft's GuiRenderer.
package net.minecraft.client.gui.render;

public class GuiRenderer {
}
