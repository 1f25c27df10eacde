/*
 * Fetches a JSON list of published versions on a background thread and finds the highest release
 * version built for the fabric loader and for any of the plugin loaders. It also records the
 * download URL, file name and SHA-512 of the newest fabric build. Results live in volatile static
 * fields that the HTTP callback writes and any thread reads. modUpdate and pluginUpdate compare
 * these against the running versions and return null until a check has succeeded. A failed or
 * non-200 check leaves succeeded false, so a later checkAsync call tries again.
 */
package site.qualevio.qualevio_utils.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Locale;
import java.util.Set;

public final class UpdateChecker {

    private static final String MODRINTH_PROJECT = "deforceutils";
    /** The version list; the system property {@code qualevio_utils.updateEndpoint} overrides it. */
    private static final String ENDPOINT = System.getProperty("qualevio_utils.updateEndpoint",
            "https://api.modrinth.com/v2/project/" + MODRINTH_PROJECT + "/version");
    private static final String MOD_LOADER = "fabric";
    private static final Set<String> PLUGIN_LOADERS = Set.of("paper", "folia", "bukkit", "spigot", "purpur");

    /**
     * Written by the response callback and read from other threads; volatile makes a finished
     * check visible to readers without locking.
     */
    private static volatile String latestModVersion = null;
    private static volatile String latestPluginVersion = null;
    /** Download URL / filename / sha512 of the newest listed mod build. */
    private static volatile String latestModFileUrl = null;
    private static volatile String latestModFileName = null;
    private static volatile String latestModSha512 = null;
    /**
     * Cleared in whenComplete whether handle finished normally or threw, so the guard never stays
     * set after a request completes.
     */
    private static volatile boolean inFlight = false;
    /**
     * Set only after the whole list has been parsed, and never reset, so after one success later
     * calls do nothing.
     */
    private static volatile boolean succeeded = false;

    private UpdateChecker() {}

    /** Starts a background check, unless one is running or a previous one succeeded. */
    public static void checkAsync() {
        if (inFlight || succeeded) return;
        inFlight = true;

        // sendAsync returns at once, so this thread only builds and sends the request; the
        // response is processed by the HttpClient's own executor.
        Thread worker = new Thread(() -> {
            try {
                HttpClient client = HttpClient.newBuilder()
                        .connectTimeout(Duration.ofSeconds(5)).build();
                HttpRequest request = HttpRequest.newBuilder(URI.create(ENDPOINT))
                        .header("User-Agent", "qualevio-utils/" + PluginCompat.MOD_VERSION + " (https://mod-homepage.example)")
                        .timeout(Duration.ofSeconds(10)).GET().build();

                client.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                        .thenAccept(UpdateChecker::handle)
                        .whenComplete((result, error) -> inFlight = false);
            } catch (Throwable ignored) {
                inFlight = false;
            }
        }, "qualevio-update-check");
        // Daemon status keeps this thread from holding the JVM open during shutdown.
        worker.setDaemon(true);
        worker.start();
    }

    private static void handle(HttpResponse<String> response) {
        if (response.statusCode() != 200) return;
        try {
            JsonArray versions = JsonParser.parseString(response.body()).getAsJsonArray();
            String bestMod = null;
            String bestPlugin = null;
            JsonObject bestModVersion = null; // the full mod version object, for its files
            for (JsonElement el : versions) {
                JsonObject v = el.getAsJsonObject();
                // Only versions whose version_type is "release" count; betas, alphas and entries
                // without a type are skipped.
                if (!"release".equals(optString(v, "version_type"))) continue;
                String num = optString(v, "version_number");
                if (num == null) continue;

                boolean isMod = false, isPlugin = false;
                // One version can count for both roles if its loaders include fabric and, for
                // example, paper; loader names are lower-cased before matching.
                if (v.has("loaders") && v.get("loaders").isJsonArray()) {
                    for (JsonElement le : v.getAsJsonArray("loaders")) {
                        String loader = le.getAsString().toLowerCase(Locale.ROOT);
                        if (loader.equals(MOD_LOADER)) isMod = true;
                        if (PLUGIN_LOADERS.contains(loader)) isPlugin = true;
                    }
                }
                // A strict greater-than means the first of several equal versions is kept along
                // with its file list.
                if (isMod && (bestMod == null || compare(num, bestMod) > 0)) {
                    bestMod = num; bestModVersion = v;
                }
                if (isPlugin && (bestPlugin == null || compare(num, bestPlugin) > 0)) bestPlugin = num;
            }
            // Both are written even when null, so a successful check that finds no matching
            // release reports no update.
            latestModVersion = bestMod;
            latestPluginVersion = bestPlugin;
            if (bestModVersion != null) captureModFile(bestModVersion);
            succeeded = true;
        } catch (Throwable ignored) {}
    }

