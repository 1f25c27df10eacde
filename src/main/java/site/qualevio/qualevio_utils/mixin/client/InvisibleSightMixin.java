/*
 * While InvisibleSightManager is enabled, every entity reports itself as not invisible to the
 * local player. For any other viewing player, a null player, or a disabled switch, vanilla's
 * answer stands.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import site.qualevio.qualevio_utils.client.InvisibleSightManager;

@Mixin(Entity.class)
public abstract class InvisibleSightMixin {

    @Inject(method = "isInvisibleTo", at = @At("HEAD"), cancellable = true)
    private void qualevio$invisibleSight(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!InvisibleSightManager.enabled || player == null) return;
        var local = Minecraft.getInstance().player;
        // Matched by UUID, so this also works when the given Player is a different instance from
        // the client player.
        if (local != null && player.getUUID().equals(local.getUUID())) {
            cir.setReturnValue(false);
        }
    }
}
