/* Stand-in for the Unity Ads SDK (com.unity3d.ads2), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads2.webview;

/** The web view the SDK's web app runs in. */
public class WebView {
}
