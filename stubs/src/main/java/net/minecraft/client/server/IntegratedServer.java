// Stand-in for Minecraft's IntegratedServer.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

/** The singleplayer server in the same process: its own level and players; queued tasks run on its tick. */
public class IntegratedServer extends MinecraftServer {
}
