// Stand-in for Fabric Loader's ModOrigin.
package net.fabricmc.loader.api.metadata;

public interface ModOrigin {
}
