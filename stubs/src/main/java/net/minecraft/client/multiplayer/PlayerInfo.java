// Stand-in for Minecraft's PlayerInfo.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.GameType;

public class PlayerInfo {
    private GameType gameMode;
    private int latency;

    public GameType getGameMode() {
        return gameMode;
    }

    public int getLatency() {
        return latency;
    }
}
