// Stand-in for PRDownloader's request builder (PRDownloader can't be had here).
package com.downloader;

/**
 * Holds URL, folder, file name and tag until build() makes a DownloadRequest.
 */
public class DownloadRequestBuilder {
    private final String url, dirPath, fileName;
    private Object tag;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName, tag);
    }
}
