/*
 * Changes Entity behaviour only for the local player, found by identity or UUID against
 * Minecraft.getInstance().player, and reads static switches on NoclipManager and FreecamManager.
 * With noclip on, move() drops physics while flying, and collide() lets horizontal movement pass
 * through walls while still choosing a vertical result. Push-out and in-wall checks are also
 * suppressed. Freecam routes mouse turning to FreecamManager instead of the player. The helpers
 * read the current local player on each call and return false when there is none.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import site.qualevio.qualevio_utils.client.FreecamManager;
import site.qualevio.qualevio_utils.client.NoclipManager;

/**
 * Noclip collision handling and freecam look control for the local player.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    @Shadow public boolean noPhysics;
    @Shadow public boolean blocksBuilding;
    @Shadow public abstract boolean isSpectator();

    private static boolean qualevio$isLocalPlayer(Object self) {
        return self == Minecraft.getInstance().player;
    }

    private static boolean qualevio$localFlying() {
        var p = Minecraft.getInstance().player;
        return p != null && p.getAbilities().flying;
    }

    private static boolean qualevio$localSneaking() {
        var p = Minecraft.getInstance().player;
        return p != null && p.isShiftKeyDown();
    }

    @Inject(method = "move", at = @At("HEAD"))
    private void qualevio$applyNoclip(MoverType type, Vec3 movement, CallbackInfo ci) {
        if (qualevio$isLocalPlayer(this)) {
            // Spectators keep noPhysics even with noclip off. With noclip on, the flag follows the
            // flying state on every move, so landing brings collisions back.
            this.noPhysics = (NoclipManager.enabled && qualevio$localFlying()) || this.isSpectator();
            // Reset on every local move, so placing blocks inside the player is allowed only while
            // noclip is on.
            this.blocksBuilding = !NoclipManager.enabled;
        }
    }

    @Inject(method = "collide", at = @At("RETURN"), cancellable = true)
    private void qualevio$horizontalOnlyClip(Vec3 movement, CallbackInfoReturnable<Vec3> cir) {
        if (!NoclipManager.enabled) return;
        // Flying noclip already turned physics off in move(), so this vertical handling covers
        // only walking noclip.
        if (qualevio$localFlying()) return;
        if (!qualevio$isLocalPlayer(this)) return;

        Vec3 collided = cir.getReturnValue();
        double y;
        // While the descend key is held, y is the raw request, so the player sinks through the
        // floor.
        if (NoclipManager.descendHeld) {
            y = movement.y;
        } else if (NoclipManager.isDescending()) {
            var p = Minecraft.getInstance().player;
            double remaining = (p != null ? p.getY() : 0.0) - NoclipManager.descendTargetY;
            // Descent is capped at the distance left to descendTargetY. For example, at y 64.0
            // with target 62.0 and a request of -3.0, remaining is 2.0 and y becomes max(-3.0,
            // -2.0) = -2.0. At or below the target, remaining clamps to 0 and y is 0.
            y = Math.max(movement.y, -Math.max(remaining, 0.0));
        } else if (qualevio$localSneaking()) {
            // Sneaking keeps the floor's downward collision but drops any upward push to 0.
            y = collided.y > 0.0 ? 0.0 : collided.y;
        } else if (movement.y > 0.0) {
            // Upward movement is taken unclipped, so rising goes through ceilings.
            y = movement.y;
        } else {
            // Falling or standing uses vanilla's collided y, so the floor still holds the player.
            y = collided.y;
        }
        // x and z always come from the requested movement, so walls never stop horizontal motion;
        // only y comes from the branches above.
        cir.setReturnValue(new Vec3(movement.x, y, movement.z));
    }

    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void qualevio$freecamLook(double yawDelta, double pitchDelta, CallbackInfo ci) {
        if (!FreecamManager.enabled) return;
        if (!qualevio$isLocalPlayer(this)) return;
        FreecamManager.applyTurn(yawDelta, pitchDelta);
        // Cancelling keeps the player's own yaw and pitch fixed while the mouse steers the
        // freecam.
        ci.cancel();
    }

    @Inject(method = "moveTowardsClosestSpace(DDD)V", at = @At("HEAD"), cancellable = true)
    private void qualevio$noEject(double x, double y, double z, CallbackInfo ci) {
        if (!NoclipManager.enabled) return;
        if (!qualevio$isLocalPlayer(this)) return;
        // Stops vanilla from pushing the local player out of blocks they are standing inside.
        ci.cancel();
    }

    @Inject(method = "isInWall", at = @At("RETURN"), cancellable = true)
    private void qualevio$noSuffocation(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) return;
        if (!NoclipManager.enabled) return;
        var mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Only a true result is ever changed. The match is by UUID, so any entity instance with
        // the local player's UUID is reported as not in a wall.
        if (((Entity) (Object) this).getUUID().equals(mc.player.getUUID())) cir.setReturnValue(false);
    }

    @Inject(method = "maxUpStep", at = @At("RETURN"), cancellable = true)
    private void qualevio$noStepWhenSneaking(CallbackInfoReturnable<Float> cir) {
        if (!NoclipManager.enabled) return;
        if (qualevio$localFlying()) return;
        if (!qualevio$isLocalPlayer(this)) return;
        // Step height 0 while sneaking fits collide() zeroing upward y in the sneaking case.
        if (qualevio$localSneaking()) cir.setReturnValue(0.0f);
    }
}
