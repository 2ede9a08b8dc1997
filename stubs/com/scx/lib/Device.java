// Stand-in for the scx game framework's Device: build settings of the game's device layer.
package com.scx.lib;

public final class Device {
    private static final Device INSTANCE = new Device();
    private boolean ignoreArm64;

    private Device() {
    }

    public static Device getInstance() {
        return INSTANCE;
    }

    public void setIngoreArm64(boolean ignoreArm64) {
        this.ignoreArm64 = ignoreArm64;
    }
}
