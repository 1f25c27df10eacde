/*
 * While ModIconSlotManager.extraSlotSelected is set, both attack and use clicks open the mod menu
 * instead of acting on the world.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import site.qualevio.qualevio_utils.client.ModIconSlotManager;

@Mixin(Minecraft.class)
public abstract class MinecraftClickMixin {

    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void qualevio$openMenuOnAttack(CallbackInfoReturnable<Boolean> cir) {
        if (ModIconSlotManager.extraSlotSelected) {
            ModIconSlotManager.openMenu();
            // startAttack returns a boolean, so returning true both cancels vanilla and reports
            // the click as handled. startUseItem below is void and is simply cancelled.
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void qualevio$openMenuOnUse(CallbackInfo ci) {
        if (ModIconSlotManager.extraSlotSelected) {
            ModIconSlotManager.openMenu();
            ci.cancel();
        }
    }
}
