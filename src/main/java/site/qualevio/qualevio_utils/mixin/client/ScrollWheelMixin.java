package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.FreecamManager;
import site.qualevio.qualevio_utils.client.McCompat;
import site.qualevio.qualevio_utils.client.ModIconSlotManager;

/**
 * The scroll wheel in the world: with freecam on it steps the freecam speed instead of the hotbar;
 * otherwise the hotbar selection can also reach the extra mod-icon slot.
 */
@Mixin(MouseHandler.class)
public abstract class ScrollWheelMixin {

    /** With freecam on and no screen open, the scroll changes the freecam speed and nothing else. */
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void qualevio$freecamSpeed(double scrollY, CallbackInfo ci) {
        // With any screen open the scroll belongs to that screen, so the normal handling continues
        // even in freecam.
        if (!FreecamManager.enabled || McCompat.getScreen(Minecraft.getInstance()) != null) return;
        FreecamManager.adjustSpeed(scrollY);
        // Cancelling at HEAD also skips the hotbar step below, so a freecam scroll never moves the
        // selection.
        ci.cancel();
    }

    /** The hotbar step goes through the extra-slot rules. */
    @Redirect(method = "onScroll", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/ScrollWheelHandler;getNextScrollWheelSelection(DII)I"))
    private int qualevio$extraSlotSelection(double scrollY, int selected, int size) {
        // Gets the same arguments as getNextScrollWheelSelection, and its result is still used as
        // the hotbar index. The extra slot has no index of its own and is tracked in
        // ModIconSlotManager.extraSlotSelected.
        return ModIconSlotManager.nextScrollSelection(scrollY, selected, size);
    }
}
