// Stand-in for Minecraft's FormattedCharSequence.
package net.minecraft.util;

/** One laid-out run of text (for example one wrapped line). */
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    String text();
}
