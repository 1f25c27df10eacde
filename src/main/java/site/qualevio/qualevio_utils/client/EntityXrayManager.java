package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Set;

import net.minecraft.client.renderer.RenderPipelines;

/**
 * Entity X-Ray toggle. While enabled, entity culling is bypassed through {@link EntityCullingCompat}
 * and the feature occupies a HUD indicator slot.
 */
public final class EntityXrayManager {

    private EntityXrayManager() {}

    /** Main toggle. */
    public static volatile boolean enabled = false;

    /**
     * Each call flips the flag and brings the culling bypass and HUD slot into line with it, so
     * two calls restore the starting state.
     */
    public static void toggle() {
        enabled = !enabled;
        EntityCullingCompat.setBypassed(enabled);
        if (enabled) FeatureHudSlots.activate(FeatureHudSlots.Feature.ENTITY_XRAY);
        else FeatureHudSlots.deactivate(FeatureHudSlots.Feature.ENTITY_XRAY);
    }

    /**
     * Stays null until the first isXrayPipeline call.
     */
    private static Set<RenderPipeline> xrayPipelines;

    /**
     * True for the vanilla entity and item render pipelines affected by X-Ray; any other pipeline
     * is not in the set. The set is built lazily on first use.
     */
    public static boolean isXrayPipeline(final RenderPipeline pipeline) {
        if (xrayPipelines == null) {
            // Set.of throws on a null or repeated element, so each listed pipeline must be
            // non-null at first use and appear only once.
            xrayPipelines = Set.of(
                RenderPipelines.ENTITY_SOLID,
                RenderPipelines.ENTITY_SOLID_Z_OFFSET_FORWARD,
                RenderPipelines.ENTITY_CUTOUT_CULL,
                RenderPipelines.ENTITY_CUTOUT,
                RenderPipelines.ENTITY_CUTOUT_Z_OFFSET,
                RenderPipelines.ENTITY_CUTOUT_DISSOLVE,
                RenderPipelines.ENTITY_TRANSLUCENT,
                RenderPipelines.ENTITY_TRANSLUCENT_EMISSIVE,
                RenderPipelines.ENTITY_TRANSLUCENT_CULL,
                RenderPipelines.ITEM_CUTOUT,
                RenderPipelines.ITEM_TRANSLUCENT
            );
        }
        return xrayPipelines.contains(pipeline);
    }
}
