// Stand-in for Minecraft's Fox.
package net.minecraft.world.entity.animal.fox;

public class Fox {
}
