// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Only three of the game's many block-state properties exist in this stub.
 */
public class BlockStateProperties {
    public static final EnumProperty<Direction> HORIZONTAL_FACING =
            EnumProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF =
            EnumProperty.create("half", DoubleBlockHalf.UPPER, DoubleBlockHalf.LOWER);
    public static final EnumProperty<BedPart> BED_PART =
            EnumProperty.create("part", BedPart.HEAD, BedPart.FOOT);

    private BlockStateProperties() {}
}
