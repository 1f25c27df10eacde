// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(String path, Block block) {
        super(path);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public Component getName() {
        return block.getName();
    }

    /** The context to place with, or null when nothing can be placed there. */
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context.canPlace() ? context : null;
    }

    /** A living entity (one that blocks building) stands where the block would go. */
    private static boolean isObstructed(BlockPlaceContext ctx) {
        for (Entity entity : ctx.getLevel().entities()) {
            if (entity.blocksBuilding && entity.isAlive() && entity.overlapsBlock(ctx.getClickedPos())) return true;
        }
        return false;
    }

    /** Vanilla placement: sets the block's placement state and uses one item unless building instantly. */
    public InteractionResult place(BlockPlaceContext context) {
        BlockPlaceContext ctx = updatePlacementContext(context);
        if (ctx == null) return InteractionResult.PASS;
        BlockState state = block.getStateForPlacement(ctx);
        // Unlike Minecraft, the new state's canSurvive is not checked, so an unsupported torch is
        // placed.
        if (state == null || isObstructed(ctx)) return InteractionResult.PASS;
        ctx.getLevel().setBlock(ctx.getClickedPos(), state, Block.UPDATE_ALL);
        block.setPlacedBy(ctx.getLevel(), ctx.getClickedPos(), state);
        if (ctx.getPlayer() == null || !ctx.getPlayer().getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
