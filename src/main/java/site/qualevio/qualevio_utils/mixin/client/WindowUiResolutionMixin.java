/*
 * Replaces the window's GUI-scaled width and height with fixed targets from UiResolutionManager
 * while its enabled flag is set. Otherwise the vanilla values are returned.
 */
package site.qualevio.qualevio_utils.mixin.client;

import com.mojang.blaze3d.platform.Window;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import site.qualevio.qualevio_utils.client.UiResolutionManager;

@Mixin(Window.class)
public abstract class WindowUiResolutionMixin {

    /**
     * Injecting at RETURN lets the original computation run first. The cancellable setReturnValue
     * then overrides its result.
     */
    @Inject(method = "getGuiScaledWidth", at = @At("RETURN"), cancellable = true)
    private void qualevio$customGuiWidth(CallbackInfoReturnable<Integer> cir) {
        // The static flag and targets are read on every call, so changes apply at the next query.
        if (UiResolutionManager.enabled) {
            cir.setReturnValue(UiResolutionManager.targetWidth);
        }
    }

    @Inject(method = "getGuiScaledHeight", at = @At("RETURN"), cancellable = true)
    private void qualevio$customGuiHeight(CallbackInfoReturnable<Integer> cir) {
        if (UiResolutionManager.enabled) {
            cir.setReturnValue(UiResolutionManager.targetHeight);
        }
    }
}
