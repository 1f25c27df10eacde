// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    List<Component> getSiblings();

    /** This component's own text, without its siblings. */
    String getContents();

    @Override
    default String getString() {
        // getContents gives a String here; Minecraft's returns a ComponentContents object.
        StringBuilder sb = new StringBuilder(getContents());
        for (Component sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }
}
