/*
 * Builds a centered menu of feature rows, each with an icon on its left, a main button, and a
 * keybind slot on its right, plus buttons that open sub-screens, an optional mod-update download
 * button and a Done button. init rebuilds every widget and the icon and keybind lists from
 * scratch, so the layout follows the current window size and the rows read feature state fresh.
 * Rows are disabled, with a red note in the tooltip, when there is no world or a needed server
 * plugin is missing. Rendering draws the background, the widgets, the recorded row icons, then the
 * header icon, the scaled title, the version line and the self-updater status. Right-clicking a
 * keybind slot unbinds that mapping, saves options and reopens the screen so the slot labels
 * refresh.
 */
package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class Qualevio_utilsMenuScreen extends Screen {
    /**
     * Header icon centered above the title; it is drawn only when the resource manager can find
     * it.
     */
    private static final Identifier ICON = Identifier.fromNamespaceAndPath("qualevio_utils", "menuicon.png");

    /**
     * Resolves a texture file in the mod's own namespace; each row icon constant below is built
     * through it.
     */
    private static Identifier featureIcon(String file) {
        return Identifier.fromNamespaceAndPath("qualevio_utils", file);
    }
    private static final Identifier ICON_NOCLIP = featureIcon("noclip.png");
    private static final Identifier ICON_DESCEND = featureIcon("descend.png");
    private static final Identifier ICON_INF_REACH = featureIcon("infreach.png");
    private static final Identifier ICON_BLOCK_FIX = featureIcon("blockdisappearfix.png");
    private static final Identifier ICON_NO_BLOCK_UPD = featureIcon("noblockupdate.png");
    private static final Identifier ICON_NO_PLACE_REST = featureIcon("noplacerst.png");
    private static final Identifier ICON_ENTITY_XRAY = featureIcon("entityxray.png");
    private static final Identifier ICON_INVIS_SIGHT = featureIcon("invisiblesight.png");
    private static final Identifier ICON_ENTITY_DATA = featureIcon("entitydata.png");
    private static final Identifier ICON_FREECAM = featureIcon("freecamtp.png");
    private static final Identifier ICON_SHADER_EDITOR = featureIcon("shadereditor.png");
    private static final Identifier ICON_UI_RES = featureIcon("uiresolution.png");
    private static final Identifier ICON_CONSOLE = featureIcon("console.png");
    /**
     * Besides the rows, the update and Done buttons use this width at centerX - 100, which is half
     * of 200, so they are centered.
     */
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Rows are 20 high and step by 24, which leaves a 4 pixel gap between buttons.
     */
    private static final int BUTTON_SPACING = 24;
    /**
     * A 16 pixel icon in a 20 pixel row is offset down by (20 - 16) / 2 = 2 so it sits vertically
     * centered.
     */
    private static final int ROW_ICON_SIZE = 16;
    private static final int ROW_ICON_GAP = 5;
    private static final int KEYBIND_GAP = 4;
    /**
     * Minimum keybind slot width; addKeybindButton widens a slot when its label needs more room.
     */
    private static final int KEYBIND_SLOT_WIDTH = 20;

    /**
     * One tooltip instance shared by every keybind slot.
     */
    private static final Tooltip KEYBIND_TOOLTIP = Tooltip.create(Component.literal("Click to rebind\nRight-click to unbind"));
    /**
     * These three are plain RGB values passed to TextColor.fromRgb, while the two below carry a
     * full alpha byte because they go straight to centeredText.
     */
    private static final int COLOR_LABEL = 0xFFFFFF;
    private static final int COLOR_ON = 0x55FF55;
    private static final int COLOR_OFF = 0xFF5555;
    private static final int COLOR_TITLE_OPAQUE = 0xFFFFFFFF;
    private static final int COLOR_SUBTITLE_OPAQUE = 0xFFAAAAAA;
    private static final float TITLE_SCALE = 3.0F;
    private static final float SUBTITLE_SCALE = 1.0F;

    /**
     * Screen restored by onClose; sub-screens get this menu as their parent instead.
     */
    private final Screen parent;
    /**
     * Left edge of the main buttons, set at the start of init before any row helper reads it.
     */
    private int rowX;

    /**
     * Pairs a keybind slot with its mapping so the right-click handler can tell which mapping to
     * clear.
     */
    private record KeybindEntry(Button button, KeyMapping keyMapping) {
    }

    private final List<KeybindEntry> keybindButtons = new ArrayList<>();

    /**
     * Icon plus its precomputed draw position, so rendering needs no layout math.
     */
    private record RowIcon(Identifier icon, int x, int y) {
    }

    private final List<RowIcon> rowIcons = new ArrayList<>();

    public Qualevio_utilsMenuScreen(Screen parent) {
        super(Component.literal("qualevio Utils"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again whenever the screen is rebuilt, so both lists are emptied first;
        // otherwise stale buttons would stay in the right-click hit test and icons would be drawn
        // twice.
        this.keybindButtons.clear();
        this.rowIcons.clear();
        // The update button further down appears only if modUpdate already returns a version at
        // this point, whereas versionLine rereads it on every frame.
        UpdateChecker.checkAsync();

        int centerX = this.width / 2;
        // Centers the button, gap and minimum keybind slot as one block: with width 400, 200 -
        // (200 + 4 + 20) / 2 = 88. A wider slot grows to the right without shifting the row.
        this.rowX = centerX - (BUTTON_WIDTH + KEYBIND_GAP + KEYBIND_SLOT_WIDTH) / 2;
        // First row starts 48 above the vertical center; rendering uses the same offset to place
        // the header icon above it.
        int y = this.height / 2 - 48;

        // Each toggle row flips its manager, then rebuilds its own label from the static flag, so
        // the ON/OFF text matches the new state without rebuilding the screen.
        addOptionRow(y, ICON_NOCLIP, noclipLabel(), button -> {
            NoclipManager.toggle();
            button.setMessage(noclipLabel());
        }, Qualevio_utilsClient.noclipKeyBinding,
                "Fly through blocks and walls.", true);
        y += BUTTON_SPACING;

        // Acts directly (no holdable state); closes the menu so it fires at once.
        addOptionRow(y, ICON_DESCEND, Component.literal("Noclip Descend"), button -> {
            NoclipManager.descend();
            McCompat.setScreen(this.minecraft, null);
        }, Qualevio_utilsClient.descendKeyBinding,
                "Move down through blocks while noclip is active.", true);
        y += BUTTON_SPACING;

        addOptionRow(y, ICON_INF_REACH, infiniteReachLabel(), button -> {
            InfiniteReachManager.toggle();
            button.setMessage(infiniteReachLabel());
        }, Qualevio_utilsClient.infiniteReachKeyBinding,
                "Interact with blocks and entities from far away.", true);
        y += BUTTON_SPACING;

        addOptionRow(y, ICON_BLOCK_FIX, placementSyncLabel(), button -> {
            PlacementSyncManager.toggle();
            button.setMessage(placementSyncLabel());
        }, Qualevio_utilsClient.placementSyncKeyBinding,
                "Prevents blocks from briefly disappearing when placed.", true);
        y += BUTTON_SPACING;

        addOptionRow(y, ICON_NO_BLOCK_UPD, noBlockUpdateLabel(), button -> {
            NoBlockUpdateManager.toggle();
            button.setMessage(noBlockUpdateLabel());
        }, Qualevio_utilsClient.noBlockUpdateKeyBinding,
                "Stops neighboring blocks from updating when you place or break blocks.", true);
        y += BUTTON_SPACING;

        addOptionRow(y, ICON_NO_PLACE_REST, noPlaceRestrictionsLabel(), button -> {
            NoPlaceRestrictionsManager.toggle();
            button.setMessage(noPlaceRestrictionsLabel());
        }, Qualevio_utilsClient.noPlaceRestrictionsKeyBinding,
                "Place blocks anywhere, ignoring normal placement restrictions.", true);
        y += BUTTON_SPACING;

        // From here the toggle rows pass false for requiresServer, so in a world they stay usable
        // without the server plugin check.
        addOptionRow(y, ICON_ENTITY_XRAY, entityXrayLabel(), button -> {
            EntityXrayManager.toggle();
            button.setMessage(entityXrayLabel());
        }, Qualevio_utilsClient.entityXrayKeyBinding,
                "See entities through walls and blocks.", false);
        y += BUTTON_SPACING;

        addOptionRow(y, ICON_INVIS_SIGHT, invisibleSightLabel(), button -> {
            InvisibleSightManager.toggle();
            button.setMessage(invisibleSightLabel());
        }, Qualevio_utilsClient.invisibleSightKeyBinding,
                "See entities that are normally invisible to you.", false);
        y += BUTTON_SPACING;

        // Looks at the aimed-at entity, shows its HP/type/distance top-right.
        addOptionRow(y, ICON_ENTITY_DATA, entityDataLabel(), button -> {
            EntityDataManager.toggle();
            button.setMessage(entityDataLabel());
        }, Qualevio_utilsClient.entityDataKeyBinding,
                "Show a box (top-right) with the health, armour, type and distance of the entity you look at.", false);
        y += BUTTON_SPACING;

        // Detaches a free-flying camera. Closes the menu to start.
        addOptionRow(y, ICON_FREECAM, Component.literal("Freecam TP"), button -> {
            FreecamManager.toggle();
            McCompat.setScreen(this.minecraft, null);
        }, Qualevio_utilsClient.freecamKeyBinding,
                "Click (or press the key) to detach a free-flying camera (WASD/Space/Shift to fly, Sprint to go faster, scroll to change speed); do it again to teleport to the camera. Esc during gameplay cancels; closing this menu keeps freecam active.",
                false);
        y += BUTTON_SPACING;

        // Shader tooling for core/post-process resourcepack shaders.
        Button shaderEditor = Button.builder(Component.literal("Shader Editor"),
                button -> McCompat.setScreen(this.minecraft, new ShaderEditorScreen(this)))
                .bounds(this.rowX, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.literal("Edit and live-reload resourcepack shader files (core/post-process).")))
                .build();
        // Built by hand rather than with addOptionRow, so it gets no disabledNote check and stays
        // clickable outside a world.
        addRenderableWidget(shaderEditor);
        recordIcon(ICON_SHADER_EDITOR, y);
        addKeybindButton(this.rowX + BUTTON_WIDTH + KEYBIND_GAP, y, Qualevio_utilsClient.openShaderEditorKeyBinding);
        y += BUTTON_SPACING;

        // Lock all UI to a fixed logical resolution regardless of window size.
        addRenderableWidget(Button.builder(Component.literal("UI Resolution"),
                        button -> McCompat.setScreen(this.minecraft, new UiResolutionScreen(this)))
                .bounds(this.rowX, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.literal("Lock all UI to a custom logical resolution regardless of window size.")))
                .build());
        // This row gets an icon but no keybind slot, so it never takes part in right-click
        // unbinding.
        recordIcon(ICON_UI_RES, y);
        y += BUTTON_SPACING;

        // Server console; only usable in a world with a recent enough server plugin.
        String consoleNote = consoleNote();
        // consoleNote checks the plugin version as well as its presence, so this row uses its own
        // reason instead of disabledNote.
        Button console = Button.builder(Component.literal("Console"),
                        button -> McCompat.setScreen(this.minecraft, new ConsoleScreen(this)))
                .bounds(this.rowX, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .tooltip(featureTooltip("Run server commands and read the live server console in-game.", consoleNote))
                .build();
        // Disabled whenever a reason exists; the same reason appears in red in its tooltip.
        console.active = consoleNote == null;
        addRenderableWidget(console);
        recordIcon(ICON_CONSOLE, y);
        addKeybindButton(this.rowX + BUTTON_WIDTH + KEYBIND_GAP, y, Qualevio_utilsClient.openConsoleKeyBinding);

        // y moves down a row only when an update is offered, so in that case the Done button
        // shifts down with it.
        String modUpdate = UpdateChecker.modUpdate();
        if (modUpdate != null) {
            y += BUTTON_SPACING;
            Button update = Button.builder(Component.literal("Download mod update (v" + modUpdate + ")"),
                            button -> {
                                SelfUpdater.startModUpdate();
                                button.setMessage(Component.literal("Downloading…"));
                                // Deactivated after the first click so a second press cannot start
                                // the download again.
                                button.active = false;
                            })
                    .bounds(centerX - 100, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .tooltip(Tooltip.create(Component.literal("Download the latest mod jar into your mods folder. Restart to apply; the old version is removed automatically.")))
                    .build();
            // A rebuilt screen creates a fresh button, so the self-updater state is checked here
            // to keep the in-progress or finished label instead of offering the download again.
            if (SelfUpdater.state() == SelfUpdater.State.DOWNLOADING) {
                update.setMessage(Component.literal("Downloading…"));
                update.active = false;
            } else if (SelfUpdater.state() == SelfUpdater.State.DONE) {
                update.setMessage(Component.literal("Downloaded — restart to apply"));
                update.active = false;
            }
            addRenderableWidget(update);
        }

        // Done returns to the parent screen.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> onClose())
                .bounds(centerX - 100, y + 48, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    /**
     * Builds one feature row: main button, icon and keybind slot, all on the same y. The button is
     * disabled, and its tooltip carries the reason, whenever disabledNote returns one.
     */
    private void addOptionRow(int y, Identifier icon, Component label, Button.OnPress onPress,
                              KeyMapping keyMapping, String description, boolean requiresServer) {
        String note = disabledNote(requiresServer);
        boolean disabled = note != null;
        Button button = Button.builder(label, onPress)
                .bounds(this.rowX, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .tooltip(featureTooltip(description, note))
                .build();
        button.active = !disabled;
        addRenderableWidget(button);
        recordIcon(icon, y);
        addKeybindButton(this.rowX + BUTTON_WIDTH + KEYBIND_GAP, y, keyMapping);
    }

    /**
     * A null icon skips the icon only; the row still works. Example: with rowX 88 the icon lands
     * at x = 88 - 16 - 5 = 67 and at y + 2.
     */
    private void recordIcon(Identifier icon, int y) {
        if (icon == null) {
            return;
        }
        int x = this.rowX - ROW_ICON_SIZE - ROW_ICON_GAP;
        this.rowIcons.add(new RowIcon(icon, x, y + (BUTTON_HEIGHT - ROW_ICON_SIZE) / 2));
    }

    /**
     * Checks in order: in a world, plugin present, console supported. The first one that fails
     * gives the message, and null means usable. An unknown plugin version gets the generic
     * outdated text.
     */
    private String consoleNote() {
        if (!inWorld()) {
            return "Available in-game only.";
        }
        if (!NoclipManager.pluginPresent) {
            return "qualevioUtils server-side plugin required.";
        }
        if (!ConsoleManager.isAvailable()) {
            String version = PluginCompat.pluginVersion();
            return version == null
                    ? "Server plugin is outdated; console needs v1.2+."
                    : "Server plugin v" + version + " is too old; console needs v1.2+.";
        }
        return null;
    }

    /**
     * The minecraft null check comes first so level is never read through a null client.
     */
    private boolean inWorld() {
        return this.minecraft != null && this.minecraft.level != null;
    }

    /**
     * Asks NoclipManager whether the current connection supports server features; every
     * requiresServer row depends on this.
     */
    private boolean serverSupported() {
        return this.minecraft != null && NoclipManager.isSupportedHere(this.minecraft);
    }

    // Null when usable; otherwise why it's unavailable (shown in the tooltip).
    private String disabledNote(boolean requiresServer) {
        // The world check comes first, so outside a world every row shows the in-game message even
        // if it also needs the plugin.
        if (!inWorld()) {
            return "Available in-game only.";
        }
        if (requiresServer && !serverSupported()) {
            return "qualevioUtils server-side plugin required.";
        }
        return null;
    }

    /**
     * With no note the tooltip is just the description; otherwise the note follows after a blank
     * line in the same red used for OFF.
     */
    private static Tooltip featureTooltip(String description, String note) {
        if (note == null) {
            return Tooltip.create(Component.literal(description));
        }
        return Tooltip.create(Component.literal(description)
                .append(Component.literal("\n\n" + note).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_OFF)))));
    }

    /**
     * Slot width is the label width plus 10 pixels of padding, at least 20: a 30 pixel label gives
     * a 40 pixel slot. Left-click opens the capture screen with this menu as its parent.
     */
    private void addKeybindButton(int x, int y, KeyMapping keyMapping) {
        String label = KeybindLabels.shortLabel(keyMapping);
        int width = Math.max(KEYBIND_SLOT_WIDTH, this.font.width(label) + 10);
        Button button = Button.builder(Component.literal(label),
                        btn -> McCompat.setScreen(this.minecraft, new KeybindCaptureScreen(this, keyMapping)))
                .bounds(x, y, width, BUTTON_HEIGHT)
                .tooltip(KEYBIND_TOOLTIP)
                .build();
        addRenderableWidget(button);
        this.keybindButtons.add(new KeybindEntry(button, keyMapping));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only right clicks are intercepted; all other buttons go to super, which dispatches to
        // the widgets as usual.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            for (KeybindEntry entry : this.keybindButtons) {
                if (entry.button().isMouseOver(event.x(), event.y())) {
                    // Binding to the unknown key unbinds the mapping; resetMapping then rebuilds
                    // the key lookup so the old key stops firing it.
                    entry.keyMapping().setKey(InputConstants.UNKNOWN);
                    KeyMapping.resetMapping();
                    // Options are saved right away so the unbinding persists.
                    this.minecraft.options.save();
                    // Reopening this screen rebuilds the widgets, so the cleared slot shows its
                    // new label.
                    McCompat.setScreen(this.minecraft, this);
                    // Returning true stops the right click from also reaching the slot button.
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void onClose() {
        // Goes back to whatever screen opened the menu, which may be null.
        McCompat.setScreen(this.minecraft, this.parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Background is drawn before the widgets so it stays behind them.
        extractMenuBackground(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Feature icons sit to the left of their row buttons (drawn over the background).
        for (RowIcon row : this.rowIcons) {
            // Icons whose texture is missing are skipped; the lookup runs on every frame.
            if (this.minecraft.getResourceManager().getResource(row.icon()).isPresent()) {
                // UV 0 to 1 maps the whole texture onto the 16 by 16 square.
                graphics.blit(row.icon(), row.x(), row.y(), row.x() + ROW_ICON_SIZE, row.y() + ROW_ICON_SIZE,
                        0, 1, 0, 1);
            }
        }

        int centerX = this.width / 2;
        int iconSize = HudLayout.MENU_ICON_SIZE;
        // Places the header icon just above the first row, which starts 48 above center, with
        // MENU_ICON_GAP between them.
        int iconY = this.height / 2 - 48 - iconSize - HudLayout.MENU_ICON_GAP;
        if (this.minecraft.getResourceManager().getResource(ICON).isPresent()) {
            int x = centerX - iconSize / 2;
            graphics.blit(ICON, x, iconY, x + iconSize, iconY + iconSize, 0, 1, 0, 1);
        }

        // Title starts 6 pixels below the header icon.
        int titleY = iconY + iconSize + 6;
        var pose = graphics.pose();

        // Push and pop keep the translate and scale confined to the title; text is drawn at 0,0
        // because the translate already moved the origin to the center.
        pose.pushMatrix();
        pose.translate(centerX, titleY);
        pose.scale(TITLE_SCALE);
        graphics.centeredText(this.font, this.title, 0, 0, COLOR_TITLE_OPAQUE);
        pose.popMatrix();

        pose.pushMatrix();
        // The subtitle sits one scaled title line plus 2 pixels lower, e.g. 9 * 3 + 2 = 29 below
        // titleY with a 9 pixel font.
        pose.translate(centerX, titleY + this.font.lineHeight * TITLE_SCALE + 2);
        pose.scale(SUBTITLE_SCALE);
        graphics.centeredText(this.font, versionLine(), 0, 0, COLOR_SUBTITLE_OPAQUE);
        pose.popMatrix();

        String updateStatus = SelfUpdater.message();
        if (updateStatus != null) {
            // Red when the update failed, green when done, grey otherwise, all fully opaque.
            int color = SelfUpdater.state() == SelfUpdater.State.FAILED ? 0xFFFF5555
                    : SelfUpdater.state() == SelfUpdater.State.DONE ? 0xFF55FF55 : 0xFFAAAAAA;
            // Sits below title and subtitle: with a 9 pixel line, titleY + 27 + 2 + 9 + 2 = titleY
            // + 40.
            int statusY = titleY
                    + Math.round(this.font.lineHeight * TITLE_SCALE)
                    + 2 + Math.round(this.font.lineHeight * SUBTITLE_SCALE) + 2;
            graphics.centeredText(this.font, updateStatus, centerX, statusY, color);
        }
    }

    // Version line: mod version (+ update note) and server plugin version (+ note).
    private String versionLine() {
        // Example result with no plugin and no update: "mod: v" + MOD_VERSION + " / server: none".
        String modUpdate = UpdateChecker.modUpdate();
        String modPart = "mod: v" + PluginCompat.MOD_VERSION + (modUpdate != null ? " (v" + modUpdate + " available)" : "");

        String pluginVersion = PluginCompat.pluginVersion();
        String server;
        // A reported version wins, possibly with an update note; then plugin presence alone;
        // otherwise none.
        if (pluginVersion != null) {
            String pluginUpdate = UpdateChecker.pluginUpdate();
            server = "v" + pluginVersion + (pluginUpdate != null ? " (v" + pluginUpdate + " available)" : "");
        } else if (NoclipManager.pluginPresent) {
            server = "v1.1"; // plugin present but reports no version
        } else {
            server = "none";
        }
        return modPart + " / server: " + server;
    }

    /**
     * Label helpers read the static flags when called, so the toggle handlers call them again
     * after flipping a state.
     */
    private static Component noclipLabel() {
        return statusLabel("Noclip", NoclipManager.enabled);
    }

    private static Component infiniteReachLabel() {
        return statusLabel("Infinite Reach", InfiniteReachManager.enabled);
    }

    private static Component placementSyncLabel() {
        return statusLabel("Block Disappear Fix", PlacementSyncManager.enabled);
    }

    private static Component noBlockUpdateLabel() {
        return statusLabel("No Block Update", NoBlockUpdateManager.enabled);
    }

    private static Component noPlaceRestrictionsLabel() {
        return statusLabel("No Place Restrictions", NoPlaceRestrictionsManager.enabled);
    }

    private static Component entityXrayLabel() {
        return statusLabel("Entity X-Ray", EntityXrayManager.enabled);
    }

    private static Component invisibleSightLabel() {
        return statusLabel("Invisible Sight", InvisibleSightManager.enabled);
    }

    private static Component entityDataLabel() {
        return statusLabel("Entity Data", EntityDataManager.enabled);
    }

    /**
     * Name and colon are drawn white, followed by ON in green or OFF in red.
     */
    private static Component statusLabel(String name, boolean enabled) {
        return Component.literal(name + ": ").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_LABEL)))
                .append(Component.literal(enabled ? "ON" : "OFF")
                        .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(enabled ? COLOR_ON : COLOR_OFF))));
    }
}
