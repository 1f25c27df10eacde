// Stand-in for Minecraft's MultiPackResourceManager.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;

/** Resources from a list of packs; a later pack overrides the same file of an earlier one. */
public class MultiPackResourceManager implements ResourceManager {
    private final List<PackResources> packs;

    public MultiPackResourceManager(List<PackResources> packs) {
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<InputStream> supplier = packs.get(i).getResource(id);
            if (supplier != null) return Optional.of(new Resource(packs.get(i), supplier));
        }
        return Optional.empty();
    }

    @Override
    public Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter) {
        Map<Identifier, Resource> result = new TreeMap<>(Comparator.comparing(Identifier::toString));
        for (PackResources pack : packs) {
            pack.listResources(directory, (id, supplier) -> {
                if (filter.test(id)) result.put(id, new Resource(pack, supplier));
            });
        }
        return result;
    }
}
