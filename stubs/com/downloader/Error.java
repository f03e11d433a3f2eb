// Stand-in for PRDownloader's Error (PRDownloader can't be had here): why a download failed.
package com.downloader;

public class Error {
    private final String reason;

    public Error(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
