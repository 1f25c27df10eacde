package site.qualevio.qualevio_utils.client;

/**
 * Shared HUD placement constants. Elements are positioned by horizontal offsets from the screen
 * center, {@code guiWidth()/2 + offset}.
 */
public final class HudLayout {

    private HudLayout() {}

    // Mod-icon horizontal offset, wider when Axiom is active.
    public static final int MOD_ICON_OFFSET_NO_AXIOM = 92;
    /**
     * Offsets are in GUI pixels. The first indicator slot sits at 92+23=115 without Axiom and
     * 126+23=149 with it.
     */
    public static final int MOD_ICON_OFFSET_WITH_AXIOM = 126;
    // Horizontal spacing between feature-indicator slots, which start just past the mod icon.
    public static final int SLOT_SPACING = 23;
    // Distance of the indicator row from the bottom of the screen.
    public static final int INDICATOR_Y_OFFSET = 23;
    public static final int MENU_ICON_GAP = 46;
    public static final int MENU_ICON_SIZE = 64;

    public static int modIconOffsetX() {
        return AxiomCompat.isActive() ? MOD_ICON_OFFSET_WITH_AXIOM : MOD_ICON_OFFSET_NO_AXIOM;
    }

    /** Horizontal offset (from screen center) of the first indicator slot, just past the mod icon. */
    public static int featureBaseOffsetX() {
        return modIconOffsetX() + SLOT_SPACING;
    }
}
