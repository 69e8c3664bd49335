/* Stand-in for the download API caller's type com.ss.android.download.api.model.AppDownloadInfo (empty: nothing calls into it). */
package com.ss.android.download.api.model;

public class AppDownloadInfo {
}
