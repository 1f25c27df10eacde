// Stand-in for Minecraft's Whence.
package net.minecraft.client.gui.components;

public enum Whence {
}
