// Stand-in for Minecraft's DepthStencilState.
package com.mojang.blaze3d.pipeline;

public class DepthStencilState {
}
