package site.qualevio.qualevio_utils.mixin.client;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.renderer.Projection;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import site.qualevio.qualevio_utils.client.McCompat;
import site.qualevio.qualevio_utils.client.UiResolutionManager;

/**
 * GUI channel of the UI-resolution mod.
 *
 * <p>To present the UI at the configured target resolution the GUI projection is replaced with one
 * that maps a {@code targetW x targetH} rect into the window's GUI space, centered with letterbox.
 *
 * <p>Two redirects, both dormant behind {@link UiResolutionManager#enabled}:
 * <ol>
 *   <li>{@code draw()}: swap the projection buffer fetched for the UI geometry pass.</li>
 *   <li>{@code enableScissor}: scale every UI scissor into the drawable letterbox rect.</li>
 * </ol>
 */
@Mixin(GuiRenderer.class)
public abstract class GuiRendererUiResolutionMixin {

    /**
     * Reused each frame to avoid allocation; setOrtho overwrites the whole matrix, so nothing
     * carries over between calls.
     */
    @Unique
    private final Matrix4f qualevio$letterboxMat = new Matrix4f();

    @Redirect(
            method = "draw()V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/ProjectionMatrixBuffer;getBuffer(Lnet/minecraft/client/renderer/Projection;)Lcom/mojang/blaze3d/buffers/GpuBufferSlice;"
            )
    )
    private GpuBufferSlice qualevio$letterboxProjection(ProjectionMatrixBuffer projBuf, Projection projection) {
        // When disabled, calls pass through unchanged, so the vanilla projection applies.
        if (!UiResolutionManager.enabled) {
            return projBuf.getBuffer(projection);
        }
        var win = Minecraft.getInstance().getWindow();
        // Drawable area expressed in GUI-scaled units.
        float actualW = (float) win.getWidth() / win.getGuiScale();
        float actualH = (float) win.getHeight() / win.getGuiScale();
        float tw = UiResolutionManager.targetWidth;
        float th = UiResolutionManager.targetHeight;

        // Uniform fit: GUI space 480x270 with target 320x240 gives scale min(1.5, 1.125) = 1.125;
        // the target spans 360 units, leaving 60 on each side, or 60 / 1.125 = 53.3 target units
        // of bar.
        float scale = Math.min(actualW / tw, actualH / th);
        // Letterbox offset in GUI units, divided back to target units by the common scale factor.
        float logOffX = (actualW - tw * scale) / 2.0f / scale;
        float logOffY = (actualH - th * scale) / 2.0f / scale;

        // Orthographic projection over the target rect widened by the letterbox bars (y down).
        qualevio$letterboxMat.setOrtho(-logOffX, tw + logOffX, th + logOffY, -logOffY, 1000.0f, 11000.0f, McCompat.isZZeroToOne());
        return projBuf.getBuffer(qualevio$letterboxMat);
    }

    @Redirect(
            method = "enableScissor(Lnet/minecraft/client/gui/navigation/ScreenRectangle;Lcom/mojang/blaze3d/systems/RenderPass;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/systems/RenderPass;enableScissor(IIII)V"
            )
    )
    private void qualevio$scissorLetterbox(RenderPass renderPass, int x, int y, int w, int h) {
        if (!UiResolutionManager.enabled) {
            renderPass.enableScissor(x, y, w, h);
            return;
        }
        var win = Minecraft.getInstance().getWindow();
        int physH = win.getHeight();
        int gs = win.getGuiScale();
        float actualW = (float) win.getWidth() / gs;
        float actualH = (float) physH / gs;
        float tw = UiResolutionManager.targetWidth;
        float th = UiResolutionManager.targetHeight;

        float scale = Math.min(actualW / tw, actualH / th);
        // These offsets stay in GUI units and are multiplied by gs below to reach physical pixels,
        // unlike the projection offsets, which are in target units.
        float offsetX = (actualW - tw * scale) / 2.0f;
        float offsetY = (actualH - th * scale) / 2.0f;

        // Scale the physical scissor rect and shift it into the letterbox; y is measured from the
        // window bottom, so it is scaled relative to the top edge before flipping back.
        int newX = (int) (x * scale + offsetX * gs);
        // Example: physH 1080, y 100, scale 0.5, no vertical offset gives 1080 - 980 * 0.5 = 590.
        int newY = (int) (physH - (physH - y) * scale - offsetY * gs);
        // Casts truncate toward zero; max keeps a negative size from reaching the render pass.
        int newW = Math.max(0, (int) (w * scale));
        int newH = Math.max(0, (int) (h * scale));
        renderPass.enableScissor(newX, newY, newW, newH);
    }
}
