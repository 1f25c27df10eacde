// Stand-in for Minecraft's PostChain.
package net.minecraft.client.renderer;

public class PostChain {
}
