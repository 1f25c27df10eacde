// Stand-in for Minecraft's GpuDevice.
package com.mojang.blaze3d.systems;

/**
 * Only carries device info; Minecraft's device also creates GPU resources.
 */
public class GpuDevice {
    private final DeviceInfo deviceInfo;

    public GpuDevice(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
