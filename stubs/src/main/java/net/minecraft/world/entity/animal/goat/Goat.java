// Stand-in for Minecraft's Goat.
package net.minecraft.world.entity.animal.goat;

public class Goat {
}
