// Stand-in for Minecraft's PathPackResources.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

/** A pack whose files are {@code <root>/assets/<namespace>/<path>} (a directory or a jar's root). */
public class PathPackResources implements PackResources {
    private final String packId;
    private final Path root;

    public PathPackResources(String packId, Path root) {
        this.packId = packId;
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> getResource(Identifier id) {
        Path file = root.resolve("assets").resolve(id.getNamespace()).resolve(id.getPath());
        return Files.isRegularFile(file) ? IoSupplier.create(file) : null;
    }

    @Override
    public void listResources(String directory, BiConsumer<Identifier, IoSupplier<InputStream>> output) {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) return;
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path namespaceDir : namespaces.filter(Files::isDirectory).toList()) {
                String namespace = namespaceDir.getFileName().toString().replace("/", "");
                Path dir = namespaceDir.resolve(directory);
                if (!Files.isDirectory(dir)) continue;
                List<Path> files;
                try (Stream<Path> walk = Files.walk(dir)) {
                    files = walk.filter(Files::isRegularFile).sorted().toList();
                }
                for (Path file : files) {
                    String path = namespaceDir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                    Identifier id = Identifier.tryBuild(namespace, path);
                    if (id != null) output.accept(id, IoSupplier.create(file));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String toString() {
        return packId;
    }
}
