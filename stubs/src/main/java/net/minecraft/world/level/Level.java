// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A flat world: stone up to y=60, dirt 61..63, grass at 64, air above. Only changed blocks are
 * stored. Holds the entities added to it.
 */
public abstract class Level {
    public static final int GROUND_Y = 64;

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** Told about every block change (position, new state), e.g. to mirror a server level on the client. */
    public final List<BiConsumer<BlockPos, BlockState>> blockListeners = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(pos);
        return state != null ? state : generated(pos.getY());
    }

    private static BlockState generated(int y) {
        if (y <= 60) return Blocks.STONE.defaultBlockState();
        if (y < GROUND_Y) return Blocks.DIRT.defaultBlockState();
        if (y == GROUND_Y) return Blocks.GRASS_BLOCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Sets a block; with {@link Block#UPDATE_NEIGHBORS} in flags the six neighbours then check
     * they can still stand, and those that can't are removed, with their drops unless
     * {@link Block#UPDATE_SUPPRESS_DROPS} is in flags. Returns false if nothing changed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (getBlockState(pos) == state) return false;
        changed.put(pos, state);
        for (BiConsumer<BlockPos, BlockState> listener : List.copyOf(blockListeners)) {
            listener.accept(pos, state);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction dir : Direction.values()) {
                BlockPos n = pos.relative(dir);
                BlockState ns = getBlockState(n);
                if (!ns.isAir() && !ns.canSurvive(this, n)) {
                    destroyBlock(n, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0);
                }
            }
        }
        return true;
    }

    /** Replaces the block with air, dropping its item on a server level when asked (and the parts that fall with it only then). */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && this instanceof ServerLevel server) {
            for (ItemStack drop : Block.getDrops(state, server, pos, getBlockEntity(pos), null, ItemStack.EMPTY)) {
                Block.popResource(this, pos, drop);
            }
        }
        // No break particles or sound are sent, unlike Minecraft's destroyBlock.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (dropBlock ? 0 : Block.UPDATE_SUPPRESS_DROPS));
    }

    /** No block in this world carries extra data, so there is never a block entity. */
    public Object getBlockEntity(BlockPos pos) {
        return null;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepts, even an entity already present; Minecraft refuses one whose UUID is
        // already in the level.
        entities.add(entity);
        return true;
    }

    /** The live entity list of this level. */
    public List<Entity> entities() {
        return entities;
    }
}
