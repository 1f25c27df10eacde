/*
 * While EntityXrayManager is enabled, pipelines it marks as x-ray get their render state rewritten
 * so their geometry draws through the world: the depth test always passes and back faces are
 * culled. Other pipelines keep vanilla state.
 */
package site.qualevio.qualevio_utils.mixin.client;

import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import site.qualevio.qualevio_utils.client.EntityXrayManager;

@Mixin(RenderPipeline.class)
public abstract class RenderPipelineMixin {

    @Inject(method = "getDepthStencilState", at = @At("RETURN"), cancellable = true)
    private void qualevio$entityXrayDepthBias(CallbackInfoReturnable<DepthStencilState> cir) {
        if (!EntityXrayManager.enabled) return;
        var self = (RenderPipeline) (Object) this;
        if (!EntityXrayManager.isXrayPipeline(self)) return;
        var original = cir.getReturnValue();
        if (original == null) return;
        // Keeps the original depth-write setting, replaces the comparison with ALWAYS_PASS, and
        // passes 0.0f for both float values. A null original state is left untouched.
        cir.setReturnValue(new DepthStencilState(CompareOp.ALWAYS_PASS, original.writeDepth(), 0.0f, 0.0f));
    }

    @Inject(method = "isCull", at = @At("RETURN"), cancellable = true)
    private void qualevio$entityXrayCullBackFaces(CallbackInfoReturnable<Boolean> cir) {
        if (!EntityXrayManager.enabled) return;
        var self = (RenderPipeline) (Object) this;
        if (!EntityXrayManager.isXrayPipeline(self)) return;
        // With the depth test bypassed, back faces would otherwise draw over front faces, so
        // culling is forced on.
        cir.setReturnValue(true);
    }
}
