// Stand-in for Minecraft's MobEffect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    public Component getDisplayName() {
        // Gives the literal name, while Minecraft gives a translatable component built from the
        // effect's description id.
        return Component.literal(name);
    }
}
