// Stand-in for Minecraft's RemotePlayer.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RemotePlayer extends Player {
    public RemotePlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
