package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.ShaderActivation;

@Mixin(Minecraft.class)
public abstract class MinecraftShaderRecoveryMixin {

    @Unique private static final Logger qualevio$LOGGER = LogManager.getLogger("qualevio_utils/ShaderEditor");

    /**
     * Vanilla recovery runs only when no chain is active; otherwise the exception passed in is
     * logged and goes no further on this path.
     */
    @Inject(method = "triggerResourcePackRecovery", at = @At("HEAD"), cancellable = true)
    private void qualevio$skipRecoveryForWorkspaceShader(Exception exception, CallbackInfo ci) {
        if (!ShaderActivation.isAnyChainActive()) return;

        // Skip resource pack recovery while any workspace shader chain is active.
        qualevio$LOGGER.warn("Resource reload failed while a workspace shader chain is active; resource pack recovery skipped", exception);
        ci.cancel();
    }
}
