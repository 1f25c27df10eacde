// Stand-in for Minecraft's NarrationElementOutput.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Collects what a screen reader would say; {@code kind} is e.g. "title" or "usage". */
public interface NarrationElementOutput {
    /**
     * Kinds are plain strings here; Minecraft passes a NarratedElementType.
     */
    void add(String kind, Component text);
}
