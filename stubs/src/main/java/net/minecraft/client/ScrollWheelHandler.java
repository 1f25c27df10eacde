// Stand-in for Minecraft's ScrollWheelHandler.
package net.minecraft.client;

public class ScrollWheelHandler {
}
