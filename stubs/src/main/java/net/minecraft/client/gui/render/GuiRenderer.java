// Stand-in for Minecraft's GuiRenderer.
package net.minecraft.client.gui.render;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderPass;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.Projection;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;

/**
 * Draws one GUI frame: sets up the GUI projection, fetches its buffer, and applies the scissor
 * areas submitted for the frame. Keeps the last projection buffer and pass for inspection.
 */
public class GuiRenderer {
    private final Projection projection = new Projection();
    private final ProjectionMatrixBuffer projectionMatrixBuffer = new ProjectionMatrixBuffer("gui");
    private final List<ScreenRectangle> scissorAreas = new ArrayList<>();
    private GpuBufferSlice lastProjection;
    private RenderPass lastPass;

    /** A scissor area in GUI coordinates for the next {@link #draw()}. */
    public void addScissorArea(ScreenRectangle area) {
        scissorAreas.add(area);
    }

    public void draw() {
        Window window = Minecraft.getInstance().getWindow();
        float width = (float) window.getWidth() / window.getGuiScale();
        float height = (float) window.getHeight() / window.getGuiScale();
        projection.setupOrtho(1000.0f, 11000.0f, width, height, true);
        lastProjection = projectionMatrixBuffer.getBuffer(projection);
        RenderPass pass = new RenderPass();
        for (ScreenRectangle area : scissorAreas) {
            enableScissor(area, pass);
        }
        scissorAreas.clear();
        lastPass = pass;
    }

    /** GUI rectangle to physical pixels, y measured from the window bottom. */
    private void enableScissor(ScreenRectangle area, RenderPass pass) {
        Window window = Minecraft.getInstance().getWindow();
        int scale = window.getGuiScale();
        pass.enableScissor(area.left() * scale, window.getHeight() - area.bottom() * scale,
                area.width() * scale, area.height() * scale);
    }

    public GpuBufferSlice lastProjection() {
        return lastProjection;
    }

    public RenderPass lastPass() {
        return lastPass;
    }
}
