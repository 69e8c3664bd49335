package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.OnValueReceivedListener;

final class AsValueListener
implements OnValueReceivedListener {
    private UnityAdsIntegration2 owner;

    AsValueListener(UnityAdsIntegration2 unityAdsIntegration2) {
        this.owner = unityAdsIntegration2;
    }

    @Override
    public final void onValueReceived(String string, String string2) {
        UnityAdsIntegration2.access$7300(this.owner, string2);
        UnityAdsIntegration2.access$7100(this.owner);
    }
}
