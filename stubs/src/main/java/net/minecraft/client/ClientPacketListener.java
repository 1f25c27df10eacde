// Stand-in for Minecraft's ClientPacketListener (the client's connection to a server).
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.multiplayer.PlayerInfo;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new HashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) {
        return players.get(id);
    }

    /** Adds the player list entry of a player who came into the world. */
    public void addPlayerInfo(UUID id, PlayerInfo info) {
        players.put(id, info);
    }
}
