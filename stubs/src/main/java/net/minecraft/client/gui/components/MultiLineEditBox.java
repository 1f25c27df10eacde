// Stand-in for Minecraft's MultiLineEditBox.
package net.minecraft.client.gui.components;

public class MultiLineEditBox {
}
