// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

/**
 * Holds no registry key, unlike Minecraft's TagKey, which pairs a registry with the id.
 */
public record TagKey<T>(Identifier location) {
    public static <T> TagKey<T> create(Identifier location) {
        return new TagKey<>(location);
    }

    @Override
    public String toString() {
        return "#" + location;
    }
}
