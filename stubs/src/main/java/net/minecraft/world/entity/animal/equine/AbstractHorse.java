// Stand-in for Minecraft's AbstractHorse.
package net.minecraft.world.entity.animal.equine;

public class AbstractHorse {
}
