package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.ShaderActivation;

@Mixin(Minecraft.class)
public abstract class MinecraftShaderRecoveryMixin {

    /**
     * Vanilla recovery runs only when no chain is active; otherwise the exception passed in goes
     * no further on this path.
     */
    @Inject(method = "triggerResourcePackRecovery", at = @At("HEAD"), cancellable = true)
    private void qualevio$skipRecoveryForWorkspaceShader(Exception exception, CallbackInfo ci) {
        if (!ShaderActivation.isAnyChainActive()) return;

        // Skip resource pack recovery while any workspace shader chain is active.
        ci.cancel();
    }
}
