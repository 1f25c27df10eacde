// Stand-in for Minecraft's Whence.
package net.minecraft.client.gui.components;

/** Where a cursor seek is measured from. */
public enum Whence {
    ABSOLUTE,
    RELATIVE,
    END
}
