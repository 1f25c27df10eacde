// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);

    /**
     * Only a color is held; Minecraft's Style also holds bold, italic, font and events.
     */
    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    public Style withColor(TextColor color) {
        return new Style(color);
    }

    public Style applyFormat(ChatFormatting format) {
        return format.getColor() == null ? this : withColor(TextColor.fromRgb(format.getColor()));
    }

    /** This style's set values win; unset ones come from {@code base}. */
    public Style applyTo(Style base) {
        return color != null ? this : base;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other && java.util.Objects.equals(other.color, color);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(color);
    }
}
