// Stand-in for PRDownloader's OnCancelListener (PRDownloader can't be had here).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
