package site.qualevio.qualevio_utils.client;

/**
 * On/off state of the entity-data hover box, read by {@link EntityDataHud}.
 */
public final class EntityDataManager {
    private EntityDataManager() {}

    /**
     * Volatile so a toggle from another thread reaches the render pass.
     */
    public static volatile boolean enabled = false;

    public static void toggle() {
        enabled = !enabled;
    }
}
