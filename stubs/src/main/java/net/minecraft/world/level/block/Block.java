// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    /** setBlock flag: neighbours re-check whether they can stay (a lone door half or an unsupported torch pops). */
    public static final int UPDATE_NEIGHBORS = 1;
    /** setBlock flag: the change is sent to clients. */
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    /** setBlock flag: a neighbour that can no longer stand is removed without its drops. */
    public static final int UPDATE_SUPPRESS_DROPS = 32;

    private static final Map<String, Block> REGISTRY = new LinkedHashMap<>();

    private final Identifier id;
    private final boolean solid;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Object>, BlockState> states = new HashMap<>();
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private final Holder<Block> holder = new Holder.Reference<>(this, Collections.unmodifiableSet(tags));
    private boolean hasMenu;
    private BlockState defaultState;

    public Block(String name, boolean solid, Property<?>... properties) {
        this.id = Identifier.fromNamespaceAndPath("minecraft", name);
        this.solid = solid;
        this.properties = List.of(properties);
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> p : properties) {
            values.put(p, p.getPossibleValues().get(0));
        }
        this.defaultState = stateFor(values);
        REGISTRY.put(id.toString(), this);
    }

    /** The registered block with this id, or null. */
    public static Block byId(Identifier id) {
        Block air = Blocks.AIR; // makes sure every block is registered
        return REGISTRY.get(id.toString());
    }

    Block tagged(TagKey<Block> tag) {
        tags.add(tag);
        return this;
    }

    Block withMenu() {
        hasMenu = true;
        return this;
    }

    public Identifier getId() {
        return id;
    }

    public Component getName() {
        // Builds a literal English name from the id path; Minecraft gives a translatable
        // block.minecraft.<path> name.
        StringBuilder name = new StringBuilder();
        for (String word : id.getPath().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }

    public Holder<Block> builtInRegistryHolder() {
        return holder;
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public boolean isSolid() {
        return solid;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    protected void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    /** The one state of this block with these property values (states are shared, so == compares them). */
    public BlockState stateFor(Map<Property<?>, Object> values) {
        Map<Property<?>, Object> ordered = new LinkedHashMap<>();
        for (Property<?> p : properties) {
            ordered.put(p, values.get(p));
        }
        return states.computeIfAbsent(ordered, k -> new BlockState(this, k));
    }

    public Item asItem() {
        return Item.byBlock(this);
    }

    /** The state to place for a use on a block, or null when it cannot go there. */
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return defaultBlockState();
    }

    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        return true;
    }

    /** Called after a placement by a player; multi-block blocks place their other part here. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state) {
    }

    /** Blocks with a menu (crafting table) provide it themselves; others have none. */
    public Object getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return hasMenu ? this : null;
    }

    /** The block's item; a door drops it from its lower half only, a bed from its head only. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos,
                                           Object blockEntity, Entity entity, ItemStack tool) {
        // Tool, entity and block entity are ignored; Minecraft reads drops from loot tables that
        // use them.
        Item item = state.getBlock().asItem();
        List<ItemStack> drops = new ArrayList<>();
        boolean otherHalfDrops = state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                ? state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER
                : state.hasProperty(BlockStateProperties.BED_PART) && state.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT;
        if (item != Items.AIR && !otherHalfDrops) drops.add(new ItemStack(item));
        return drops;
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Drops at the exact block centre with no pickup delay; Minecraft jitters the spot and
        // delays pickup.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
