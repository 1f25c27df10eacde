// Stand-in for Minecraft's GraphicsResourceAllocator.
package com.mojang.blaze3d.resource;

import com.mojang.blaze3d.pipeline.RenderTarget;

/** Hands out intermediate render targets. */
public class GraphicsResourceAllocator {
    public RenderTarget acquire(int width, int height) {
        return new RenderTarget(width, height);
    }
}
