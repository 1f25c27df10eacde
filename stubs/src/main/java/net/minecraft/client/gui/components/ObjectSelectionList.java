// Stand-in for Minecraft's ObjectSelectionList.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A vertical, scrollable list of equally tall rows, one of which can be selected. */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    private static final int TOP_PADDING = 2;

    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private double scrollAmount;

    /**
     * This stub ignores the Minecraft argument, which Minecraft's list keeps as a field.
     */
    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return Collections.unmodifiableList(entries);
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    protected void clearEntries() {
        entries.clear();
        selected = null;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    protected int scrollbarWidth() {
        return 6;
    }

    protected int scrollBarX() {
        return getRowLeft() + getRowWidth() + 4;
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    private int maxScrollAmount() {
        return Math.max(0, entries.size() * itemHeight + TOP_PADDING * 2 - height);
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(maxScrollAmount(), amount));
    }

    private int rowTop(int index) {
        return getY() + TOP_PADDING - (int) scrollAmount + index * itemHeight;
    }

    /** Gives every entry its current row rectangle. */
    private void layoutEntries() {
        for (int i = 0; i < entries.size(); i++) {
            Entry<E> entry = entries.get(i);
            entry.setBounds(getRowLeft(), rowTop(i), getRowWidth(), itemHeight);
        }
    }

    private E entryAt(double mouseX, double mouseY) {
        layoutEntries();
        for (E entry : entries) {
            if (entry.isMouseOver(mouseX, mouseY)) return entry;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left clicks on a row are handled; unlike Minecraft's list, this stub does not let
        // the scrollbar be grabbed and dragged.
        if (event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        E entry = entryAt(event.x(), event.y());
        return entry != null && entry.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        layoutEntries();
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        for (Entry<E> entry : entries) {
            if (entry.y + itemHeight <= getY() || entry.y >= getBottom()) continue;
            if (entry == selected) {
                graphics.fill(entry.x, entry.y, entry.x + entry.width, entry.y + entry.height, 0xFF808080);
                graphics.fill(entry.x + 1, entry.y + 1, entry.x + entry.width - 1, entry.y + entry.height - 1, 0xFF000000);
            }
            boolean hovered = within(mouseX, mouseY) && entry.isMouseOver(mouseX, mouseY);
            entry.extractContent(graphics, mouseX, mouseY, hovered, partialTick);
        }
        graphics.disableScissor();
        if (maxScrollAmount() > 0) {
            int total = entries.size() * itemHeight + TOP_PADDING * 2;
            int barHeight = Math.max(32, height * height / total);
            int barY = getY() + (int) ((height - barHeight) * scrollAmount / maxScrollAmount());
            graphics.fill(scrollBarX(), barY, scrollBarX() + scrollbarWidth(), barY + barHeight, 0xFF808080);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        if (selected != null) output.add("title", selected.getNarration());
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private int x;
        private int y;
        private int width;
        private int height;

        private void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getContentX() {
            return x;
        }

        public int getContentY() {
            return y;
        }

        public abstract Component getNarration();

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }

        @Override
        public void setFocused(boolean focused) {
        }

        /**
         * This stub always returns false, whereas in Minecraft an entry reports focus when it is
         * its list's focused child.
         */
        @Override
        public boolean isFocused() {
            return false;
        }
    }
}
