package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Lets the player break blocks beyond vanilla reach while {@link InfiniteReachManager} is enabled.
 * In singleplayer the break is done directly through {@link SingleplayerBlockOps}; otherwise a
 * {@link BreakBlockPayload} is sent to the server.
 */
public final class ForceBreakHandler {

    private ForceBreakHandler() {}

    /**
     * The squared form lets distance checks skip the square root: 6.0 blocks gives 36.0.
     */
    private static final double VANILLA_REACH = 6.0;
    private static final double VANILLA_REACH_SQ = VANILLA_REACH * VANILLA_REACH;

    public static void register() {
        AttackBlockCallback.EVENT.register(ForceBreakHandler::onAttackBlock);
    }

    private static InteractionResult onAttackBlock(Player player, Level level,
                                                    InteractionHand hand, BlockPos pos,
                                                    Direction direction) {
        // Only the local player's client-side attacks are handled; any other attack goes through
        // normally.
        if (!level.isClientSide() || player != Minecraft.getInstance().player) {
            return InteractionResult.PASS;
        }
        if (!InfiniteReachManager.enabled) {
            return InteractionResult.PASS;
        }
        final Vec3 eye = player.getEyePosition();
        // Distance runs from the eye to the block centre. Blocks at or within 6 blocks are left to
        // vanilla breaking.
        if (eye.distanceToSqr(Vec3.atCenterOf(pos)) <= VANILLA_REACH_SQ) {
            return InteractionResult.PASS;
        }
        // Past-reach break: handled locally in singleplayer, otherwise requested from the server.
        if (SingleplayerBlockOps.isAvailable()) {
            // The current no-block-update flag goes with the break on both paths.
            SingleplayerBlockOps.breakBlock(pos, NoBlockUpdateManager.enabled);
        } else {
            ClientPlayNetworking.send(new BreakBlockPayload(pos, NoBlockUpdateManager.enabled));
        }
        // A non-PASS result ends the callback chain, so vanilla does not also process this attack.
        return InteractionResult.SUCCESS;
    }
}
