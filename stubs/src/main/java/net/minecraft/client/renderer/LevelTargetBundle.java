// Stand-in for Minecraft's LevelTargetBundle.
package net.minecraft.client.renderer;

public class LevelTargetBundle {
}
