/*
 * Intercepts key presses on the title screen only. When the pressed key equals the key bound to
 * Qualevio_utilsClient.menuKeyBinding, it opens Qualevio_utilsMenuScreen with the title screen as
 * its parent and consumes the event. Other screens, other keys, and an unregistered binding all
 * fall through to vanilla handling.
 */
package site.qualevio.qualevio_utils.mixin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import site.qualevio.qualevio_utils.client.Qualevio_utilsClient;
import site.qualevio.qualevio_utils.client.Qualevio_utilsMenuScreen;
import site.qualevio.qualevio_utils.client.McCompat;

@Mixin(Screen.class)
public class MenuHotkeyScreenMixin {

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void qualevio$openMenuFromTitle(KeyEvent input, CallbackInfoReturnable<Boolean> cir) {
        var screen = (Screen) (Object) this;
        if (!(screen instanceof TitleScreen)) return;
        var binding = Qualevio_utilsClient.menuKeyBinding;
        if (binding == null) return;
        var bound = ((KeyMappingAccessor) binding).qualevio$getKey();
        // An unbound mapping holds InputConstants.UNKNOWN. Returning early here means an unbound
        // mapping never opens the menu.
        if (bound == null || bound.equals(InputConstants.UNKNOWN)) return;
        if (InputConstants.getKey(input).equals(bound)) {
            McCompat.setScreen(Minecraft.getInstance(), new Qualevio_utilsMenuScreen(screen));
            // Returning true reports the key as handled and skips vanilla's keyPressed body.
            cir.setReturnValue(true);
        }
    }
}
