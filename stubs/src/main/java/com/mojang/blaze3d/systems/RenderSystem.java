// Stand-in for Minecraft's RenderSystem.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    // No GPU here: one device that reports an OpenGL-style -1..1 depth range.
    private static final GpuDevice DEVICE = new GpuDevice(new DeviceInfo(false));

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }
}
