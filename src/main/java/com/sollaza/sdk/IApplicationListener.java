/*
 * Callbacks an application forwards for create, base-context attach, terminate and configuration
 * changes.
 */
package com.sollaza.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	public void onProxyCreate();
    public void onProxyAttachBaseContext(Context base);
    public void onProxyTerminate();
    public void onProxyConfigurationChanged(Configuration newConfig);
}
