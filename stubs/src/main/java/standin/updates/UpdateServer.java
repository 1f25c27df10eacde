// Stand-in for the mod's update site: lists the jars it is given as versions and serves them.
package standin.updates;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UpdateServer implements AutoCloseable {
    /** Path of the version list; jars are served under /files/NAME. */
    public static final String LIST_PATH = "/version";
    private static final Pattern VERSION_IN_NAME = Pattern.compile("^.*?-(\\d[^/]*)\\.jar$");

    /** One listed version with one primary file; the hash is taken when the release is made. */
    public record Release(Path jar, String version, String type, List<String> loaders, String sha512) {
        public static Release of(Path jar, String version, String type, String... loaders) throws IOException {
            if (version == null) {
                Matcher m = VERSION_IN_NAME.matcher(jar.getFileName().toString());
                if (!m.matches()) throw new IllegalArgumentException("no version in file name " + jar);
                version = m.group(1);
            }
            return new Release(jar, version, type, List.of(loaders), UpdateServer.sha512(Files.readAllBytes(jar)));
        }
    }

    private final HttpServer http;
    private final List<Release> releases;

    private UpdateServer(HttpServer http, List<Release> releases) {
        this.http = http;
        this.releases = releases;
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts answering. */
    public static UpdateServer start(int port, List<Release> releases) throws IOException {
        UpdateServer server = new UpdateServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), releases);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address to give the mod in -Dqualevio_utils.updateEndpoint. */
    public String endpoint() {
        return base() + LIST_PATH;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json";
        if (path.equals(LIST_PATH)) {
            body = list().toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/")) {
            for (Release r : releases) {
                if (path.substring(7).equals(r.jar().getFileName().toString())) {
                    body = Files.readAllBytes(r.jar()); // read now, so a changed file no longer matches its hash
                    type = "application/java-archive";
                }
            }
        }
        System.out.println("update server: GET " + path + " -> " + (body == null ? 404 : 200));
        try (OutputStream out = exchange.getResponseBody()) {
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }

    private JsonArray list() {
        JsonArray versions = new JsonArray();
        for (Release r : releases) {
            JsonObject file = new JsonObject();
            String name = r.jar().getFileName().toString();
            file.addProperty("url", base() + "/files/" + name);
            file.addProperty("filename", name);
            file.addProperty("primary", true);
            JsonObject hashes = new JsonObject();
            hashes.addProperty("sha512", r.sha512());
            file.add("hashes", hashes);
            JsonArray files = new JsonArray();
            files.add(file);
            JsonArray loaders = new JsonArray();
            r.loaders().forEach(loaders::add);
            JsonObject v = new JsonObject();
            v.addProperty("version_number", r.version());
            v.addProperty("version_type", r.type());
            v.add("loaders", loaders);
            v.add("files", files);
            versions.add(v);
        }
        return versions;
    }

    static String sha512(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Args: [--port N] then per jar [--version V] [--type release|beta|alpha] [--loaders a,b] JAR ...
     * The version defaults to the file name's (NAME-VERSION.jar); type and loaders carry over to
     * the next jars (defaults: release, fabric).
     */
    public static void main(String[] args) throws IOException {
        int port = 0;
        String version = null;
        String type = "release";
        String[] loaders = {"fabric"};
        List<Release> releases = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--version" -> version = args[++i];
                case "--type" -> type = args[++i];
                case "--loaders" -> loaders = args[++i].split(",");
                default -> {
                    releases.add(Release.of(Path.of(args[i]), version, type, loaders));
                    version = null;
                }
            }
        }
        UpdateServer server = start(port, releases);
        for (Release r : releases) {
            System.out.println(r.version() + " " + r.type() + " " + Arrays.toString(r.loaders().toArray()) + " " + r.jar());
        }
        System.out.println("java ... -Dqualevio_utils.updateEndpoint=" + server.endpoint() + " net.minecraft.client.main.Main ...");
    }
}
