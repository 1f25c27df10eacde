// Stand-in for Minecraft's ProjectionMatrixBuffer.
package net.minecraft.client.renderer;

public class ProjectionMatrixBuffer {
}
