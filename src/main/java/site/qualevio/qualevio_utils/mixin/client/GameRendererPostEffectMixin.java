package site.qualevio.qualevio_utils.mixin.client;

import com.mojang.blaze3d.resource.GraphicsResourceAllocator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.ShaderActivation;

/**
 * Draws the post-effect chains the user switched on in the shader editor, once per frame on the
 * main render target: after the world, before the GUI, so menus and the HUD stay unaffected.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererPostEffectMixin {

    /**
     * Shadowed so the injected call can reach the shader manager, the main render target and the
     * pool of temporary targets.
     */
    @Shadow @Final private Minecraft minecraft;
    @Shadow @Final private GraphicsResourceAllocator resourcePool;

    /** Runs the active chains right before the GUI is drawn; broken chains switch themselves off. */
    @Inject(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/Minecraft;extractGui(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V"))
    private void qualevio$processActiveChains(CallbackInfo ci) {
        // Injected just before the extractGui call, so the world is already in the main target and
        // the GUI is drawn afterwards on top of the processed image. This runs every frame, active
        // chains or not.
        ShaderActivation.processActiveChains(minecraft.getShaderManager(), minecraft.getMainRenderTarget(), resourcePool);
    }
}
