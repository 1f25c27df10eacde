// Stand-in for Minecraft's BlockStatePredictionHandler.
package net.minecraft.client.multiplayer.prediction;

public class BlockStatePredictionHandler {
}
