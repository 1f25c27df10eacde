// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

/**
 * Only seven items exist here, unlike Minecraft's full item list.
 */
public final class Items {
    public static final Item AIR = new Item("air");
    public static final Item STONE = new BlockItem("stone", Blocks.STONE);
    public static final Item DIRT = new BlockItem("dirt", Blocks.DIRT);
    public static final Item OAK_DOOR = new BlockItem("oak_door", Blocks.OAK_DOOR);
    public static final Item RED_BED = new BlockItem("red_bed", Blocks.RED_BED);
    public static final Item TORCH = new BlockItem("torch", Blocks.TORCH);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1, 1561);

    private Items() {}

    /** Looks an item up by id ("stone" or "minecraft:stone"); null if unknown. */
    public static Item byId(String id) {
        return Item.BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
