// Stand-in for Fabric Loader's loader implementation: mods come from fabric.mod.json on the classpath.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class FabricLoaderImpl implements FabricLoader {
    private static FabricLoaderImpl instance;

    private final Path gameDir;
    private final Map<String, LoadedMod> mods;
    private final Map<String, Object> entrypointObjects = new HashMap<>();

    private FabricLoaderImpl(Path gameDir, Map<String, LoadedMod> mods) {
        this.gameDir = gameDir;
        this.mods = mods;
    }

    public static synchronized FabricLoader launch(Path gameDir) {
        Path dir = gameDir.toAbsolutePath().normalize();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        instance = new FabricLoaderImpl(dir, LoadedMod.readAll(FabricLoaderImpl.class.getClassLoader()));
        return instance;
    }

    public static synchronized FabricLoader instance() {
        // Launches with a "run" game dir when nothing was launched; in Fabric Loader the instance
        // is set up before any mod runs.
        return instance != null ? instance : launch(Path.of("run"));
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (LoadedMod mod : mods.values()) {
            for (String value : mod.entrypoints().getOrDefault(key, List.of())) {
                Object object = entrypointObjects.get(value);
                if (object == null) {
                    object = create(value);
                    entrypointObjects.put(value, object);
                }
                result.add(type.cast(object));
            }
        }
        return result;
    }

    // "pkg.Class" is instantiated with its no-argument constructor.
    private static Object create(String value) {
        try {
            // Fabric Loader also takes Class::field and Class::method values and language
            // adapters; here such a value fails with IllegalStateException.
            return Class.forName(value, true, FabricLoaderImpl.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + value, e);
        }
    }
}
