package site.qualevio.qualevio_utils.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;

/**
 * Delays the end of block-state predictions by {@link #DELAY_TICKS} ticks: deferred
 * {@code endPredictionsUpTo} calls are queued by {@link #defer} and replayed by
 * {@link #tick} once their delay has run out.
 */
public final class PlacementSyncManager {

    /** Client toggle. */
    public static volatile boolean enabled = false;

    /** Ticks to hold a prediction open before ending it. */
    private static final int DELAY_TICKS = 3;

    /** Lets our own deferred {@code endPredictionsUpTo} call through the mixin. */
    public static boolean bypass = false;

    /**
     * Entries are kept in defer order, so predictions end in the order they were queued when their
     * delays run out together.
     */
    private static final Deque<Pending> pending = new ArrayDeque<>();

    private PlacementSyncManager() {}

    public static void toggle() {
        enabled = !enabled;
    }

    /**
     * Queued entries point at handlers and a level from the old connection; clearing them keeps
     * them from being replayed after leaving.
     */
    public static void disableOnDisconnect() {
        pending.clear();
    }

    public static void defer(BlockStatePredictionHandler handler, int sequenceNr, ClientLevel level) {
        pending.addLast(new Pending(handler, sequenceNr, level));
    }

    /**
     * Expected once per client tick; each call lowers every entry's count by one, so an entry ends
     * on its third tick.
     */
    public static void tick() {
        if (pending.isEmpty()) return;
        Iterator<Pending> it = pending.iterator();
        while (it.hasNext()) {
            Pending entry = it.next();
            if (--entry.ticksLeft <= 0) {
                // The entry is removed before the call, so an exception from the handler can't
                // make it fire again.
                it.remove();
                // Guard the re-entrant endPredictionsUpTo from re-deferring itself.
                bypass = true;
                // The finally block makes sure bypass is reset even if the handler throws;
                // otherwise later calls would skip the deferral.
                try {
                    entry.handler.endPredictionsUpTo(entry.sequenceNr, entry.level);
                } finally {
                    bypass = false;
                }
            }
        }
    }

    private static final class Pending {
        final BlockStatePredictionHandler handler;
        final int sequenceNr;
        final ClientLevel level;
        int ticksLeft = DELAY_TICKS;

        Pending(BlockStatePredictionHandler handler, int sequenceNr, ClientLevel level) {
            this.handler = handler;
            this.sequenceNr = sequenceNr;
            this.level = level;
        }
    }
}
