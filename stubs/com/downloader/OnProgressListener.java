// Stand-in for PRDownloader's OnProgressListener (PRDownloader can't be had here).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
