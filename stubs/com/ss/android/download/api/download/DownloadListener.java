/* Stand-in for the download API caller's type com.ss.android.download.api.download.DownloadListener (empty: nothing calls into it). */
package com.ss.android.download.api.download;

public interface DownloadListener {
}
