package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import site.qualevio.qualevio_utils.client.EntityDataHud;

/**
 * Draws the entity data box over any open screen, with the mouse position, so its item rows show
 * their tooltips while the cursor is free.
 */
@Mixin(Screen.class)
public abstract class EntityDataScreenOverlayMixin {

    /** After the whole screen is drawn, so the box sits on top of it. */
    @Inject(method = "extractFrame", at = @At("TAIL"))
    private void qualevio$entityDataOverScreen(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Runs for every Screen subclass that reaches the end of Screen.extractFrame; a screen
        // that overrides extractFrame without calling super never draws the box.
        EntityDataHud.renderScreenOverlay(graphics, mouseX, mouseY);
    }
}
