// Stand-in for Minecraft's PathPackResources.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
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

    /** The pack rooted where the class path holds {@code marker} (e.g. "assets/qualevio_utils/lang/en_us.json"). */
    public static PathPackResources fromClasspath(String packId, String marker) {
        URL url = PathPackResources.class.getClassLoader().getResource(marker);
        if (url == null) throw new IllegalArgumentException("Not on the class path: " + marker);
        try {
            Path file;
            try {
                file = Path.of(url.toURI());
            } catch (FileSystemNotFoundException e) {
                file = FileSystems.newFileSystem(url.toURI(), Map.of()).provider().getPath(url.toURI());
            }
            Path rootDir = file;
            for (String ignored : marker.split("/")) rootDir = rootDir.getParent();
            return new PathPackResources(packId, rootDir == null ? file.getRoot() : rootDir);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot open pack " + packId, e);
        }
    }

    @Override
    public String packId() {
        return packId;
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
