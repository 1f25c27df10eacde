// Stand-in for Minecraft's KeyboardInput.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class KeyboardInput extends ClientInput {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    @Override
    public void tick() {
        keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
            options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown());
        float side = (keyPresses.left() ? 1f : 0f) - (keyPresses.right() ? 1f : 0f);
        float forward = (keyPresses.forward() ? 1f : 0f) - (keyPresses.backward() ? 1f : 0f);
        float len = (float) Math.sqrt(side * side + forward * forward);
        moveVector = len > 1f ? new Vec2(side / len, forward / len) : new Vec2(side, forward);
    }
}
