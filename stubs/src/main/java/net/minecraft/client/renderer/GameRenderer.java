// Stand-in for Minecraft's GameRenderer.
package net.minecraft.client.renderer;

/** The world-frame renderer; here it only counts how often the first-person hand was drawn. */
public class GameRenderer {
    private int handRenders;

    public void renderItemInHand(float partialTick) {
        handRenders++;
    }

    public int handRenders() {
        return handRenders;
    }
}
