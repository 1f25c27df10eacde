/*
 * While freecam is on, any pauseGame call, whatever pauseOnly is, is turned into
 * FreecamManager.exitCancel and the pause menu is not opened. With freecam off, pausing works as
 * in vanilla.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.FreecamManager;

@Mixin(Minecraft.class)
public abstract class PauseGameMixin {

    @Inject(method = "pauseGame", at = @At("HEAD"), cancellable = true)
    private void qualevio$freecamEscCancel(boolean pauseOnly, CallbackInfo ci) {
        if (!FreecamManager.enabled) return;
        FreecamManager.exitCancel();
        ci.cancel();
    }
}
