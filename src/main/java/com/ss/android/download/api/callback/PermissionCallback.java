/*
 * Outcome of a permission request: granted, or denied with the refused permission named.
 */
package com.ss.android.download.api.callback;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
