/*
 * Stand-in for the Unity engine's player (com.unity3d.player), which can't be had here: only the
 * member the Unity bridge reads, the activity the game runs in. The host sets it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
