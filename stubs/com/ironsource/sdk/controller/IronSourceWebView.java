/* Stand-in for the ironSource SDK (com.ironsource), which can't be had here: the members the ironSource integration calls, nothing shown or fetched. */
package com.ironsource.sdk.controller;

import android.content.Context;
import android.webkit.WebView;

/** The web view an ad is shown in. */
public class IronSourceWebView extends WebView {
    private VideoEventsListener videoEventsListener;

    public IronSourceWebView(Context context) {
        super(context);
    }

    public void setVideoEventsListener(VideoEventsListener listener) {
        videoEventsListener = listener;
    }
}
