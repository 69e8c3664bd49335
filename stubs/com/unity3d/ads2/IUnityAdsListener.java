/* Stand-in for the Unity Ads SDK (com.unity3d.ads2), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads2;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState state);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
