/*
 * With infinite reach on, pick-block on a block beyond vanilla reach is handled here. In
 * singleplayer it goes straight to SingleplayerBlockOps; otherwise a PickBlockPayload carrying the
 * block position is sent to the server. Closer blocks, entity or miss hit results, and a missing
 * player fall back to vanilla pickBlockOrEntity.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.InfiniteReachManager;
import site.qualevio.qualevio_utils.client.PickBlockPayload;
import site.qualevio.qualevio_utils.client.SingleplayerBlockOps;

@Mixin(Minecraft.class)
public abstract class PickBlockMixin {

    /**
     * A squared distance, so 36.0 means 6 blocks. Comparing squares avoids a square root.
     */
    private static final double VANILLA_REACH_SQ = 36.0;

    @Inject(method = "pickBlockOrEntity", at = @At("HEAD"), cancellable = true)
    private void qualevio$pickFar(CallbackInfo ci) {
        var client = (Minecraft) (Object) this;
        if (!InfiniteReachManager.enabled || client.player == null) return;
        if (!(client.hitResult instanceof BlockHitResult bhr) || bhr.getType() == HitResult.Type.MISS) return;

        Vec3 eyes = client.player.getEyePosition();
        Vec3 center = Vec3.atCenterOf(bhr.getBlockPos());
        // Measured from the eyes to the block's centre. For example, 7 blocks away gives 49.0 >
        // 36.0 and is handled here, while 5 blocks gives 25.0 and is left to vanilla.
        if (eyes.distanceToSqr(center) <= VANILLA_REACH_SQ) return;

        if (SingleplayerBlockOps.isAvailable()) {
            SingleplayerBlockOps.pickBlock(bhr.getBlockPos());
        } else {
            ClientPlayNetworking.send(new PickBlockPayload(bhr.getBlockPos()));
        }
        ci.cancel();
    }
}
