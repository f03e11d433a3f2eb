// Stand-in for PRDownloader's OnPauseListener (PRDownloader can't be had here).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
