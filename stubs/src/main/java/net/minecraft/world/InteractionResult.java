// Stand-in for Minecraft's InteractionResult.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    FAIL,
    PASS;

    /** True when the action was handled, so nothing else should run for it. */
    public boolean consumesAction() {
        return this == SUCCESS;
    }
}
