// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Only eight block tags are declared here, while Minecraft's BlockTags declares many more.
 */
public class BlockTags {
    public static final TagKey<Block> DOORS = create("doors");
    public static final TagKey<Block> TRAPDOORS = create("trapdoors");
    public static final TagKey<Block> FENCE_GATES = create("fence_gates");
    public static final TagKey<Block> BUTTONS = create("buttons");
    public static final TagKey<Block> BEDS = create("beds");
    public static final TagKey<Block> CANDLES = create("candles");
    public static final TagKey<Block> ALL_SIGNS = create("all_signs");
    public static final TagKey<Block> SHULKER_BOXES = create("shulker_boxes");

    private BlockTags() {}

    private static TagKey<Block> create(String name) {
        return TagKey.create(Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
