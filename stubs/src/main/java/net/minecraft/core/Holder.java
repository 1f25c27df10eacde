// Stand-in for Minecraft's Holder.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    /** A value outside any registry: in no tag. */
    static <T> Holder<T> direct(T value) {
        return new Reference<>(value, Set.of());
    }

    /** A registered value together with the tags it belongs to. */
    record Reference<T>(T value, Set<TagKey<T>> tags) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }
    }
}
