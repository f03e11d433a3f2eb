// Stand-in for PRDownloader's OnDownloadListener (PRDownloader can't be had here).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
