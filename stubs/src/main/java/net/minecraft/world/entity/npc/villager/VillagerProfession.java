// Stand-in for Minecraft's VillagerProfession.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.network.chat.Component;

public record VillagerProfession(Component name) {
}
