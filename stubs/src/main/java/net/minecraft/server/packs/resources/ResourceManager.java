// Stand-in for Minecraft's ResourceManager.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** The top-most pack's copy of the file. */
    Optional<Resource> getResource(Identifier id);

    /** Every file under {@code directory/} (in any namespace) whose id passes the filter, sorted by id. */
    Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter);
}
