// Stand-in for Minecraft's Sheep.
package net.minecraft.world.entity.animal.sheep;

public class Sheep {
}
