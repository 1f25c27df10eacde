// Stand-in for Minecraft's BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Two blocks: the foot where it was placed and the head one step further along its facing. */
public class BedBlock extends Block {
    public BedBlock(String name) {
        // No occupied property here, unlike Minecraft's bed.
        super(name, false, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.BED_PART);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.BED_PART, BedPart.FOOT));
    }

    /** Direction from this part to the other one. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return state.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT ? facing : facing.getOpposite();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction facing = ctx.getHorizontalDirection();
        BlockPos head = ctx.getClickedPos().relative(facing);
        if (!ctx.getLevel().getBlockState(head).canBeReplaced()) return null;
        return defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    @Override
    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        BlockState other = level.getBlockState(pos.relative(getConnectedDirection(state)));
        return other.is(this) && other.getValue(BlockStateProperties.BED_PART) != state.getValue(BlockStateProperties.BED_PART);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state) {
        // Runs on client levels too here; Minecraft places the head only on the server.
        level.setBlock(pos.relative(getConnectedDirection(state)),
                state.setValue(BlockStateProperties.BED_PART, BedPart.HEAD), UPDATE_ALL);
    }
}
