package com.dralatec.traceback;

/** Told each time the current activity's view tree is laid out (IntegrationUtils.setupFrameListener). */
public interface FrameListener {
    void onFrameChanged();
}
