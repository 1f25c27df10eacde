// Stand-in for Minecraft's BlockStateParser.
package net.minecraft.commands.arguments.blocks;

import java.util.Map;
import java.util.StringJoiner;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateParser {
    private BlockStateParser() {}

    /** Block id plus its properties, e.g. {@code minecraft:oak_door[facing=north,half=upper]}. */
    public static String serialize(BlockState state) {
        StringBuilder out = new StringBuilder(state.getBlock().getId().toString());
        if (!state.getValues().isEmpty()) {
            StringJoiner props = new StringJoiner(",", "[", "]");
            for (Map.Entry<Property<?>, Object> e : state.getValues().entrySet()) {
                props.add(e.getKey().getName() + "=" + valueName(e.getKey(), e.getValue()));
            }
            out.append(props);
        }
        return out.toString();
    }

    /** Reads the form {@link #serialize} writes; unset properties keep the block's defaults. */
    public static BlockState parse(String text) {
        String s = text.trim();
        int open = s.indexOf('[');
        String idText = open < 0 ? s : s.substring(0, open);
        Block block = Block.byId(Identifier.parse(idText));
        // Errors here are IllegalArgumentException, whereas Minecraft's BlockStateParser reports
        // CommandSyntaxException.
        if (block == null) throw new IllegalArgumentException("Unknown block: " + idText);
        BlockState state = block.defaultBlockState();
        if (open < 0) return state;
        if (!s.endsWith("]")) throw new IllegalArgumentException("Missing ] in " + text);
        String inner = s.substring(open + 1, s.length() - 1).trim();
        if (inner.isEmpty()) return state;
        for (String pair : inner.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length != 2) throw new IllegalArgumentException("Bad property " + pair + " in " + text);
            // A property named twice keeps its last value in this stub, whereas Minecraft's parser
            // rejects the duplicate.
            state = withValue(state, kv[0].trim(), kv[1].trim());
        }
        return state;
    }

    private static BlockState withValue(BlockState state, String name, String value) {
        for (Property<?> p : state.getBlock().getProperties()) {
            if (p.getName().equals(name)) return set(state, p, value);
        }
        throw new IllegalArgumentException("Block " + state.getBlock().getId() + " has no property " + name);
    }

    private static <T> BlockState set(BlockState state, Property<T> p, String value) {
        T v = p.getValue(value).orElseThrow(
                () -> new IllegalArgumentException("Bad value " + value + " for property " + p.getName()));
        return state.setValue(p, v);
    }

    @SuppressWarnings("unchecked")
    private static <T> String valueName(Property<T> p, Object value) {
        return p.getName((T) value);
    }
}
