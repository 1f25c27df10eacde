// Stand-in for Minecraft's RenderPipeline.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

/**
 * Holds only an id, depth state and culling; Minecraft's pipeline also carries shaders.
 */
public class RenderPipeline {
    private final Identifier location;
    private final DepthStencilState depthStencilState;
    private final boolean cull;

    public RenderPipeline(Identifier location, DepthStencilState depthStencilState, boolean cull) {
        this.location = location;
        this.depthStencilState = depthStencilState;
        this.cull = cull;
    }

    public DepthStencilState getDepthStencilState() {
        return depthStencilState;
    }

    public boolean isCull() {
        return cull;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
