// Stand-in for Minecraft's GraphicsResourceAllocator.
package com.mojang.blaze3d.resource;

import com.mojang.blaze3d.pipeline.RenderTarget;

/** Hands out intermediate render targets and counts them. */
public class GraphicsResourceAllocator {
    private int acquired;

    public RenderTarget acquire(int width, int height) {
        acquired++;
        return new RenderTarget(width, height);
    }

    public int acquired() {
        return acquired;
    }
}
