/* Stand-in for the Unity Ads SDK (com.unity3d.ads), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads.webview;

public enum WebViewEventCategory { REQUEST }
