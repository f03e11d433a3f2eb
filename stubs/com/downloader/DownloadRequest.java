// Stand-in for PRDownloader's download request (PRDownloader can't be had here). start() fetches
// the URL with okhttp on a worker thread into dirPath/fileName and reports start, progress, and
// completion or error on the main looper. Nothing here pauses or cancels a download, so the pause
// and cancel listeners are kept but never called.
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private final String url, dirPath, fileName;
    private final Object tag;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName, Object tag) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.tag = tag;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    // Nothing here pauses or cancels a download, so these two listeners are never called.
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        int id = PRDownloader.lastId.incrementAndGet();
        Thread worker = new Thread(() -> download(listener), "PRDownloader-" + id);
        worker.setDaemon(true);
        worker.start();
        return id;
    }

    private void download(OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            PRDownloader.mainHandler.post(onStartOrResumeListener::onStartOrResume);
        }
        File file = new File(dirPath, fileName);
        try (Response response = PRDownloader.client.newCall(new Request.Builder().url(url).tag(tag).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long total = response.body().contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    Progress progress = new Progress(done, total);
                    if (onProgressListener != null) {
                        PRDownloader.mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            PRDownloader.mainHandler.post(listener::onDownloadComplete);
        } catch (Exception e) {
            file.delete();
            PRDownloader.mainHandler.post(() -> listener.onError(new Error(e.toString())));
        }
    }
}
