// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

/**
 * Only a few vanilla blocks exist in this stub, each built with a bare solid flag, while the game
 * registers every block.
 */
public class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Block STONE = new Block("stone", true);
    public static final Block DIRT = new Block("dirt", true);
    public static final Block GRASS_BLOCK = new Block("grass_block", true);
    public static final Block CRAFTING_TABLE = new Block("crafting_table", true).withMenu();
    public static final Block OAK_DOOR = new DoorBlock("oak_door").tagged(BlockTags.DOORS);
    public static final Block RED_BED = new BedBlock("red_bed").tagged(BlockTags.BEDS);
    public static final Block TORCH = new TorchBlock("torch");
    public static final Block LEVER = new Block("lever", false);
    public static final Block REPEATER = new Block("repeater", false);
    public static final Block COMPARATOR = new Block("comparator", false);
    public static final Block NOTE_BLOCK = new Block("note_block", true);
    public static final Block JUKEBOX = new Block("jukebox", true);
    public static final Block LECTERN = new Block("lectern", false);
    public static final Block CAKE = new Block("cake", false);
    public static final Block COMPOSTER = new Block("composter", true);
    public static final Block RESPAWN_ANCHOR = new Block("respawn_anchor", true);
    public static final Block FLOWER_POT = new Block("flower_pot", false);
    public static final Block TNT = new Block("tnt", true);
    public static final Block DRAGON_EGG = new Block("dragon_egg", false);

    private Blocks() {}
}
