// Stand-in for Minecraft's VillagerProfession.
package net.minecraft.world.entity.npc.villager;

public class VillagerProfession {
}
