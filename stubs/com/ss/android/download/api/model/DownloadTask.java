/* Stand-in for the download API caller's type com.ss.android.download.api.model.DownloadTask (empty: nothing calls into it). */
package com.ss.android.download.api.model;

public class DownloadTask {
}
