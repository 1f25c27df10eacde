// Stand-in for Minecraft's ProjectionMatrixBuffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;

/** Uploads projection matrices; re-uploads a projection only when it changed or is dirty. */
public class ProjectionMatrixBuffer {
    private final String name;
    private Projection lastProjection;
    private GpuBufferSlice current;

    public ProjectionMatrixBuffer(String name) {
        this.name = name;
    }

    public GpuBufferSlice getBuffer(Projection projection) {
        if (projection != lastProjection || projection.isMatrixDirty || current == null) {
            getBuffer(projection.matrix);
            lastProjection = projection;
            projection.isMatrixDirty = false;
        }
        return current;
    }

    public GpuBufferSlice getBuffer(Matrix4f matrix) {
        current = new GpuBufferSlice(matrix);
        lastProjection = null;
        return current;
    }

    @Override
    public String toString() {
        return name;
    }
}
