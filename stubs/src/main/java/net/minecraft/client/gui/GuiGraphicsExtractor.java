// Stand-in for Minecraft's GuiGraphicsExtractor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Collects one frame of GUI drawing. Nothing is rasterised: each draw becomes one text line in
 * {@link #recorded()}, with positions already moved through the current {@link #pose()}.
 */
public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> recorded = new ArrayList<>();
    private final List<ScreenRectangle> scissorAreas = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public List<String> recorded() {
        return recorded;
    }

    /** The scissor areas enabled during the frame, in GUI coordinates (handed to the GuiRenderer). */
    public List<ScreenRectangle> scissorAreas() {
        return scissorAreas;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private String at(float x, float y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String size(float x, float y, float w, float h) {
        Vector2f a = pose.transformPosition(x, y, new Vector2f());
        Vector2f b = pose.transformPosition(x + w, y + h, new Vector2f());
        return Math.round(b.x - a.x) + "x" + Math.round(b.y - a.y);
    }

    private static String color(int argb) {
        return String.format("#%08x", argb);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\n", "\\n") + "\"";
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        recorded.add("fill " + at(x1, y1) + ".." + at(x2, y2) + " " + color(color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        recorded.add("text " + quote(text) + " " + at(x, y) + " " + color(color));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            text(font, line, x, y, color);
            y += font.lineHeight;
        }
    }

    /** Draws the texture's u0..u1 / v0..v1 part stretched over x0,y0..x1,y1. */
    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        // The UV range is not recorded, so blits of different parts of one texture give the same
        // line; Minecraft's draws only that part.
        recorded.add("blit " + texture + " " + at(x0, y0) + " " + size(x0, y0, x1 - x0, y1 - y0));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        recorded.add("sprite " + sprite + " " + at(x, y) + " " + size(x, y, width, height));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int tint) {
        recorded.add("sprite " + sprite + " " + at(x, y) + " " + size(x, y, width, height) + " " + color(tint));
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        recorded.add("item " + stack.getItem() + " " + at(x, y));
    }

    /** The stack size (when above 1) and the durability bar of a damaged stack, 13 px wide at full durability. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
        if (!stack.isDamaged()) return;
        int max = stack.getMaxDamage();
        int barWidth = Math.round(13f * (max - stack.getDamageValue()) / max);
        fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
        // The bar colour here is a fixed green; Minecraft's shifts from green toward red as damage
        // grows.
        fill(x + 2, y + 13, x + 2 + barWidth, y + 14, 0xFF55FF55);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        // Only the hover name is recorded, not the full tooltip lines Minecraft builds for a
        // stack.
        setComponentTooltipForNextFrame(font, List.of(stack.getHoverName()), x, y);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        List<String> texts = new ArrayList<>();
        for (Component line : lines) {
            texts.add(line.getString());
        }
        recorded.add("tooltip " + quote(String.join("\n", texts)) + " " + at(x, y));
    }

    /**
     * Nested areas are stored as given, not intersected with the enclosing area as in Minecraft's
     * scissor stack.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        scissorAreas.add(new ScreenRectangle(Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y)));
        recorded.add("scissor " + at(x1, y1) + ".." + at(x2, y2));
    }

    /**
     * Nothing is removed from scissorAreas, whereas Minecraft pops the innermost area off its
     * stack.
     */
    public void disableScissor() {
        recorded.add("scissor off");
    }
}
