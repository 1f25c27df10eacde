// Stand-in for Minecraft's LevelTargetBundle.
package net.minecraft.client.renderer;

import java.util.Set;

import net.minecraft.resources.Identifier;

public final class LevelTargetBundle {
    public static final Identifier MAIN_TARGET_ID = Identifier.fromNamespaceAndPath(Identifier.DEFAULT_NAMESPACE, "main");
    /** The external targets a level post chain may read and write. */
    public static final Set<Identifier> MAIN_TARGETS = Set.of(MAIN_TARGET_ID);

    private LevelTargetBundle() {
    }
}
