package site.qualevio.qualevio_utils.client;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Tracks the server plugin's version (from its join handshake) and provides a simple
 * "does the server support version X.Y?" check.
 *
 * <p>There are two versions involved:
 * <ul>
 *   <li>{@link #MOD_VERSION} — this client mod's version.</li>
 *   <li>{@link #pluginVersion()} — the server plugin's version, received in the
 *       handshake.</li>
 * </ul>
 *
 * <p>{@link #pluginAtLeast} returns false until a plugin version is known
 * (null = no plugin = gated off).</p>
 */
public final class PluginCompat {

    /** This mod's version, or "unknown" when it can't be read. */
    public static final String MOD_VERSION = readModVersion();

    private static volatile String pluginVersion = null;

    /** {major, minor} of {@link #pluginVersion}, or null when there's no plugin yet. */
    private static volatile int[] pluginVersionParts = null;

    private PluginCompat() {}

    public static void setPluginVersion(String version) {
        pluginVersion = version;
        pluginVersionParts = parse(version);
    }

    public static String pluginVersion() {
        return pluginVersion;
    }

    public static void reset() {
        pluginVersion = null;
        pluginVersionParts = null;
    }

    /** Whether a parseable plugin version has been received. */
    public static boolean handshakeComplete() {
        // An unparseable version leaves this false even though pluginVersion is set.
        return pluginVersionParts != null;
    }

    /**
     * Whether the connected plugin is at least {@code major}.{@code minor}. False when
     * no plugin version is known.
     */
    public static boolean pluginAtLeast(int major, int minor) {
        int[] v = pluginVersionParts;
        if (v == null) return false;
        // Major versions are compared first; minor only matters when the majors are equal, e.g.
        // 2.0 passes for 1.5, 1.1 fails for 1.2.
        if (v[0] != major) return v[0] > major;
        return v[1] >= minor;
    }

    /** Console support requires plugin 1.2 or newer. */
    public static boolean supportsConsole() {
        return pluginAtLeast(1, 2);
    }

    /** Parses the leading {@code major.minor} out of a version string (e.g. "1.2.5"). */
    private static int[] parse(String version) {
        // Null means no plugin; it gives null parts, so every version check fails.
        if (version == null) return null;
        String s = version.trim();
        int end = s.length();
        // Everything from the first character that is not a digit or dot is cut off, e.g.
        // "1.2.5-beta" becomes "1.2.5".
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                end = i;
                break;
            }
        }
        String[] parts = s.substring(0, end).split("\\.");
        try {
            // A missing part counts as 0, so "2" parses as 2.0 and an empty string as 0.0.
            int major = parts.length > 0 && !parts[0].isEmpty() ? Integer.parseInt(parts[0]) : 0;
            int minor = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : 0;
            return new int[]{major, minor};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String readModVersion() {
        return FabricLoader.getInstance().getModContainer("qualevio_utils")
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }
}
