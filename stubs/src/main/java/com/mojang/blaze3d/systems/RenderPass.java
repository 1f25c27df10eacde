// Stand-in for Minecraft's RenderPass.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

/** A render pass that records each scissor rectangle (physical pixels, y from the bottom). */
public class RenderPass {
    private final List<String> scissors = new ArrayList<>();

    public void enableScissor(int x, int y, int width, int height) {
        scissors.add("[" + x + "," + y + " " + width + "x" + height + "]");
    }

    /** The scissor rectangles, each {@code [X,Y WxH]}, or "none". */
    @Override
    public String toString() {
        return scissors.isEmpty() ? "none" : String.join(" ", scissors);
    }
}
