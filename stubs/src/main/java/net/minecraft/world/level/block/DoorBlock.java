// Stand-in for Minecraft's DoorBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Unlike the game's door, this stub has no open, hinge or powered property.
 */
public class DoorBlock extends Block {
    public DoorBlock(String name) {
        super(name, false, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.DOUBLE_BLOCK_HALF);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        if (!ctx.getLevel().getBlockState(pos.above()).canBeReplaced()) return null;
        return defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, ctx.getHorizontalDirection());
    }

    /** The lower half stands on a solid block under the upper half; the upper half stands on the lower. */
    @Override
    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        boolean lower = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER;
        BlockState partner = level.getBlockState(lower ? pos.above() : pos.below());
        boolean paired = partner.is(this)
                && partner.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) != state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF);
        // In the game, the lower half needs only a sturdy face below it, not its upper half above.
        return paired && (!lower || level.getBlockState(pos.below()).isSolid());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos.above(), state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), UPDATE_ALL);
    }
}
