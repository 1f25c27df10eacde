// Stand-in for Minecraft's GuiRenderer.
package net.minecraft.client.gui.render;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderPass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.Projection;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;

import org.joml.Vector3f;

/**
 * Draws one GUI frame: sets up the GUI projection, fetches its buffer, and applies the scissor
 * areas submitted for the frame. Keeps the last projection buffer and pass for the printed frame.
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

    /**
     * Only the projection and scissor areas are set up and nothing is drawn, while Minecraft's
     * renderer draws the frame's GUI elements.
     */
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

    /**
     * The last draw as a line of a printed frame: the window area (pixels, y from the bottom) that its projection
     * puts the scaled GUI in, and the scissor areas its pass got, e.g.
     * {@code gui projection 427x240 -> 0,0 854x480, scissors [20,40 100x50]}.
     */
    public String lastDraw() {
        Window window = Minecraft.getInstance().getWindow();
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        int[] viewport = {0, 0, window.getWidth(), window.getHeight()};
        Vector3f low = lastProjection.matrix().project(0, height, 0, viewport, new Vector3f());
        Vector3f high = lastProjection.matrix().project(width, 0, 0, viewport, new Vector3f());
        return String.format(Locale.ROOT, "gui projection %dx%d -> %d,%d %dx%d, scissors %s", width, height,
                Math.round(low.x), Math.round(low.y), Math.round(high.x - low.x), Math.round(high.y - low.y), lastPass);
    }
}
