/*
 * Holds a volatile flag that toggle flips, with no HUD slot or server message.
 */
package site.qualevio.qualevio_utils.client;

/** Invisible Sight toggle. */
public final class InvisibleSightManager {
    private InvisibleSightManager() {}

    public static volatile boolean enabled = false;

    public static void toggle() {
        enabled = !enabled;
    }
}
