// Stand-in for Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    // Host side: reads every fabric.mod.json on the classpath and sets the game dir.
    static FabricLoader launch(Path gameDir) {
        return FabricLoaderImpl.launch(gameDir);
    }

    static FabricLoader getInstance() {
        return FabricLoaderImpl.instance();
    }

    Path getGameDir();

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
