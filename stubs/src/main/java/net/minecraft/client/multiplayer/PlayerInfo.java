// Stand-in for Minecraft's PlayerInfo.
package net.minecraft.client.multiplayer;

public class PlayerInfo {
}
