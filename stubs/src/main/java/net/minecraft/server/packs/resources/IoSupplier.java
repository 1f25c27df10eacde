// Stand-in for Minecraft's IoSupplier.
package net.minecraft.server.packs.resources;

public interface IoSupplier {
}
