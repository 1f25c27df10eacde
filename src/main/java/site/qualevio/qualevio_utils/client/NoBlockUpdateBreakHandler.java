package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * While no-block-update mode is on and singleplayer block operations are available,
 * replaces the local player's block breaks with {@link SingleplayerBlockOps#breakBlock}
 * and cancels the normal break.
 */
public final class NoBlockUpdateBreakHandler {
  private NoBlockUpdateBreakHandler() {
  }

  public static void register() {
    PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
      // When the mode is off or block ops are not available, returning true lets the normal break
      // go ahead.
      if (!NoBlockUpdateManager.enabled || !SingleplayerBlockOps.isAvailable()) {
        return true;
      }
      LocalPlayer localPlayer = Minecraft.getInstance().player;
      // Other players' breaks are left alone; the check is by UUID against the local player.
      if (localPlayer == null || !player.getUUID().equals(localPlayer.getUUID())) {
        return true;
      }
      // Returning false cancels the vanilla break once the replacement has run.
      SingleplayerBlockOps.breakBlock(pos, true);
      return false;
    });
  }
}
