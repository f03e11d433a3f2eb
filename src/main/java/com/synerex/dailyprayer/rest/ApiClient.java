package com.synerex.dailyprayer.rest;

import android.os.Handler;
import android.os.Looper;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.core.CoreApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Retrofit for all services. The server address is the base_url setting in
 * res/values/config.xml. Callbacks run on the main thread, as Retrofit does on Android, also where
 * the JVM does not report itself as Android.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(CoreApplication.getInstance().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
