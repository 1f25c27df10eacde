package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.FreecamManager;

/**
 * Holds the player still while freecam is on: the movement input read from the keys is emptied,
 * so held movement keys move only the camera (FreecamManager reads the key mappings itself).
 */
@Mixin(KeyboardInput.class)
public abstract class FreecamInputMixin {

    /**
     * At TAIL, after tick has filled the key presses and move vector from the keys, so the freshly
     * read values are overwritten.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void qualevio$emptyInputInFreecam(CallbackInfo ci) {
        if (!FreecamManager.enabled) return;
        ClientInputAccessor input = (ClientInputAccessor) (Object) this;
        // Both are cleared: the key-press set carries jump and sneak, the move vector carries
        // walking, and either alone would still reach the player.
        input.qualevio$setKeyPresses(Input.EMPTY);
        input.qualevio$setMoveVector(Vec2.ZERO);
    }
}
