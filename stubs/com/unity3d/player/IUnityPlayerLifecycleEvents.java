// Stand-in for the Unity engine's IUnityPlayerLifecycleEvents: what the player tells its host
// activity when the engine unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
