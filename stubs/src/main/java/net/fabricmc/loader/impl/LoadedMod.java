// Stand-in for Fabric Loader's mod container: one fabric.mod.json found on the classpath.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public record LoadedMod(String id, String version, Path path, Map<String, List<String>> entrypoints, List<String> mixins)
        implements ModContainer, ModMetadata, ModOrigin {

    // Every fabric.mod.json on the class path, by mod id (the first copy of an id wins).
    public static Map<String, LoadedMod> readAll(ClassLoader loader) {
        Map<String, LoadedMod> mods = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                LoadedMod mod = read(url);
                mods.putIfAbsent(mod.id(), mod);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    private static LoadedMod read(URL url) throws IOException, URISyntaxException {
        JsonObject json;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                entrypoints.put(e.getKey(), names(e.getValue()));
            }
        }
        List<String> mixins = json.has("mixins") ? names(json.get("mixins")) : List.of();
        Path path = url.getProtocol().equals("jar")
                ? Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())
                : Path.of(url.toURI()).getParent();
        return new LoadedMod(json.get("id").getAsString(), json.get("version").getAsString(), path, entrypoints, mixins);
    }

    // A list of plain strings.
    private static List<String> names(JsonElement array) {
        List<String> names = new ArrayList<>();
        // Each item must be a plain string here, or getAsString throws; Fabric Loader also accepts
        // objects, such as an entrypoint with an adapter and a value, or a mixin config with an
        // environment.
        for (JsonElement item : array.getAsJsonArray()) {
            names.add(item.getAsString());
        }
        return names;
    }

    @Override
    public ModMetadata getMetadata() {
        return this;
    }

    @Override
    public ModOrigin getOrigin() {
        return this;
    }

    @Override
    public Version getVersion() {
        return () -> version;
    }

    @Override
    public Kind getKind() {
        // Always PATH here; Fabric Loader reports NESTED for a mod loaded from a jar inside
        // another mod's jar.
        return Kind.PATH;
    }

    @Override
    public List<Path> getPaths() {
        return List.of(path);
    }
}
