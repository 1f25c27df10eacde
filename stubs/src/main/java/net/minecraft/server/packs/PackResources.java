// Stand-in for Minecraft's PackResources.
package net.minecraft.server.packs;

public interface PackResources {
}
