package site.qualevio.qualevio_utils.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import site.qualevio.qualevio_utils.mixin.client.ScreenWidgetInvoker;

/**
 * Adds a "qualevio Utils" icon button to the pause screen, anchored to the vanilla
 * "Return to Game" button, which opens the mod's menu screen.
 */
public final class PauseMenuButton {
    private static final Identifier ICON =
            Identifier.fromNamespaceAndPath("qualevio_utils", "icon.png");

    private static final int BUTTON_SIZE = 20;
    // Gap between the anchor button and our icon.
    private static final int GAP = 4;

    private PauseMenuButton() {}

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only the pause screen gets the button; every other screen passes through.
            if (!(screen instanceof PauseScreen)) return;

            // Anchor to vanilla's "Return to Game"; skip if it isn't there.
            AbstractWidget returnButton = findReturnButton(screen);
            // Without the anchor there's no place to put the icon, so nothing is added.
            if (returnButton == null) return;

            MenuIconButton button = new MenuIconButton(
                    returnButton, GAP, BUTTON_SIZE,
                    Component.literal("qualevio Utils"), ICON,
                    () -> McCompat.setScreen(client, new Qualevio_utilsMenuScreen(screen))
            );
            button.setTooltip(Tooltip.create(Component.literal("qualevio Utils")));

            ((ScreenWidgetInvoker) screen).qualevio$addRenderableWidget(button);
        });
    }

    private static AbstractWidget findReturnButton(Screen screen) {
        // The button is matched by its translated label, so it is found in any language, but a
        // resource pack that renames it will hide our button.
        String returnToGame = Component.translatable("menu.returnToGame").getString();
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget
                    && widget.getMessage() != null
                    && returnToGame.equals(widget.getMessage().getString())) {
                return widget;
            }
        }
        return null;
    }
}
