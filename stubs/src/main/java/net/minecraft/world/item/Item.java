// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item {
    static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final String id;
    private final int maxStackSize;
    private final int maxDamage;

    /** {@code path} is the id path in the minecraft namespace, e.g. "stone". */
    public Item(String path, int maxStackSize, int maxDamage) {
        this.id = "minecraft:" + path;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        BY_ID.put(id, this);
    }

    public Item(String path) {
        this(path, 64, 0);
    }

    /** The item placing this block, or AIR when it has none. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    /** Name from the id path: "diamond_sword" reads "Diamond Sword". */
    public Component getName() {
        // Builds a literal English name from the id; Minecraft gives a translatable
        // item.minecraft.<path> name.
        StringBuilder sb = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return Component.literal(sb.toString());
    }

    /** The full id, e.g. "minecraft:stone". */
    @Override
    public String toString() {
        return id;
    }

    public interface TooltipContext {
        static TooltipContext of(Level level) {
            return new TooltipContext() {
            };
        }
    }
}
