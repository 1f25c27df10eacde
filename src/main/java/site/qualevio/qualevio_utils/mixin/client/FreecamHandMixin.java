/*
 * Cancels GameRenderer's first-person held-item and hand rendering for as long as
 * FreecamManager.enabled is set, so freecam views show no hands.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.FreecamManager;

@Mixin(GameRenderer.class)
public abstract class FreecamHandMixin {

    @Inject(method = "renderItemInHand", at = @At("HEAD"), cancellable = true)
    private void qualevio$hideArmsInFreecam(CallbackInfo ci) {
        if (FreecamManager.enabled) ci.cancel();
    }
}
