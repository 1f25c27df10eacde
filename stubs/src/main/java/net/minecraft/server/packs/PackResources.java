// Stand-in for Minecraft's PackResources.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.function.BiConsumer;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources {
    /** The file's opener, or null if this pack does not have it. */
    IoSupplier<InputStream> getResource(Identifier id);

    /** Hands every file under {@code directory/} (any namespace) to the output. */
    void listResources(String directory, BiConsumer<Identifier, IoSupplier<InputStream>> output);
}
