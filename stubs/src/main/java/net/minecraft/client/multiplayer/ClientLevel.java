// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The client's copy of the world, with block predictions made ahead of the server. */
public class ClientLevel extends Level {
    private final BlockStatePredictionHandler blockStatePredictionHandler = new BlockStatePredictionHandler();

    public ClientLevel() {
        super(true);
    }

    /** Runs local block changes as one prediction; returns the sequence number the server will ack. */
    public int predict(Runnable changes) {
        int seq = blockStatePredictionHandler.startPredicting();
        try {
            changes.run();
        } finally {
            blockStatePredictionHandler.stopPredicting();
        }
        return seq;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (blockStatePredictionHandler.isPredicting()) {
            blockStatePredictionHandler.retainKnownServerState(pos, getBlockState(pos));
        }
        return super.setBlock(pos, state, flags);
    }

    /** A block state sent by the server; predicted positions take it only when their prediction ends. */
    public void setServerVerifiedBlockState(BlockPos pos, BlockState state) {
        if (!blockStatePredictionHandler.updateKnownServerState(pos, state)) {
            setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }

    /** The server has handled every action up to sequenceNr. */
    public void handleBlockChangedAck(int sequenceNr) {
        blockStatePredictionHandler.endPredictionsUpTo(sequenceNr, this);
    }

    /** Puts the server's state back where a prediction ended. */
    public void syncBlockState(BlockPos pos, BlockState state) {
        // Unlike the game's, this never moves the player out of a restored block it would collide
        // with.
        if (getBlockState(pos) != state) {
            setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
