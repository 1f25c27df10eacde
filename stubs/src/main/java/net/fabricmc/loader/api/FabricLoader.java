// Stand-in for Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

public interface FabricLoader {
}
