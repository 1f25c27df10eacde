// Stand-in for Minecraft's en_us language table, read by translatable Components.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** Keys the stand-ins themselves show, plus every assets/NS/lang/en_us.json found on the classpath. */
final class Translations {
    private static Map<String, String> table;

    private Translations() {
    }

    static synchronized String get(String key) {
        // Built once, on the first lookup: the four built-in keys, then every en_us.json found,
        // and never reloaded, unlike Minecraft's language table.
        if (table == null) {
            table = new HashMap<>(Map.of(
                    "menu.multiplayer", "Multiplayer",
                    "menu.returnToGame", "Back to Game",
                    "gui.done", "Done",
                    "gui.cancel", "Cancel"));
            try {
                loadClasspath();
            } catch (Exception ignored) {
                // A classpath that cannot be listed leaves only the built-in keys.
            }
        }
        return table.getOrDefault(key, key);
    }

    private static void loadClasspath() throws Exception {
        ClassLoader loader = Translations.class.getClassLoader();
        Enumeration<URL> roots = loader.getResources("assets");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("file")) {
                Path dir = Path.of(root.toURI());
                try (Stream<Path> namespaces = Files.list(dir)) {
                    for (Path ns : namespaces.toList()) {
                        Path lang = ns.resolve("lang").resolve("en_us.json");
                        if (Files.isRegularFile(lang)) {
                            try (InputStream in = Files.newInputStream(lang)) {
                                read(in);
                            }
                        }
                    }
                }
            } else if (root.getProtocol().equals("jar")) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (JarEntry entry : jar.stream().toList()) {
                    if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            read(in);
                        }
                    }
                }
            }
        }
    }

    private static void read(InputStream in) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            // A key in several files keeps the last value read; a non-string value throws, which
            // stops loading but keeps entries already added.
            table.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
