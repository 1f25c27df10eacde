package site.qualevio.qualevio_utils.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerDataHolder;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The hover readout box. It shows for the entity the player is looking at, and for ~2s after the
 * target is lost before fading out. The box is drawn at a fixed on-screen position (right edge,
 * vertically centered) in {@link #extractRenderState}, so it does not chase the in-world entity.
 * {@link #renderScreenOverlay} draws it again at full alpha with the mouse position so item rows
 * can show their tooltips.
 */
public final class EntityDataHud implements HudElement {

    private static final double MIN_LOOK_RANGE = 24.0;

    private static final long HOLD_MS = 2000;   // panel sticks around this long after losing the entity
    private static final long FADE_MS = 500;    // then fades over this long
    private static final int PAD = 4;
    private static final int MARGIN = 6;        // gap between the box and the right screen edge
    private static final int ROW_GAP = 2;

    private static final int ICON = 9;          // icon box size (matches the font line height, and in-game heart/armor icons)
    private static final int ICON_STEP = 8;     // heart/armor sprites step 8px apart in-game (they overlap)
    private static final int ITEM = 16;         // item icon size
    private static final int ITEM_STEP = 18;    // item slots step 18px apart

    private static final int MAX_HEART_ICONS = 10; // at most ten hearts; larger max health is shown as text
    private static final int ARMOR_ICONS = 10;

    /** Equipment shown on the item row, in this display order (fixed; empty/absent slots are skipped). */
    private static final EquipmentSlot[] GEAR_SLOTS = {
        EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    private static final int BG = 0xC0000000;
    private static final int BORDER = 0xFF3A3A40;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int LABEL_COLOR = 0xFFB0B0B0;
    private static final int GOLD_COLOR = 0xFFFFD24D; // absorption / charged

    private static final Identifier HEART_FULL = sprite("hud/heart/full");
    private static final Identifier HEART_HALF = sprite("hud/heart/half");
    private static final Identifier HEART_EMPTY = sprite("hud/heart/container");
    private static final Identifier ARMOR_FULL = sprite("hud/armor_full");
    private static final Identifier ARMOR_HALF = sprite("hud/armor_half");
    private static final Identifier ARMOR_EMPTY = sprite("hud/armor_empty");

    private static Identifier sprite(String path) {
        return Identifier.fromNamespaceAndPath("minecraft", path);
    }

    /**
     * Static so the static renderScreenOverlay reads the same target that the HUD pass last picked
     * or is still holding.
     */
    private static Entity lastTarget;
    private static long lostAtMillis;

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Turning the feature off, hiding the HUD or leaving the world clears the stored target,
        // so re-enabling never brings back an old box.
        if (!EntityDataManager.enabled || mc.player == null || mc.level == null || McCompat.isHudHidden(mc)) {
            lastTarget = null;
            lostAtMillis = 0L;
            return;
        }

        Entity current = pickEntity(mc);
        long now = System.currentTimeMillis();

        Entity shown;
        float alpha;
        if (current != null) {
            // Any new hit resets the loss timer, so looking back at an entity restarts the full 2
            // s hold.
            lastTarget = current;
            lostAtMillis = 0L;
            shown = current;
            alpha = 1f;
        } else if (lastTarget != null && lastTarget.isAlive()) {
            // just lost it — hold the last box for a moment, then fade
            if (lostAtMillis == 0L) lostAtMillis = now;
            // lostAtMillis of 0 means "not lost yet"; it is stamped on the first frame without a
            // target. The box then stays at full alpha for 2000 ms and fades linearly over 500 ms.
            // For example, elapsed 2250 gives alpha 1 - 250/500 = 0.5.
            long elapsed = now - lostAtMillis;
            if (elapsed <= HOLD_MS) {
                shown = lastTarget;
                alpha = 1f;
            } else if (elapsed <= HOLD_MS + FADE_MS) {
                shown = lastTarget;
                alpha = 1f - (elapsed - HOLD_MS) / (float) FADE_MS;
            } else {
                // Clearing lastTarget after the fade also stops renderScreenOverlay, which draws
                // only while lastTarget is set and alive.
                lastTarget = null;
                return;
            }
        } else {
            lastTarget = null;
            return;
        }

        // A mouse position of -1, -1 is above and left of the box whenever the box fits on screen,
        // so the HUD pass never requests item tooltips.
        drawBox(graphics, mc, shown, alpha, -1, -1);
    }

    /**
     * Draws the box for {@code lastTarget} at full alpha with the given mouse position, so hovering an
     * item row shows its tooltip. Renders nothing when the feature is off or there is no live target.
     */
    public static void renderScreenOverlay(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        if (!EntityDataManager.enabled || mc.player == null || mc.level == null) return;
        Entity shown = lastTarget;
        // This also draws during the hold and fade, but always at full alpha. A target that has
        // died is dropped here.
        if (shown == null || !shown.isAlive()) return;
        drawBox(graphics, mc, shown, 1f, mouseX, mouseY);
    }

    /** Builds + paints the hover box for {@code shown} at a fixed spot, with the given fade and mouse. */
    private static void drawBox(GuiGraphicsExtractor graphics, Minecraft mc, Entity shown, float alpha, int mouseX, int mouseY) {
        List<Row> rows = buildRows(mc, shown);
        if (rows.isEmpty()) return;

        Font font = mc.font;
        int contentW = 0;
        int contentH = 0;
        // Width is the widest row. Height adds ROW_GAP only between rows. Three 9 px text rows
        // give 9*3 + 2*2 = 31, so boxH = 39.
        for (int i = 0; i < rows.size(); i++) {
            contentW = Math.max(contentW, rows.get(i).width(font));
            contentH += rows.get(i).height();
            if (i > 0) contentH += ROW_GAP;
        }

        int boxW = contentW + PAD * 2;
        int boxH = contentH + PAD * 2;

        // fixed spot at the HUD's right edge (so it stays clear of the hotbar and crosshair), vertically
        // centered there. It deliberately does NOT track the entity, so look targets cannot jump the box.
        int x = graphics.guiWidth() - boxW - MARGIN;
        int y = (graphics.guiHeight() - boxH) / 2;

        // The border fill goes first and the background is drawn over its inner area, leaving a 1
        // px ring.
        graphics.fill(x - 1, y - 1, x + boxW + 1, y + boxH + 1, withAlpha(BORDER, alpha)); // 1px border
        graphics.fill(x, y, x + boxW, y + boxH, withAlpha(BG, alpha));

        int cy = y + PAD;
        for (Row row : rows) {
            // contentW is passed so rows that report zero width, like FuseBar, can stretch across
            // the box.
            row.render(graphics, font, x + PAD, cy, alpha, mouseX, mouseY, contentW);
            cy += row.height() + ROW_GAP;
        }
    }

    /** The entity the player is looking at within their render distance, or null for no hover target. */
    private static Entity pickEntity(Minecraft mc) {
        // Render distance is in chunks of 16 blocks, with a floor of 24. For example, 12 chunks
        // gives 192 blocks, and 1 chunk gives 24.
        double range = Math.max(MIN_LOOK_RANGE, mc.options.getEffectiveRenderDistance() * 16.0);
        HitResult hit = ProjectileUtil.getHitResultOnViewVector(
                mc.player, entity -> entity != mc.player && !entity.isSpectator(), range);
        return hit instanceof EntityHitResult er ? er.getEntity() : null;
    }

    /** Assembles all the rows for the targeted entity; heart/armor/gear/state rows are only added when used. */
    private static List<Row> buildRows(Minecraft mc, Entity target) {
        List<Row> rows = new ArrayList<>();

        if (target instanceof ItemEntity itemEntity) {
            // items: a title row with the item icon next to its hover name
            ItemStack stack = itemEntity.getItem();
            rows.add(new TitleIconRow(stack, stack.getHoverName().getString()));
        } else {
            // Villagers always get the fixed title "Villager" instead of their display name.
            rows.add(new TextRow(target instanceof Villager ? "Villager" : target.getDisplayName().getString(), TITLE_COLOR));
        }

        // This matches any VillagerDataHolder, not only Villager, so every holder gets a
        // profession row.
        if (target instanceof VillagerDataHolder holder) {
            rows.add(new TextRow("Profession: "
                + holder.getVillagerData().profession().value().name().getString()
                + " (lvl " + holder.getVillagerData().level() + ")", LABEL_COLOR));
        }

        if (target instanceof LivingEntity living) {
            float max = living.getMaxHealth();
            // Up to 20 max health fits in the ten heart icons. Anything above that is shown as
            // text, because HeartRow caps at ten hearts.
            if (max <= 20f) {
                rows.add(new HeartRow(living.getHealth(), max));
            } else {
                rows.add(new TextRow("HP: " + fmt(living.getHealth()) + " / " + fmt(max), LABEL_COLOR));
            }

            if (living.getArmorValue() > 0) rows.add(new ArmorRow(living.getArmorValue()));
            if (living.getAbsorptionAmount() > 0f) rows.add(new TextRow("Absorption: " + fmt(living.getAbsorptionAmount()), GOLD_COLOR));

            String effects = effectNames(living);
            if (effects != null) rows.add(new TextRow("Effects: " + effects, LABEL_COLOR));

            // every equipped stack in fixed slot order (main hand, off hand, head, chest, legs, feet),
            // then anything in the remaining slots — empty slots skipped
            List<ItemStack> gear = new ArrayList<>();
            // GEAR_SLOTS come first in their fixed order, then any other EquipmentSlot values in
            // enum order. The contains check keeps each slot listed once.
            List<EquipmentSlot> slots = new ArrayList<>(List.of(GEAR_SLOTS));
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!slots.contains(slot)) slots.add(slot);
            }
            for (EquipmentSlot slot : slots) {
                ItemStack stack = living.getItemBySlot(slot);
                if (!stack.isEmpty()) gear.add(stack);
            }
            if (!gear.isEmpty()) rows.add(new ItemsRow(gear));

            addMobStateRows(rows, target);
        }

        if (target instanceof Player player) {
            // With no connection, or a player missing from the player list, there is no
            // PlayerInfo, so the ping and mode rows are left out.
            PlayerInfo info = mc.getConnection() != null ? mc.getConnection().getPlayerInfo(player.getUUID()) : null;
            if (info != null) {
                rows.add(new TextRow("Ping: " + info.getLatency() + " ms", LABEL_COLOR));
                rows.add(new TextRow("Mode: " + info.getGameMode().getShortDisplayName().getString(), LABEL_COLOR));
            }
        }

        rows.add(new TextRow("Distance: " + fmt(mc.player.distanceTo(target)) + " m", LABEL_COLOR));

        if (target instanceof Creeper creeper) {
            // Partial tick 1f reads the current swelling. The bar shows 1 - swelling, so swelling
            // 0.25 leaves 75 % of the bar. The clamp keeps it from going negative.
            float swelling = creeper.getSwelling(1f); // 0 idle -> 1 fully swollen
            if (swelling > 0f || creeper.isIgnited()) {
                rows.add(new FuseBar(Math.max(0f, 1f - swelling))); // shrinks as the fuse burns down
            }
        }

        return rows;
    }

    /** Mob-specific state rows, each gated on the entity's type. */
    private static void addMobStateRows(List<Row> rows, Entity target) {
        if (target instanceof Bee bee) {
            StringBuilder sb = new StringBuilder(bee.hasNectar() ? "has nectar" : "empty");
            if (bee.hasSavedFlowerPos()) sb.append(", flower");
            if (bee.hasHive()) sb.append(", hive");
            if (bee.isAngry()) sb.append(", angry");
            if (bee.hasStung()) sb.append(", stung");
            rows.add(new TextRow("State: " + sb, LABEL_COLOR));
        }
        if (target instanceof AgeableMob ageable && ageable.isBaby()) {
            rows.add(new TextRow("Baby", LABEL_COLOR));
        }
        if (target instanceof TamableAnimal pet) {
            String s = pet.isTame() ? "tamed" : "wild";
            if (pet.isInSittingPose()) s += ", sitting";
            rows.add(new TextRow("State: " + s, LABEL_COLOR));
        }
        if (target instanceof AbstractHorse horse) {
            rows.add(new TextRow("State: " + (horse.isTamed() ? "tamed" : "wild"), LABEL_COLOR));
        }
        if (target instanceof Sheep sheep) {
            String s = sheep.getColor().getName();
            if (sheep.isSheared()) s += ", sheared";
            rows.add(new TextRow("Wool: " + s, LABEL_COLOR));
        }
        if (target instanceof Fox fox) {
            // Locale.ROOT keeps the lowercase result independent of the default locale.
            String s = fox.getVariant().name().toLowerCase(Locale.ROOT);
            if (fox.isSleeping()) s += ", sleeping";
            rows.add(new TextRow("Variant: " + s, LABEL_COLOR));
        }
        if (target instanceof EnderMan enderman) {
            BlockState carried = enderman.getCarriedBlock();
            // A null block state means the enderman carries nothing, and then no row is added.
            if (carried != null) rows.add(new TextRow("Holding: " + carried.getBlock().getName().getString(), LABEL_COLOR));
        }
        if (target instanceof Creeper creeper && creeper.isPowered()) {
            rows.add(new TextRow("Charged", GOLD_COLOR));
        }
        if (target instanceof Goat goat && goat.isScreamingGoat()) {
            rows.add(new TextRow("Screaming", LABEL_COLOR));
        }
    }

    /** Up to three status effect names from the entity's active effects, "+N" for any more; null for none. */
    private static String effectNames(LivingEntity living) {
        // Copied into a list for indexed access. The names follow the iteration order of the
        // active effects.
        List<MobEffectInstance> effects = new ArrayList<>(living.getActiveEffects());
        if (effects.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        // For example, with five effects this gives "A, B, C +2".
        int shown = Math.min(3, effects.size());
        for (int i = 0; i < shown; i++) {
            if (i > 0) sb.append(", ");
            sb.append(effects.get(i).getEffect().value().getDisplayName().getString());
        }
        if (effects.size() > shown) sb.append(" +").append(effects.size() - shown);
        return sb.toString();
    }

    /**
     * Locale.ROOT always uses '.' as the decimal separator, with one decimal place. For example,
     * 7.25f becomes "7.3".
     */
    private static String fmt(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Draws the item's vanilla tooltip at ({@code mouseX}, {@code mouseY}); damaged items get an
     * extra durability line.
     */
    private static void itemTooltip(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        // Only damaged stacks get the custom line list. The player check guards getTooltipLines,
        // which takes the player.
        if (stack.isDamaged() && mc.player != null) {
            List<Component> lines = new ArrayList<>(stack.getTooltipLines(
                Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL));
            // Remaining durability is max minus damage. For example, max 250 and damage 40 shows
            // "210 / 250".
            lines.add(Component.literal("Durability: " + (stack.getMaxDamage() - stack.getDamageValue()) + " / " + stack.getMaxDamage())
                .withStyle(ChatFormatting.GRAY));
            graphics.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
        } else {
            graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY);
        }
    }

    private static int withAlpha(int argb, float factor) {
        // This scales the color's own alpha instead of replacing it. BG alpha 0xC0 (192) at factor
        // 0.5 becomes 96. The clamp covers factors outside 0..1.
        int baseAlpha = (argb >>> 24) & 0xFF;
        int a = Math.round(baseAlpha * factor);
        a = Math.max(0, Math.min(255, a));
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    /** White-tinted sprite color with 0..1 alpha, for fading heart/armor icons via {@code blitSprite}. */
    private static int spriteTint(float alpha) {
        // White leaves the sprite colors unchanged, so only the alpha fades.
        int a = Math.max(0, Math.min(255, Math.round(255 * alpha)));
        return (a << 24) | 0x00FFFFFF;
    }

    // ===== rows =====

    private interface Row {
        int width(Font font);

        int height();

        /** Draws at (x, y); {@code mouseX}/{@code mouseY} are passed for hover (pass -1, -1 to skip tooltip lookups). */
        void render(GuiGraphicsExtractor graphics, Font font, int x, int y, float alpha, int mouseX, int mouseY, int contentWidth);
    }

    /** Item icon on the left (hover for the item tooltip) with a name to its right. */
    private record TitleIconRow(ItemStack stack, String name) implements Row {
        @Override
        public int width(Font font) {
            return ITEM + 4 + font.width(name);
        }

        @Override
        public int height() {
            return ITEM;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, float alpha, int mouseX, int mouseY, int contentWidth) {
            // The item draw calls take no alpha, so the icon is skipped while fading instead of
            // drawn opaque. The name text still fades.
            if (alpha >= 0.999f) {
                graphics.item(stack, x, y);
                graphics.itemDecorations(font, stack, x, y);
                if (mouseX >= x && mouseX < x + ITEM && mouseY >= y && mouseY < y + ITEM) {
                    itemTooltip(graphics, font, stack, mouseX, mouseY);
                }
            }
            // Centers the text on the 16 px icon. A 9 px line height gives an offset of 3.
            int ty = y + (ITEM - font.lineHeight) / 2;
            graphics.text(font, name, x + ITEM + 4, ty, withAlpha(TITLE_COLOR, alpha));
        }
    }

    private record TextRow(String text, int color) implements Row {
        @Override
        public int width(Font font) {
            return font.width(text);
        }

        @Override
        public int height() {
            // This uses the client font, not the font passed to width and render.
            return Minecraft.getInstance().font.lineHeight;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, float alpha, int mouseX, int mouseY, int contentWidth) {
            graphics.text(font, text, x, y, withAlpha(color, alpha));
        }
    }

    /** Hearts drawn from the vanilla heart sprites (container / half / full), capped at {@link #MAX_HEART_ICONS}. */
    private record HeartRow(float health, float max) implements Row {
        private int hearts() {
            // One heart per 2 max health, rounded up and capped at ten. Max 7 gives 4 hearts. Max
            // 0 gives 0 hearts, and the width comes out as ICON - ICON_STEP = 1.
            return Math.min(MAX_HEART_ICONS, (int) Math.ceil(max / 2f));
        }

        /**
         * For example, ten hearts span 9*8 + 9 = 81 px.
         */
        @Override
        public int width(Font font) {
            // sprites step by ICON_STEP but each is ICON wide, so the row spans (n-1)*STEP + ICON
            return (hearts() - 1) * ICON_STEP + ICON;
        }

        @Override
        public int height() {
            return ICON;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, float alpha, int mouseX, int mouseY, int contentWidth) {
            int tint = spriteTint(alpha);
            int hearts = hearts();
            for (int i = 0; i < hearts; i++) {
                int ix = x + i * ICON_STEP;
                // The empty container is always drawn first, under any fill.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_EMPTY, ix, y, ICON, ICON, tint);
                // rem is the health left for heart i. At 2 or more the heart is full, above 0 it
                // is half, otherwise only the container shows. Health 7.5 gives hearts 0-2 full
                // and heart 3 half.
                float rem = health - i * 2.0F;
                if (rem >= 2.0F) {
                    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_FULL, ix, y, ICON, ICON, tint);
                } else if (rem > 0.0F) {
                    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_HALF, ix, y, ICON, ICON, tint);
                }
            }
        }
    }

    /** Armor strength 0-20 shown as ten armor-icon slots (full / half / empty), like the in-game armor row. */
    private record ArmorRow(int armor) implements Row {
        @Override
        public int width(Font font) {
            return (ARMOR_ICONS - 1) * ICON_STEP + ICON;
        }

        @Override
        public int height() {
            return ICON;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, float alpha, int mouseX, int mouseY, int contentWidth) {
            int tint = spriteTint(alpha);
            for (int i = 0; i < ARMOR_ICONS; i++) {
                int ix = x + i * ICON_STEP;
                Identifier sprite;
                // Icon i is full from 2i+2 armor and half from 2i+1. Armor 7 gives three full, one
                // half and six empty. Values above 20 fill all ten.
                if (armor >= i * 2 + 2) {
                    sprite = ARMOR_FULL;
                } else if (armor >= i * 2 + 1) {
                    sprite = ARMOR_HALF;
                } else {
                    sprite = ARMOR_EMPTY;
                }
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, ix, y, ICON, ICON, tint);
            }
        }
    }

    /** Row of held/worn item icons, each with its tooltip on hover; drawn only at full alpha. */
    private record ItemsRow(List<ItemStack> items) implements Row {
        /**
         * For example, three items span 3*18 - 2 = 52 px.
         */
        @Override
        public int width(Font font) {
            // n slots step ITEM_STEP but each is ITEM wide
            return items.size() * ITEM_STEP - (ITEM_STEP - ITEM);
        }

        @Override
        public int height() {
            return ITEM;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, float alpha, int mouseX, int mouseY, int contentWidth) {
            if (alpha < 0.999f) return; // items are skipped while the box is fading
            for (int i = 0; i < items.size(); i++) {
                int ix = x + i * ITEM_STEP;
                ItemStack stack = items.get(i);
                graphics.item(stack, ix, y);
                graphics.itemDecorations(font, stack, ix, y);
                // The hit test covers only the 16 px icon, so the 2 px gap between slots shows no
                // tooltip.
                if (mouseX >= ix && mouseX < ix + ITEM && mouseY >= y && mouseY < y + ITEM) {
                    itemTooltip(graphics, font, stack, mouseX, mouseY);
                }
            }
        }
    }

    /** Creeper fuse bar: a track filled to {@code remaining} (1 = full fuse), shrinking as it burns down. */
    private record FuseBar(float remaining) implements Row {
        private static final int BAR_HEIGHT = 3;
        private static final int TRACK_COLOR = 0xFF202020;
        private static final int FILL_COLOR = 0xFFFF5050;

        @Override
        public int width(Font font) {
            return 0; // stretches to the box's content width set by the other rows
        }

        @Override
        public int height() {
            return BAR_HEIGHT;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, float alpha, int mouseX, int mouseY, int contentWidth) {
            graphics.fill(x, y, x + contentWidth, y + BAR_HEIGHT, withAlpha(TRACK_COLOR, alpha));
            // remaining is clamped to 0..1 and rounded. contentW 81 at 0.5 gives 41 px, since 40.5
            // rounds up.
            int fillW = Math.round(contentWidth * Math.max(0f, Math.min(1f, remaining)));
            if (fillW > 0) graphics.fill(x, y, x + fillW, y + BAR_HEIGHT, withAlpha(FILL_COLOR, alpha));
        }
    }
}
