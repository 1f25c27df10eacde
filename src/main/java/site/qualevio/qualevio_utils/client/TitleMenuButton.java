/*
 * Adds an icon button to the title screen each time a TitleScreen finishes init, through Fabric's
 * AFTER_INIT screen event. The Multiplayer button is located by comparing each child widget's text
 * with the translated "menu.multiplayer" string and handed to MenuIconButton along with the gap
 * and size constants; clicking opens Qualevio_utilsMenuScreen with the title screen as its parent.
 * When no widget matches, no button is added.
 */
package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import site.qualevio.qualevio_utils.mixin.client.ScreenWidgetInvoker;

/// Adds a "qualevio Utils" icon button to the TitleScreen's widget list,
/// positioned relative to the Multiplayer button
public final class TitleMenuButton {
    private static final Identifier ICON = Identifier.fromNamespaceAndPath("qualevio_utils", "icon.png");

    private static final int BUTTON_SIZE = 20;
    private static final int GAP = 4;

    private TitleMenuButton() {
    }

    /**
     * Call once: each call registers another listener, and each listener adds its own button on
     * every title screen init.
     */
    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof TitleScreen)) {
                return;
            }

            AbstractWidget multiplayerButton = findMultiplayerButton(screen);
            if (multiplayerButton == null) {
                return;
            }

            MenuIconButton button = new MenuIconButton(
                    multiplayerButton,
                    GAP,
                    BUTTON_SIZE,
                    Component.literal("qualevio Utils"),
                    ICON,
                    () -> McCompat.setScreen(client, new Qualevio_utilsMenuScreen(screen))
            );
            // The button is added through the ScreenWidgetInvoker mixin rather than a call on
            // Screen directly.
            button.setTooltip(Tooltip.create(Component.literal("qualevio Utils")));
            ((ScreenWidgetInvoker) screen).qualevio$addRenderableWidget(button);
        });
    }

    private static AbstractWidget findMultiplayerButton(Screen screen) {
        // Matching uses the translated text, so it follows the current language, and the first
        // widget whose text matches exactly is returned.
        String multiplayer = Component.translatable("menu.multiplayer").getString();
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget
                    && widget.getMessage() != null
                    && multiplayer.equals(widget.getMessage().getString())) {
                return widget;
            }
        }

        return null;
    }
}
