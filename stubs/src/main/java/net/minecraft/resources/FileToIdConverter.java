// Stand-in for Minecraft's FileToIdConverter.
package net.minecraft.resources;

public class FileToIdConverter {
}
