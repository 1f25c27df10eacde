// Stand-in for Minecraft's InputWithModifiers.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

public interface InputWithModifiers {
    /** GLFW modifier bits (shift 1, control 2, alt 4, super 8). */
    int modifiers();

    /**
     * Checks Control only; on macOS the game checks Command instead.
     */
    default boolean hasControlDownWithQuirk() {
        return (modifiers() & GLFW.GLFW_MOD_CONTROL) != 0;
    }
}
