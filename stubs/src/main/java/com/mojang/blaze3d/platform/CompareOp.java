// Stand-in for Minecraft's CompareOp.
package com.mojang.blaze3d.platform;

public enum CompareOp {
}
