/*
 * Runs block breaking, block placing and block picking on the integrated server's thread, acting
 * as the server-side player whose UUID matches the local client player. Every public operation
 * goes through run, which does nothing when there is no singleplayer server or no local player,
 * and otherwise queues the work with server.execute, so the effect happens after the call returns.
 * Two-high blocks such as doors, and beds, are handled as pairs: otherHalfPos finds the partner,
 * placeOtherHalf writes it when placing and removeOtherHalf clears it when breaking. Players not
 * in creative get drops and use up the held item; creative players get neither.
 */
package site.qualevio.qualevio_utils.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Executes block mutations directly against the local integrated server,
 * scheduled on the server thread for the player matching the local client.
 */
public final class SingleplayerBlockOps {
    private SingleplayerBlockOps() { }

    /**
     * True only while this client hosts an integrated server; without one, run silently drops
     * every operation below.
     */
    public static boolean isAvailable() {
        return Minecraft.getInstance().hasSingleplayerServer();
    }

    /**
     * Air is skipped, so nothing drops and no update is sent; noUpdate picks the reduced flag set
     * for both the clicked block and its partner.
     */
    public static void breakBlock(BlockPos pos, boolean noUpdate) {
        run((server, player, level) -> {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                return;
            }

            // Drops are gathered before anything is changed, because once the position is air its
            // state and block entity are gone; the main-hand item is passed as the tool.
            List<ItemStack> drops = player.isCreative()
                    ? List.of()
                    : Block.getDrops(state, level, pos, level.getBlockEntity(pos), player, player.getMainHandItem());
            // A door or bed drops from one half only (the lower door half, the bed head), so the
            // partner's drops are taken too before it is cleared.
            BlockPos otherPos = otherHalfPos(pos, state);
            // Partner drops are added only outside creative and only when the partner position
            // still holds the same block; the list is copied into an ArrayList so it can be
            // extended.
            if (!player.isCreative() && otherPos != null && level.getBlockState(otherPos).getBlock() == state.getBlock()) {
                drops = new ArrayList<>(drops);
                drops.addAll(Block.getDrops(level.getBlockState(otherPos), level, otherPos,
                        level.getBlockEntity(otherPos), player, player.getMainHandItem()));
            }
            // The partner is cleared first with drops suppressed, then the clicked position; every
            // collected stack, the partner's included, is popped at the clicked position.
            removeOtherHalf(level, pos, state, noUpdate);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), updateFlags(noUpdate));
            for (ItemStack drop : drops) {
                Block.popResource(level, pos, drop);
            }
        });
    }

    /**
     * Writes the state as given without checking what was there, then adds the partner half;
     * outside creative, whatever stack sits in the main-hand selected slot or the off-hand slot
     * loses one item.
     */
    public static void placeBlock(BlockPos pos, BlockState state, boolean noUpdate, boolean offHand) {
        run((server, player, level) -> {
            int flags = updateFlags(noUpdate);
            level.setBlock(pos, state, flags);
            placeOtherHalf(level, pos, state, flags);

            if (!player.isCreative()) {
                Inventory inventory = player.getInventory();
                // 40 is the off-hand slot
                int slot = offHand ? 40 : inventory.getSelectedSlot();
                ItemStack stack = inventory.getItem(slot);
                if (!stack.isEmpty()) {
                    // The shrunk stack is written back through setItem so the inventory records
                    // the change.
                    stack.shrink(1);
                    inventory.setItem(slot, stack);
                }
            }
        });
    }

    /**
     * Order of attempts: select the first hotbar slot (0 to 8) already holding the block's item;
     * otherwise in creative put a new one-item stack into the selected slot; otherwise swap the
     * first match from main inventory slots 9 to 35 into the selected slot. Air, or a block whose
     * item is air, does nothing.
     */
    public static void pickBlock(BlockPos pos) {
        run((server, player, level) -> {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                return;
            }

            Item item = state.getBlock().asItem();
            if (item == null || item == Items.AIR) {
                return;
            }

            Inventory inventory = player.getInventory();
            for (int i = 0; i < 9; i++) {
                if (inventory.getItem(i).getItem() == item) {
                    inventory.setSelectedSlot(i);
                    return;
                }
            }

            if (player.isCreative()) {
                // Creative overwrites whatever stack was held in the selected slot.
                inventory.setItem(inventory.getSelectedSlot(), new ItemStack(item));
                return;
            }

            for (int i = 9; i < 36; i++) {
                ItemStack candidate = inventory.getItem(i);
                if (candidate.getItem() != item) {
                    continue;
                }

                // The held stack moves to where the match was, so nothing is lost by the swap.
                int hotbarSlot = inventory.getSelectedSlot();
                ItemStack held = inventory.getItem(hotbarSlot);
                inventory.setItem(i, held);
                inventory.setItem(hotbarSlot, candidate);
                return;
            }
        });
    }

    // 818: notify clients only, skipping neighbour/shape updates and on-place side effects
    private static int updateFlags(boolean noUpdate) {
        return noUpdate ? 818 : Block.UPDATE_ALL;
    }

    /**
     * Two-high blocks point up from the lower half and down from the upper half, so a lower door
     * half at y 64 gives y 65; beds use BedBlock.getConnectedDirection. Anything else returns
     * null, which makes every caller skip partner handling.
     */
    private static BlockPos otherHalfPos(BlockPos pos, BlockState state) {
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            return state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER
                    ? pos.above()
                    : pos.below();
        }

        if (state.hasProperty(BlockStateProperties.BED_PART)) {
            Direction dir = BedBlock.getConnectedDirection(state);
            return pos.relative(dir);
        }

        return null;
    }

    /**
     * Precondition: state has either the double-half or the bed-part property, which holds for its
     * only caller because otherHalfPos returned non-null there; all other properties are kept.
     */
    private static BlockState otherHalfState(BlockState state) {
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            DoubleBlockHalf half = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF);
            return state.setValue(
                    BlockStateProperties.DOUBLE_BLOCK_HALF,
                    half == DoubleBlockHalf.LOWER ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER
            );
        }

        BedPart part = state.getValue(BlockStateProperties.BED_PART);
        return state.setValue(
                BlockStateProperties.BED_PART,
                part == BedPart.HEAD ? BedPart.FOOT : BedPart.HEAD
        );
    }

    /**
     * Only a lower half or a bed foot creates its partner, so placing an upper half or a bed head
     * sets just that one block; the partner position is overwritten whatever it held, using the
     * same flags.
     */
    private static void placeOtherHalf(ServerLevel level, BlockPos pos, BlockState state, int flags) {
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
            return;
        }

        if (state.hasProperty(BlockStateProperties.BED_PART)
                && state.getValue(BlockStateProperties.BED_PART) == BedPart.HEAD) {
            return;
        }

        BlockPos otherPos = otherHalfPos(pos, state);
        if (otherPos != null) {
            level.setBlock(otherPos, otherHalfState(state), flags);
        }
    }

    private static void removeOtherHalf(ServerLevel level, BlockPos pos, BlockState state, boolean noUpdate) {
        BlockPos otherPos = otherHalfPos(pos, state);
        // The partner is cleared only if it is still the same block, so an unrelated block next to
        // it is never removed. Drops are suppressed, so the clicked half falling with it adds none
        // to those breakBlock pops.
        if (otherPos != null && level.getBlockState(otherPos).getBlock() == state.getBlock()) {
            level.setBlock(otherPos, Blocks.AIR.defaultBlockState(), updateFlags(noUpdate) | Block.UPDATE_SUPPRESS_DROPS);
        }
    }

    /**
     * The server and local player are read on the client thread; inside execute the ServerPlayer
     * is looked up by UUID on the server thread, and if that player is no longer in the player
     * list the action is skipped. The level passed on is the player's current level.
     */
    private static void run(ServerAction action) {
        IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
        LocalPlayer local = Minecraft.getInstance().player;
        if (server == null || local == null) {
            return;
        }

        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayer(local.getUUID());
            if (player != null) {
                action.run(server, player, player.level());
            }
        });
    }

    private interface ServerAction {
        void run(IntegratedServer server, ServerPlayer player, ServerLevel level);
    }
}
