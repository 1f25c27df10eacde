// Stand-in for Minecraft's MultilineTextField.
package net.minecraft.client.gui.components;

public class MultilineTextField {
}
