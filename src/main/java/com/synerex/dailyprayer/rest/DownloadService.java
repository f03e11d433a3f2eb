/*
 * Fetches the named file under assets/pdf/ with a plain GET and returns the body unconverted.
 */
package com.synerex.dailyprayer.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DownloadService {
    @GET("assets/pdf/{name}")
    Call<ResponseBody> downloadFile(@Path("name") String name);
}
