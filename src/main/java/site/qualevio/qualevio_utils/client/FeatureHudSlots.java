package site.qualevio.qualevio_utils.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared ordering source for HUD feature indicators: the order in which features became active
 * determines each one's HUD slot. Slots re-pack automatically when a feature is removed.
 */
public final class FeatureHudSlots {

    public enum Feature {
        NOCLIP,
        INFINITE_REACH,
        NO_BLOCK_UPDATE,
        NO_PLACE_RESTRICTIONS,
        ENTITY_XRAY,
    }

    // Guarded by the synchronized methods below
    private static final List<Feature> ORDER = new ArrayList<>();

    private FeatureHudSlots() {}

    public static synchronized void activate(Feature feature) {
        // The contains check keeps each feature in the list at most once, so re-activating an
        // active feature keeps its slot instead of moving it to the end.
        if (!ORDER.contains(feature)) {
            ORDER.add(feature);
        }
    }

    public static synchronized void deactivate(Feature feature) {
        // Removing shifts later features down one slot: [NOCLIP, ENTITY_XRAY] minus NOCLIP puts
        // ENTITY_XRAY at slot 0. Removing an inactive feature changes nothing.
        ORDER.remove(feature);
    }

    /**
     * Returns the 0-based slot index for {@code feature}, or {@code -1} if it isn't active.
     */
    public static synchronized int slotIndex(Feature feature) {
        return ORDER.indexOf(feature);
    }
}
