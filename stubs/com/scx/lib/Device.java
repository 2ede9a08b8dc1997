// Stand-in for the scx game framework's Device: build settings of the game's device layer, taken
// and dropped.
package com.scx.lib;

public final class Device {
    private static final Device INSTANCE = new Device();

    private Device() {
    }

    public static Device getInstance() {
        return INSTANCE;
    }

    public void setIngoreArm64(boolean ignoreArm64) {
    }
}