    /** Picks the primary (or first) file of the newest mod version. */
    private static void captureModFile(JsonObject modVersion) {
        if (!modVersion.has("files") || !modVersion.get("files").isJsonArray()) return;
        JsonArray files = modVersion.getAsJsonArray("files");
        JsonObject chosen = null;
        for (JsonElement fe : files) {
            JsonObject f = fe.getAsJsonObject();
            // Takes the first file flagged primary; if none is flagged, the first file in the list
            // is used instead.
            if (f.has("primary") && f.get("primary").getAsBoolean()) { chosen = f; break; }
        }
        if (chosen == null && !files.isEmpty()) chosen = files.get(0).getAsJsonObject();
        if (chosen == null) return;
        latestModFileUrl = optString(chosen, "url");
        latestModFileName = optString(chosen, "filename");
        if (chosen.has("hashes") && chosen.get("hashes").isJsonObject()) {
            latestModSha512 = optString(chosen.getAsJsonObject("hashes"), "sha512");
        }
    }

    /** Direct download URL of the newest mod jar, or {@code null}. */
    public static String latestModFileUrl() { return latestModFileUrl; }
    /** Suggested filename of the newest mod jar (from Modrinth), or {@code null}. */
    public static String latestModFileName() { return latestModFileName; }
    /** SHA-512 of the newest mod jar, for verification, or {@code null}. */
    public static String latestModSha512() { return latestModSha512; }

    private static String optString(JsonObject o, String key) {
        // Returns null for a missing key, JSON null, an array or an object; numbers and booleans
        // come back as their string form.
        return (o.has(key) && o.get(key).isJsonPrimitive()) ? o.get(key).getAsString() : null;
    }

    /** The newer mod version found on Modrinth, or {@code null} if up to date / unknown. */
    public static String modUpdate() {
        String latest = latestModVersion;
        // Returns null if no check has succeeded or the latest version is not above the running
        // one.
        return (latest != null && compare(latest, PluginCompat.MOD_VERSION) > 0) ? latest : null;
    }

    /** The newer plugin version found on Modrinth, or {@code null} if up to date / unknown. */
    public static String pluginUpdate() {
        String latest = latestPluginVersion, current = PluginCompat.pluginVersion();
        // Also returns null when the running plugin version is unknown.
        return (latest != null && current != null && compare(latest, current) > 0) ? latest : null;
    }

    /** Semver-ish compare of dot-segmented versions; pre-release suffixes are ignored. */
    static int compare(String a, String b) {
        // Missing segments count as 0, so "1.2" equals "1.2.0", and segments compare as numbers,
        // so "1.10" is newer than "1.9".
        int[] pa = parts(a), pb = parts(b);
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? pa[i] : 0;
            int y = i < pb.length ? pb[i] : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int[] parts(String v) {
        // Drops everything from the first '-' or '+', so "2.0.1-beta+5" is compared as "2.0.1".
        String core = v.split("[-+]", 2)[0].trim();
        String[] split = core.split("\\.");
        int[] out = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // Strips non-digits inside a segment, so "r3" becomes 3; an empty segment, or digits
            // too large for an int, become 0.
            String digits = split[i].replaceAll("\\D", "");
            try { out[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits); }
            catch (NumberFormatException e) { out[i] = 0; }
        }
        return out;
    }
}
