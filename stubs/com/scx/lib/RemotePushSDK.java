// Stand-in for the scx game framework's remote push adapter base.
package com.scx.lib;

public abstract class RemotePushSDK extends BaseSDK {
}
