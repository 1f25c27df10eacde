// Stand-in for Minecraft's Villager.
package net.minecraft.world.entity.npc.villager;

public class Villager {
}
