// Stand-in for Minecraft's render device info.
package com.mojang.blaze3d.systems;

public record DeviceInfo(boolean isZZeroToOne) {
}
