/*
 * Whenever infinite reach is on, the local player's block and entity interaction ranges are both
 * replaced with InfiniteReachManager.RANGE. Every other player keeps vanilla ranges.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import site.qualevio.qualevio_utils.client.InfiniteReachManager;

@Mixin(Player.class)
public abstract class PlayerReachMixin {

    /**
     * Tries identity first, then UUID, so another Player instance for the same local player also
     * matches. Returns false when no local player exists.
     */
    private boolean qualevio$appliesTo(Player self) {
        if (!InfiniteReachManager.enabled) return false;
        var local = Minecraft.getInstance().player;
        if (local == null) return false;
        return self == local || self.getUUID().equals(local.getUUID());
    }

    @Inject(method = "blockInteractionRange", at = @At("RETURN"), cancellable = true)
    private void qualevio$infiniteBlockReach(CallbackInfoReturnable<Double> cir) {
        // Injected at RETURN, so vanilla's computed range is discarded only when the check passes.
        if (qualevio$appliesTo((Player) (Object) this)) cir.setReturnValue(InfiniteReachManager.RANGE);
    }

    @Inject(method = "entityInteractionRange", at = @At("RETURN"), cancellable = true)
    private void qualevio$infiniteEntityReach(CallbackInfoReturnable<Double> cir) {
        if (qualevio$appliesTo((Player) (Object) this)) cir.setReturnValue(InfiniteReachManager.RANGE);
    }
}
