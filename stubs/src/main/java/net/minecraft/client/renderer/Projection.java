// Stand-in for Minecraft's Projection.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Matrix4f;

/** A projection matrix; {@code isMatrixDirty} tells the matrix buffer to upload it again. */
public class Projection {
    Matrix4f matrix = new Matrix4f();
    boolean isMatrixDirty = true;

    /** Orthographic projection over {@code width x height}; with invertY, y grows downwards. */
    public void setupOrtho(float zNear, float zFar, float width, float height, boolean invertY) {
        matrix.setOrtho(0.0f, width, invertY ? height : 0.0f, invertY ? 0.0f : height, zNear, zFar,
                RenderSystem.getDevice().getDeviceInfo().isZZeroToOne());
        isMatrixDirty = true;
    }
}
