// Stand-in for Minecraft's RenderPipelines.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    private static final DepthStencilState DEPTH_WRITE = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, true, 0.0f, 0.0f);
    private static final DepthStencilState DEPTH_NO_WRITE = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false, 0.0f, 0.0f);
    // Polygon offset pulls decals towards (negative) or away from (positive) the camera.
    private static final DepthStencilState DEPTH_OFFSET_FORWARD = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, true, -1.0f, -10.0f);
    private static final DepthStencilState DEPTH_OFFSET = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, true, -1.0f, -1.0f);
    private static final DepthStencilState NO_DEPTH_TEST = new DepthStencilState(CompareOp.ALWAYS_PASS, false, 0.0f, 0.0f);

    public static final RenderPipeline GUI_TEXTURED = pipeline("gui_textured", NO_DEPTH_TEST, false);
    public static final RenderPipeline ENTITY_SOLID = pipeline("entity_solid", DEPTH_WRITE, true);
    public static final RenderPipeline ENTITY_SOLID_Z_OFFSET_FORWARD = pipeline("entity_solid_z_offset_forward", DEPTH_OFFSET_FORWARD, true);
    public static final RenderPipeline ENTITY_CUTOUT_CULL = pipeline("entity_cutout_cull", DEPTH_WRITE, true);
    public static final RenderPipeline ENTITY_CUTOUT = pipeline("entity_cutout", DEPTH_WRITE, false);
    public static final RenderPipeline ENTITY_CUTOUT_Z_OFFSET = pipeline("entity_cutout_z_offset", DEPTH_OFFSET, false);
    public static final RenderPipeline ENTITY_CUTOUT_DISSOLVE = pipeline("entity_cutout_dissolve", DEPTH_WRITE, false);
    public static final RenderPipeline ENTITY_TRANSLUCENT = pipeline("entity_translucent", DEPTH_NO_WRITE, false);
    public static final RenderPipeline ENTITY_TRANSLUCENT_EMISSIVE = pipeline("entity_translucent_emissive", DEPTH_NO_WRITE, false);
    public static final RenderPipeline ENTITY_TRANSLUCENT_CULL = pipeline("entity_translucent_cull", DEPTH_NO_WRITE, true);
    public static final RenderPipeline ITEM_CUTOUT = pipeline("item_cutout", DEPTH_WRITE, true);
    public static final RenderPipeline ITEM_TRANSLUCENT = pipeline("item_translucent", DEPTH_NO_WRITE, true);

    private RenderPipelines() {
    }

    /**
     * Pipelines in this stub carry only an id, a depth state and a cull flag, unlike Minecraft,
     * whose pipelines also name shaders, a vertex format, blending and samplers.
     */
    private static RenderPipeline pipeline(String name, DepthStencilState depth, boolean cull) {
        return new RenderPipeline(Identifier.fromNamespaceAndPath(Identifier.DEFAULT_NAMESPACE, "pipeline/" + name), depth, cull);
    }
}
