// Stand-in for Minecraft's Window.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/** A window of a fixed framebuffer size in pixels; no real OS window is opened. */
public class Window {
    private final int width;
    private final int height;
    private int guiScale;
    private long handle;

    /** Starts at the automatic GUI scale (see {@link #setGuiScale}). */
    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        setGuiScale(0);
    }

    /** The native handle: a hidden window on GLFW's null platform (there is no display), made on first use. */
    public long handle() {
        if (handle == 0L) {
            // GLFW's null platform means nothing is shown, unlike Minecraft's Window, which opens
            // a real one.
            GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
            GLFW.glfwInit();
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            handle = GLFW.glfwCreateWindow(width, height, "", 0L, 0L);
        }
        return handle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    /** 0 picks the largest scale that still leaves at least 320x240 GUI pixels. */
    public void setGuiScale(int scale) {
        if (scale <= 0) {
            scale = 1;
            while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        }
        this.guiScale = scale;
    }

    public int getGuiScaledWidth() {
        return (width + guiScale - 1) / guiScale;
    }

    public int getGuiScaledHeight() {
        return (height + guiScale - 1) / guiScale;
    }
}
