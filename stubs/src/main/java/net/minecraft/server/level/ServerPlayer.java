// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /**
     * Only the position and old position change in this stub; Minecraft's teleportTo also informs
     * the player's client.
     */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        setOldPosAndRot(position(), getYRot(), getXRot());
    }
}
