/*
 * Static helpers for reading an assets file into text and for showing or hiding a blocking
 * progress dialog. getAssetConfigs reads through readText and logs any failure, returning null
 * instead of throwing.
 */
package com.sollaza.sdk;

import android.app.ProgressDialog;
import android.content.Context;

import com.sollaza.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKTools {

	/**
	 * The text of an assets file, or null when it can't be read.
	 */
	public static String getAssetConfigs(Context context, String assetsFile) {
		try {
			// Any exception is caught here, including an asset that does not exist, so callers see
			// only text or null.
			return readText(context.getAssets().open(assetsFile));
		} catch (Exception e) {
			Log.e("ASCSDK", "fail to read assets file " + assetsFile, e);
			return null;
		}
	}

	/**
	 * The whole stream as UTF-8 text; the stream is closed.
	 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Reads in 1024-byte chunks until read returns -1, copying just the n bytes read each
		// round, so a short final read adds no stale buffer bytes.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static ProgressDialog showProgressTip(Context context, String title) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss the dialog; the caller must call
		// hideProgressTip.
		dialog.setCancelable(false);
		dialog.setMessage(title);
		dialog.show();
		return dialog;
	}

	public static void hideProgressTip(ProgressDialog dialog) {
		// A null or already hidden dialog is ignored, so calling this twice does no harm.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
