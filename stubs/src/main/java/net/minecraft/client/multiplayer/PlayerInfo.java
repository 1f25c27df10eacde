// Stand-in for Minecraft's PlayerInfo.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.world.entity.player.GameType;

public class PlayerInfo {
    private final UUID profileId;
    private GameType gameMode;
    private int latency;

    public PlayerInfo(UUID profileId, GameType gameMode, int latency) {
        this.profileId = profileId;
        this.gameMode = gameMode;
        this.latency = latency;
    }

    public UUID getProfileId() {
        return profileId;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
