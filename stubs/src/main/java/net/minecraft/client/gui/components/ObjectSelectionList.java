// Stand-in for Minecraft's ObjectSelectionList.
package net.minecraft.client.gui.components;

public class ObjectSelectionList {
}
