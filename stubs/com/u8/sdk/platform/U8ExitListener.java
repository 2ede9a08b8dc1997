// Stand-in for the U8 channel layer's U8ExitListener: told when the game may quit.
package com.u8.sdk.platform;

public interface U8ExitListener {
    void onGameExit();
}
