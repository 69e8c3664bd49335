/* Stand-in for the Unity Ads SDK (com.unity3d.ads2), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads2.webview.bridge;

import java.util.concurrent.atomic.AtomicLong;

/** A call of the web app waiting for its answer, under its id. */
public class NativeCallback {
    private static final AtomicLong ids = new AtomicLong();
    private final String id = String.valueOf(ids.incrementAndGet());

    public String getId() {
        return id;
    }
}
