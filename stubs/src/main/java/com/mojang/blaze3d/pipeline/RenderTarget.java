// Stand-in for Minecraft's RenderTarget.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
