package site.qualevio.qualevio_utils.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * In-memory record of notable shader events that happened in the current game session.
 *
 * <p>Entries are timestamped and capped so the list stays bounded. All access is synchronized so
 * entries can be recorded from any thread.
 */
public final class ShaderEventLog {
    /**
     * Declaration order matters only to readers; ShaderLogScreen maps each level to a color with
     * an exhaustive switch, so a new level must be added there too.
     */
    public enum Level {
        INFO,
        WARN,
        ERROR
    }

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final int MAX_ENTRIES = 250;

    /** A single logged event. {@code epochMillis} is the wall-clock time it was recorded. */
    public record Entry(long epochMillis, Level level, String message) {
        /** The time formatted for display, e.g. {@code "14:05:23"}. */
        public String time() {
            // Formatting uses the system default zone on every call, so a zone change shows up in
            // later renders.
            return TIME_FORMAT.format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()));
        }
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();

    private ShaderEventLog() {}

    /** Records an event. Blank messages are ignored; beyond the cap the oldest entries drop off. */
    public static synchronized void record(Level level, String message) {
        if (message == null || message.isBlank()) {
            return;
        }
        // The timestamp is taken inside the lock, so entries stay in recording order and their
        // times never decrease for a given clock.
        ENTRIES.add(new Entry(System.currentTimeMillis(), level, message.strip()));
        // Removing from the front of an ArrayList shifts every element, but with a cap of 250 and
        // at most one extra entry per call this loop runs at most once.
        while (ENTRIES.size() > MAX_ENTRIES) {
            ENTRIES.remove(0);
        }
    }

    public static void info(String message) {
        record(Level.INFO, message);
    }

    public static void warn(String message) {
        record(Level.WARN, message);
    }

    public static void error(String message) {
        record(Level.ERROR, message);
    }

    /** A copy of the entries, oldest first. */
    public static synchronized List<Entry> snapshot() {
        // Callers get their own list, so they can iterate it without holding the lock while other
        // threads keep recording.
        return new ArrayList<>(ENTRIES);
    }

    public static synchronized void clear() {
        ENTRIES.clear();
    }

    public static synchronized int size() {
        return ENTRIES.size();
    }

    /** The level of the most recent entry, or {@code null} if nothing has been logged. */
    public static synchronized Level latestLevel() {
        // Returns null both before the first entry and after clear().
        return ENTRIES.isEmpty() ? null : ENTRIES.get(ENTRIES.size() - 1).level();
    }
}
