// Stand-in for Minecraft's TorchBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Needs a solid block below it. */
public class TorchBlock extends Block {
    public TorchBlock(String name) {
        super(name, false);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockState state = defaultBlockState();
        return canSurvive(state, ctx.getLevel(), ctx.getClickedPos()) ? state : null;
    }

    @Override
    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        // The game needs only center support below, but this stub asks for a fully solid block.
        return level.getBlockState(pos.below()).isSolid();
    }
}
