/*
 * Accessor for KeyMapping's private key field, which gives the key a mapping is currently bound
 * to. MenuHotkeyScreenMixin reads it.
 */
package site.qualevio.qualevio_utils.mixin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
    @Accessor("key")
    InputConstants.Key qualevio$getKey();
}
