// Stand-in for Minecraft's Projection.
package net.minecraft.client.renderer;

public class Projection {
}
