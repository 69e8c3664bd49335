/* Stand-in for the Unity Ads SDK (com.unity3d.ads2), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads2.mediation;

import com.unity3d.ads2.IUnityAdsListener;
import com.unity3d.ads2.UnityAds;

public interface IUnityAdsExtendedListener extends IUnityAdsListener {
    void onUnityAdsClick(String placementId);

    void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState);
}
