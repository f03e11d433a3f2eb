// Stand-in for the PRDownloader library, which can't be had here (not served by any registry).
// Downloads a URL over HTTP with okhttp on a worker thread into dirPath/fileName and reports to
// the listeners on the main looper.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class PRDownloader {
    static OkHttpClient client;
    static Handler mainHandler;
    static final AtomicInteger lastId = new AtomicInteger();

    public static void initialize(Context context) {
        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
