// Stand-in for Minecraft's RenderPass.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;

/** A render pass that records each scissor rectangle (physical pixels, y from the bottom). */
public class RenderPass {
    private final List<ScreenRectangle> scissors = new ArrayList<>();

    public void enableScissor(int x, int y, int width, int height) {
        scissors.add(new ScreenRectangle(x, y, width, height));
    }

    public List<ScreenRectangle> scissors() {
        return scissors;
    }
}
