// Stand-in for Minecraft's ClientInput.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;
    protected Vec2 moveVector = new Vec2(0f, 0f);

    /** Reads the current input; the plain base keeps whatever was set. */
    public void tick() {
    }

    /** x is the sideways (left positive), y the forward impulse. */
    public Vec2 getMoveVector() {
        return moveVector;
    }
}
