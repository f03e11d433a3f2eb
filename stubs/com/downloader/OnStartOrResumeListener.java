// Stand-in for PRDownloader's OnStartOrResumeListener (PRDownloader can't be had here).
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
