// Stand-in for Minecraft's GameType.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public enum GameType {
    /**
     * No ADVENTURE mode here, unlike Minecraft.
     */
    SURVIVAL("Survival"), CREATIVE("Creative"), SPECTATOR("Spectator");

    private final String shortName;

    GameType(String shortName) {
        this.shortName = shortName;
    }

    public Component getShortDisplayName() {
        return Component.literal(shortName);
    }

    /** Sets the abilities this mode grants. */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.mayfly = this != SURVIVAL;
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this != SURVIVAL;
        abilities.flying = this == SPECTATOR || (abilities.flying && abilities.mayfly);
    }
}
