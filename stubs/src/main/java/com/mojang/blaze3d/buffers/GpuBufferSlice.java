// Stand-in for Minecraft's GpuBufferSlice.
package com.mojang.blaze3d.buffers;

import org.joml.Matrix4f;

/** One uploaded uniform slice; here it holds a copy of the matrix that was uploaded. */
public record GpuBufferSlice(Matrix4f matrix) {
    public GpuBufferSlice {
        matrix = new Matrix4f(matrix);
    }
}
