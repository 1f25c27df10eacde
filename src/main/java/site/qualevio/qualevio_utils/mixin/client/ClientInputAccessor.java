/*
 * Mixin accessor that lets code outside ClientInput overwrite its private keyPresses and
 * moveVector fields, replacing the pressed-key state and movement vector that input object holds.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.player.ClientInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientInput.class)
public interface ClientInputAccessor {
    @Accessor("keyPresses")
    void qualevio$setKeyPresses(Input keyPresses);
    @Accessor("moveVector")
    void qualevio$setMoveVector(Vec2 moveVector);
}
