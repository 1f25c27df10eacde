// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    private void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    /** Takes up to {@code amount} items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = new ItemStack(getItem(), taken);
        out.damage = damage;
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        // Copying an empty stack gives a new stack here; Minecraft returns EMPTY itself.
        ItemStack out = new ItemStack(item, count);
        out.damage = damage;
        return out;
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public boolean isDamaged() {
        return getMaxDamage() > 0 && damage > 0;
    }

    public Component getHoverName() {
        return getItem().getName();
    }

    /** The name, and in advanced mode the item id below it. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        // Only the name and id here; Minecraft also lists durability and other details.
        if (flag.isAdvanced()) lines.add(Component.literal(getItem().toString()));
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
