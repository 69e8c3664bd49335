/*
 * Checks a single permission, or requests several at once, for a possibly null Context, and
 * delivers the request's outcome to a PermissionCallback.
 */
package com.ss.android.download.api.callback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface PermissionHandler {
    void requestPermissions(@Nullable Context context, @NonNull String[] permissions, PermissionCallback callback);

    boolean hasPermission(@Nullable Context context, @NonNull String permission);
}
