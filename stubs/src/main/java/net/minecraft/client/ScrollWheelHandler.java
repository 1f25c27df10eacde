// Stand-in for Minecraft's ScrollWheelHandler.
package net.minecraft.client;

public final class ScrollWheelHandler {
    private ScrollWheelHandler() {
    }

    /** Scrolling up (positive) selects the previous slot, down the next; both wrap around. */
    public static int getNextScrollWheelSelection(double scrollY, int selected, int size) {
        int next = selected - (int) Math.signum(scrollY);
        return Math.floorMod(next, size);
    }
}
