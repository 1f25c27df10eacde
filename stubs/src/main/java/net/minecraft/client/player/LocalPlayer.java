// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public ClientInput input = new ClientInput();
    private boolean wasJumping;
    private int jumpTriggerTime;

    public LocalPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** One client tick: reads input, then walks with gravity or flies, moving through Entity.move. */
    @Override
    public void tick() {
        super.tick();
        input.tick();
        Input keys = input.keyPresses;
        Abilities abilities = getAbilities();
        // Double-tapping jump toggles flight for players that may fly.
        if (keys.jump() && !wasJumping && abilities.mayfly && !isSpectator()) {
            if (jumpTriggerTime > 0) {
                abilities.flying = !abilities.flying;
                jumpTriggerTime = 0;
            } else {
                jumpTriggerTime = 7;
            }
        }
        wasJumping = keys.jump();
        if (jumpTriggerTime > 0) jumpTriggerTime--;
        setShiftKeyDown(keys.shift());
        if (!noPhysics) moveTowardsClosestSpace(getX(), getY() + 0.5, getZ());

        boolean flying = abilities.flying;
        double drag;
        double accel;
        if (flying) {
            drag = 0.91;
            accel = 0.05 * (keys.sprint() ? 2 : 1);
        } else if (onGround()) {
            // Ground drag here is fixed at 0.546, whatever block is underfoot, unlike Minecraft,
            // which derives it from the friction of the block below, so ice or slime blocks slide
            // differently there.
            drag = 0.546;
            accel = 0.098 * (keys.sprint() ? 1.3 : 1) * (keys.shift() ? 0.3 : 1);
        } else {
            drag = 0.91;
            accel = 0.02;
        }
        Vec2 mv = input.getMoveVector();
        double yaw = Math.toRadians(getYRot());
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        double wishX = mv.x * cos - mv.y * sin;
        double wishZ = mv.y * cos + mv.x * sin;
        Vec3 d = getDeltaMovement();
        double vy;
        if (flying) {
            vy = d.y * 0.6 + ((keys.jump() ? 1 : 0) - (keys.shift() ? 1 : 0)) * 0.15;
        } else if (onGround() && keys.jump()) {
            vy = 0.42;
        } else {
            vy = (d.y - 0.08) * 0.98;
        }
        setDeltaMovement(new Vec3(d.x * drag + wishX * accel, vy, d.z * drag + wishZ * accel));
        move(MoverType.SELF, getDeltaMovement());
        if (flying && onGround() && !isSpectator()) abilities.flying = false;
    }
}
