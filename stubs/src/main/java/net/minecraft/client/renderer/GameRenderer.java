// Stand-in for Minecraft's GameRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Draws one frame: the world (while one is loaded) into the main target, then the GUI. */
public class GameRenderer {
    private final Minecraft minecraft;
    private final GraphicsResourceAllocator resourcePool = new GraphicsResourceAllocator();
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(DeltaTracker deltaTracker, GuiGraphicsExtractor graphics) {
        RenderTarget mainTarget = minecraft.getMainRenderTarget();
        mainTarget.clear();
        if (minecraft.level != null) {
            // Frames are drawn right after a tick, so the view is at the tick's end (partial tick 1).
            mainCamera.setup(minecraft.player, 1f);
            mainTarget.record("level seen from " + mainCamera);
            renderItemInHand(deltaTracker.getGameTimeDeltaTicks());
        }
        minecraft.extractGui(graphics, deltaTracker);
    }

    public void renderItemInHand(float partialTick) {
        minecraft.getMainRenderTarget().record("hand");
    }
}
