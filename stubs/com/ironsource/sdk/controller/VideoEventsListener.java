/* Stand-in for the ironSource SDK (com.ironsource), which can't be had here: the members the ironSource integration calls, nothing shown or fetched. */
package com.ironsource.sdk.controller;

/** Told of the video an ad's web view plays. */
public interface VideoEventsListener {
    void onVideoStarted();

    void onVideoEnded();
}
