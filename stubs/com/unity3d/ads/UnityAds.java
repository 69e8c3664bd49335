/* Stand-in for the Unity Ads SDK (com.unity3d.ads), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads;

/** The SDK's entry: its version and the app's listener. */
public final class UnityAds {
    public enum UnityAdsError { INTERNAL_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum PlacementState { READY, NOT_AVAILABLE, WAITING }

    private static IUnityAdsListener listener;

    /** The version of this stand-in. */
    public static String getVersion() {
        return "2.2.1";
    }

    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }
}
