// Stand-in for Minecraft's RenderPass.
package com.mojang.blaze3d.systems;

public interface RenderPass {
}
