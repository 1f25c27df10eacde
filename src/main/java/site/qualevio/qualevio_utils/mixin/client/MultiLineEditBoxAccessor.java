/*
 * Accessor returning the MultilineTextField held privately by a MultiLineEditBox, giving direct
 * access to the text state behind the widget.
 */
package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.MultilineTextField;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MultiLineEditBox.class)
public interface MultiLineEditBoxAccessor {
    @Accessor("textField")
    MultilineTextField qualevio$textField();
}
