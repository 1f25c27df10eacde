package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.FreecamManager;

/**
 * While freecam is on, the view is placed at the freecam position and turned by the freecam
 * orientation instead of the player's eyes; the player entity itself is left where it is.
 */
@Mixin(Camera.class)
public abstract class FreecamCameraMixin {

    /**
     * Camera's own setters are used so the rest of the camera state follows the new position and
     * rotation as it does for the entity-based placement.
     */
    @Shadow protected abstract void setPosition(Vec3 position);
    @Shadow protected abstract void setRotation(float yRot, float xRot);

    /** Overrides the entity-based placement after the camera has set itself up. */
    @Inject(method = "setup", at = @At("TAIL"))
    private void qualevio$freecamView(Entity entity, float partialTick, CallbackInfo ci) {
        // With freecam off, the vanilla placement from setup is left as it is.
        if (!FreecamManager.enabled) return;
        // Interpolated by partialTick so the view moves smoothly between ticks; the rotation is
        // taken as it stands, without interpolation.
        setPosition(FreecamManager.interpolatedPos(partialTick));
        setRotation(FreecamManager.freecamYaw(), FreecamManager.freecamPitch());
    }
}
