// Stand-in for Minecraft's RenderTarget.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.List;

/** A colour target without a GPU: it records every pass drawn into it as one text line. */
public class RenderTarget {
    public final int width;
    public final int height;
    private final List<String> draws = new ArrayList<>();

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void record(String draw) {
        draws.add(draw);
    }

    public void clear() {
        draws.clear();
    }

    public List<String> draws() {
        return draws;
    }
}
