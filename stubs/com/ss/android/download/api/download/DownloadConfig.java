/* Stand-in for the download API caller's type com.ss.android.download.api.download.DownloadConfig (empty: nothing calls into it). */
package com.ss.android.download.api.download;

public class DownloadConfig {
}
