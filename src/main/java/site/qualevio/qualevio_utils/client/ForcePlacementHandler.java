package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Intercepts block-item use when {@link NoPlaceRestrictionsManager}, {@link InfiniteReachManager}
 * or (singleplayer only) {@link NoBlockUpdateManager} is enabled, and places the block through
 * {@link SingleplayerBlockOps} or a {@link PlaceBlockPayload} instead of vanilla's path.
 */
public final class ForcePlacementHandler {

    private ForcePlacementHandler() {}

    private static final double VANILLA_REACH = 6.0;
    private static final double VANILLA_REACH_SQ = VANILLA_REACH * VANILLA_REACH;

    public static void register() {
        UseBlockCallback.EVENT.register(ForcePlacementHandler::onUseBlock);
    }

    private static InteractionResult onUseBlock(Player player, Level level,
                                                 InteractionHand hand, BlockHitResult hitResult) {
        // No-block-update mode only takes over placement when singleplayer block ops are available.
        final boolean noPlaceRestrictions = NoPlaceRestrictionsManager.enabled;
        final boolean infiniteReach = InfiniteReachManager.enabled;
        final boolean noBlockUpdateSingleplayerOnly = NoBlockUpdateManager.enabled && SingleplayerBlockOps.isAvailable();
        // Server-side calls, and calls with none of the three modes active, keep vanilla
        // behaviour.
        if (!level.isClientSide() || !(noPlaceRestrictions || infiniteReach || noBlockUpdateSingleplayerOnly)) {
            return InteractionResult.PASS;
        }
        final ItemStack stack = player.getItemInHand(hand);
        // Only block items are placed here; any other held item keeps vanilla use.
        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return InteractionResult.PASS;
        }
        final BlockPos clickedPos = hitResult.getBlockPos();
        final BlockState clickedState = level.getBlockState(clickedPos);
        final boolean sneaking = player.isShiftKeyDown();
        final boolean preserveInteraction = preservesVanillaInteraction(level, clickedPos, clickedState);
        // Without relaxed restrictions, a plain click on an interactable block and ordinary
        // in-reach placement are left to vanilla.
        if (!noPlaceRestrictions) {
            if (!sneaking && preserveInteraction) {
                return InteractionResult.PASS;
            }
            final boolean pastVanillaReach =
                player.getEyePosition().distanceToSqr(Vec3.atCenterOf(clickedPos)) > VANILLA_REACH_SQ;
            // Past this point the handler takes over only for past-reach targets, sneak-clicks on
            // interactable blocks, or singleplayer no-block-update mode.
            if (!pastVanillaReach && (!sneaking || !preserveInteraction) && !noBlockUpdateSingleplayerOnly) {
                return InteractionResult.PASS;
            }
        }
        // updatePlacementContext may return null when the item cannot place at this hit. The ctx
        // != null checks below cover that case.
        final BlockPlaceContext ctx = blockItem.updatePlacementContext(new BlockPlaceContext(level, player, hand, stack, hitResult));
        // Relaxed restrictions skip the canPlace check and fall back to the default state.
        final boolean authorizedByVanilla = ctx != null && (noPlaceRestrictions || ctx.canPlace());
        BlockState state = authorizedByVanilla ? blockItem.getBlock().getStateForPlacement(ctx) : null;
        if (state == null && noPlaceRestrictions && ctx != null) {
            state = blockItem.getBlock().defaultBlockState();
        }
        // state is only ever set when ctx is non-null, so ctx is non-null after this check.
        if (state == null) {
            // Swallow a sneak-click on an interactable block rather than letting it through.
            return sneaking && preserveInteraction ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        // This is where the block goes, taken from the context rather than clickedPos. Unless the
        // clicked block is replaced, it is normally the neighbour on the hit face.
        final BlockPos pos = ctx.getClickedPos();
        final boolean offHand = hand == InteractionHand.OFF_HAND;
        if (SingleplayerBlockOps.isAvailable()) {
            SingleplayerBlockOps.placeBlock(pos, state, NoBlockUpdateManager.enabled, offHand);
        } else {
            // The state travels as BlockStateParser's string form: the block id plus its
            // properties.
            ClientPlayNetworking.send(new PlaceBlockPayload(pos, BlockStateParser.serialize(state), NoBlockUpdateManager.enabled, offHand));
        }
        return InteractionResult.SUCCESS;
    }

    /** Whether a right-click on this block would normally interact with it rather than place against it. */
    private static boolean preservesVanillaInteraction(Level level, BlockPos pos, BlockState state) {
        // Any block that offers a menu counts as interactable, so container blocks need no entry
        // in the lists below.
        if (state.getMenuProvider(level, pos) != null) return true;

        final Block block = state.getBlock();
        final Holder<Block> holder = block.builtInRegistryHolder();
        // Tagged interactable blocks first, then individual blocks those tags don't cover.
        return holder.is(BlockTags.DOORS)
            || holder.is(BlockTags.TRAPDOORS)
            || holder.is(BlockTags.FENCE_GATES)
            || holder.is(BlockTags.BUTTONS)
            || holder.is(BlockTags.BEDS)
            || holder.is(BlockTags.CANDLES)
            || holder.is(BlockTags.ALL_SIGNS)
            || holder.is(BlockTags.SHULKER_BOXES)
            || block == Blocks.LEVER
            || block == Blocks.REPEATER
            || block == Blocks.COMPARATOR
            || block == Blocks.NOTE_BLOCK
            || block == Blocks.JUKEBOX
            || block == Blocks.LECTERN
            || block == Blocks.CAKE
            || block == Blocks.COMPOSTER
            || block == Blocks.RESPAWN_ANCHOR
            || block == Blocks.FLOWER_POT
            || block == Blocks.TNT
            || block == Blocks.DRAGON_EGG;
    }
}
