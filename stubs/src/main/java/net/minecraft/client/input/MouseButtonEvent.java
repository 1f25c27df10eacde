// Stand-in for Minecraft's MouseButtonEvent.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) implements InputWithModifiers {
    /**
     * This shortcut, which sets modifiers to 0, is not part of Minecraft's own record.
     */
    public MouseButtonEvent(double x, double y, int button) {
        this(x, y, button, 0);
    }
}
