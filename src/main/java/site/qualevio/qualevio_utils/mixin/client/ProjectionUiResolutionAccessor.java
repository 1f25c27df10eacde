package site.qualevio.qualevio_utils.mixin.client;

import net.minecraft.client.renderer.Projection;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link Projection}'s internal matrix and lets its dirty flag be set so the cached
 * projection is recomputed when the matrix content changes.
 */
@Mixin(Projection.class)
public interface ProjectionUiResolutionAccessor {

    @Accessor("matrix")
    Matrix4f qualevio$getMatrix();

    /**
     * Set after changing the returned matrix in place, or the cached projection keeps the old
     * values.
     */
    @Accessor("isMatrixDirty")
    void qualevio$setIsMatrixDirty(boolean isDirty);
}
