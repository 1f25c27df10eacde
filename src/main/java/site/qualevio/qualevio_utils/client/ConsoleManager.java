package site.qualevio.qualevio_utils.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

/**
 * Client-side state for the server-console mirror: received output lines,
 * command history, and sending commands and subscription changes to the
 * server through {@link ConsoleCommandPayload} and {@link ConsoleSubPayload}.
 */
public final class ConsoleManager {
    /**
     * Once past 2000 lines, the oldest are dropped first.
     */
    private static final int MAX_LINES = 2000;
    private static final int MAX_HISTORY = 100;

    private static final Object LINES_LOCK = new Object();
    private static final ArrayDeque<String> lines = new ArrayDeque<>();
    /**
     * Bumped on every change so screens can compare it cheaply, without the lock, and rebuild only
     * when it moves.
     */
    private static volatile long version = 0L;
    private static final List<String> history = new ArrayList<>();

    private ConsoleManager() {}

    public static long version() {
        return version;
    }

    public static boolean isAvailable() {
        return PluginCompat.supportsConsole();
    }

    public static void addLine(String line) {
        synchronized (LINES_LOCK) {
            lines.addLast(line);
            while (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
            // This increments even when the added line pushed an old one out, so the change is
            // never missed.
            version++;
        }
    }

    public static List<String> snapshot() {
        synchronized (LINES_LOCK) {
            return new ArrayList<>(lines);
        }
    }

    public static void clear() {
        synchronized (LINES_LOCK) {
            lines.clear();
            // Clearing counts as a change, so open screens drop their wrapped copy.
            version++;
        }
    }

    /** Command history recorded client-side, oldest first, most recent last. */
    public static List<String> history() {
        // This returns the live list, not a copy. The screen relies on its current size for the
        // history cursor.
        return history;
    }

    /** Tell the server whether any console screen is currently open. */
    public static void setSubscribed(boolean subscribed) {
        Minecraft client = Minecraft.getInstance();
        // With no play connection there is no server to send to, so nothing is sent.
        if (client.getConnection() == null) {
            return;
        }
        try {
            ClientPlayNetworking.send(new ConsoleSubPayload(subscribed));
        } catch (Throwable ignored) {
            // Plugin not present / not connected.
        }
    }

    /** Record a command in the history and send it to the server. */
    public static void runCommand(String command) {
        String trimmed = command.strip();
        if (trimmed.isEmpty()) {
            return;
        }
        // A leading slash is dropped, so "/say hi" and "say hi" send and record the same text.
        if (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        // This is recorded before the connection check, so commands typed offline can still be
        // recalled.
        recordHistory(trimmed);
        Minecraft client = Minecraft.getInstance();
        if (client.getConnection() == null) {
            return;
        }
        try {
            ClientPlayNetworking.send(new ConsoleCommandPayload(trimmed));
        } catch (Throwable ignored) {
            // Plugin not present / not connected.
        }
    }

    private static void recordHistory(String command) {
        // Collapse duplicates to the most-recent slot.
        history.remove(command);
        history.add(command);
        while (history.size() > MAX_HISTORY) {
            history.remove(0);
        }
    }

    /** Clear all console output and command history on disconnect. */
    public static void disableOnDisconnect() {
        clear();
        history.clear();
    }
}
