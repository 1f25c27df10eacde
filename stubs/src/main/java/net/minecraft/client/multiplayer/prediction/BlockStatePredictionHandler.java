// Stand-in for Minecraft's BlockStatePredictionHandler.
package net.minecraft.client.multiplayer.prediction;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-side block predictions: each predicted change remembers the state the server last
 * confirmed at that position. When the server acknowledges a sequence number, every prediction up
 * to it ends and its position is set back to the server's state.
 */
public class BlockStatePredictionHandler {
    private final Map<BlockPos, Known> known = new LinkedHashMap<>();
    private int currentSequenceNr;
    private boolean predicting;

    /** Starts a prediction and returns its sequence number. */
    public int startPredicting() {
        predicting = true;
        return ++currentSequenceNr;
    }

    public void stopPredicting() {
        predicting = false;
    }

    public boolean isPredicting() {
        return predicting;
    }

    /** Before a predicted change at pos; the first prediction there keeps the server's state. */
    public void retainKnownServerState(BlockPos pos, BlockState serverState) {
        Known k = known.get(pos);
        if (k == null) {
            known.put(pos, new Known(currentSequenceNr, serverState));
        } else {
            k.sequenceNr = currentSequenceNr;
        }
    }

    /** The server reports a state; true when pos is predicted, so the level waits for the ack. */
    public boolean updateKnownServerState(BlockPos pos, BlockState serverState) {
        Known k = known.get(pos);
        if (k == null) return false;
        k.state = serverState;
        return true;
    }

    public void endPredictionsUpTo(int sequenceNr, ClientLevel level) {
        Iterator<Map.Entry<BlockPos, Known>> it = known.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Known> e = it.next();
            if (e.getValue().sequenceNr <= sequenceNr) {
                it.remove();
                level.syncBlockState(e.getKey(), e.getValue().state);
            }
        }
    }

    /**
     * Minecraft also keeps the player's position here and restores it on sync; this stub keeps
     * only the block state.
     */
    private static final class Known {
        int sequenceNr;
        BlockState state;

        Known(int sequenceNr, BlockState state) {
            this.sequenceNr = sequenceNr;
            this.state = state;
        }
    }
}
