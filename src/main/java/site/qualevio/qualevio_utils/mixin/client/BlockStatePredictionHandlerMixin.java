package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.PlacementSyncManager;

/**
 * Defers the block-prediction rewind. When {@link PlacementSyncManager} is enabled and not
 * bypassed, the request is handed to it and the vanilla rewind is cancelled. Vanilla fall-through
 * is preserved whenever the feature is off.
 */
@Mixin(BlockStatePredictionHandler.class)
public abstract class BlockStatePredictionHandlerMixin {

    /**
     * While bypass is set, calls fall through to vanilla even with the feature on, so a replayed
     * rewind is not captured a second time.
     */
    @Inject(method = "endPredictionsUpTo",
            at = @At("HEAD"), cancellable = true)
    private void qualevio$deferRewind(int sequenceNr, ClientLevel level, CallbackInfo ci) {
        if (PlacementSyncManager.enabled && !PlacementSyncManager.bypass) {
            PlacementSyncManager.defer((BlockStatePredictionHandler) (Object) this, sequenceNr, level);
            // Cancelling at HEAD skips the whole vanilla body, so nothing is rewound until the
            // manager acts on the deferred request.
            ci.cancel();
        }
    }
}
