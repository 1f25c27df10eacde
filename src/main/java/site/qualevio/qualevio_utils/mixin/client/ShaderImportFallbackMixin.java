/*
 * Keeps shader preprocessing going when a #moj_import cannot be found. The value returned by the
 * Map.get lookup inside applyImport is intercepted. A null result is logged together with the
 * import identifier and then replaced by a Resource that reads as empty.
 */
package site.qualevio.qualevio_utils.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.io.ByteArrayInputStream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hookt den Resource-Map-Lookup in {@code applyImport} des ShaderManagers: liefert
 * {@code get()} null (Import existiert nicht), wird eine leere Resource zurueckgegeben,
 * damit das Shader-Preprocessing weiterlaeuft, statt den ganzen Shader-Reload abzubrechen.
 */
@Mixin(targets = "net.minecraft.client.renderer.ShaderManager$1")
public abstract class ShaderImportFallbackMixin {

    @Unique private static final Logger qualevio$LOGGER = LogManager.getLogger("qualevio_utils/ShaderEditor");

    /**
     * With no ordinal given, this matches every Map.get call in applyImport. The captured
     * Identifier is used only in the warning.
     */
    @ModifyExpressionValue(method = "applyImport(ZLjava/lang/String;)Ljava/lang/String;",
        at = @At(value = "INVOKE", target = "Ljava/util/Map;get(Ljava/lang/Object;)Ljava/lang/Object;"))
    private Object qualevio$fallbackForMissingImport(Object resource,
        @Local Identifier importId) {
        // A resolved import passes through unchanged, so only missing ones are altered.
        if (resource != null) return resource;
        qualevio$LOGGER.warn("Shader #moj_import {} could not be resolved - treating it as empty instead of aborting the whole shader reload", importId);
        // The supplier creates a fresh zero-length stream on each call, so repeated opens all read
        // nothing. The pack source is passed as null.
        return new Resource(null, () -> new ByteArrayInputStream(new byte[0]));
    }
}
