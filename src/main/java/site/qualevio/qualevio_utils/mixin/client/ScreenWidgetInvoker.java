/*
 * A Mixin invoker: casting any Screen to this interface calls its protected addRenderableWidget.
 * The generic bound requires the widget to be a listener, renderable and narratable, and the
 * widget comes back with its own type.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes Screen's protected addRenderableWidget so widgets can be registered from
 * another package.
 */
@Mixin(Screen.class)
public interface ScreenWidgetInvoker {
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T qualevio$addRenderableWidget(T widget);
}
