/*
 * Supplies download UI: createDialog builds an AlertDialog from a DialogInfo, and showNotification
 * shows text with an icon and a type code for a possibly null Context.
 */
package com.ss.android.download.api.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.api.model.DialogInfo;

public interface DialogFactory{
    AlertDialog createDialog(@NonNull DialogInfo info);

    void showNotification(@Nullable Context context, String text, Drawable icon, int type);
}
