// Stand-in for Minecraft's Camera.
package net.minecraft.client;

import java.util.Locale;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where the world is seen from; set up from the viewing entity before each frame. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    /** Places the view at the entity's eyes, between its last and current tick, turned as it looks. */
    public void setup(Entity entity, float partialTick) {
        // Always first-person here; Minecraft's camera also moves back for third-person views.
        Vec3 old = new Vec3(entity.xo, entity.yo, entity.zo);
        setPosition(old.lerp(entity.position(), partialTick).add(0, entity.getEyeHeight(), 0));
        setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f yaw %.1f pitch %.1f", position.x, position.y, position.z, yRot, xRot);
    }
}
