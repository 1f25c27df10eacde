package site.qualevio.qualevio_utils.client;

import java.lang.reflect.Field;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Optional compatibility shim that can suppress the Entity Culling mod's culling.
 *
 * <p>It reaches Entity Culling's config via reflection and sets its public
 * {@code skipEntityCulling} field to {@code true} while bypassed, restoring the previous value
 * afterwards so Entity Culling's own setting is not lost.
 *
 * <p>A no-op when Entity Culling is absent (looked up by mod id, so no compile-time dependency).
 * Reflection failures are ignored.
 */
final class EntityCullingCompat {

    private static final String MOD_ID = "entityculling";

    /** The {@code skipEntityCulling} value we displaced while suppressing, or {@code null} if idle. */
    private static Boolean previousSkipEntityCulling;

    private EntityCullingCompat() {}

    /**
     * Suppress ({@code true}) or restore ({@code false}) entity culling. Restoring also forgets the
     * saved value, so a later bypass re-captures the current setting. Safe to call repeatedly; a
     * restore while nothing is suppressed is a no-op.
     */
    static void setBypassed(boolean bypass) {
        // Checked by mod id first, so the reflective lookup below runs only when the mod is
        // present.
        if (!FabricLoader.getInstance().isModLoaded(MOD_ID)) {
            return;
        }
        try {
            Class<?> modBaseClass = Class.forName("dev.tr7zw.entityculling.EntityCullingModBase");
            // Read as a static field; a null instance means the mod is not yet set up, so nothing
            // changes.
            Object instance = modBaseClass.getField("instance").get(null);
            if (instance == null) {
                return;
            }
            Field configField = instance.getClass().getField("config");
            Object config = configField.get(instance);
            if (config == null) {
                return;
            }
            Field skipField = config.getClass().getField("skipEntityCulling");
            if (bypass) {
                // Capture only on the first bypass, so a repeated bypass does not store our own
                // true as the value to restore.
                if (previousSkipEntityCulling == null) {
                    previousSkipEntityCulling = skipField.getBoolean(config);
                }
                skipField.setBoolean(config, true);
            } else if (previousSkipEntityCulling != null) {
                skipField.setBoolean(config, previousSkipEntityCulling);
                previousSkipEntityCulling = null;
            }
        } catch (ReflectiveOperationException ignored) {
            // Best-effort: ignored if the config layout differs.
        }
    }
}
