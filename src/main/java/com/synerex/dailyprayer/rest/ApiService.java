/*
 * Declares the prayer, activity and favorite endpoints as form-encoded Retrofit POST calls,
 * relative to the configured base URL. Each call posts the API token under "token". Activity and
 * favorite calls also identify the member by member_id. Prayer lists come back as PrayerResponse,
 * audio as AudioPrayerResponse, activities as ActivityResponse and favorites as FavoriteResponse.
 * The add and delete calls return GeneralResponse or CommonResponse wrappers.
 */
package com.synerex.dailyprayer.rest;

import com.synerex.dailyprayer.retrofit.ActivityResponse;
import com.synerex.dailyprayer.retrofit.AudioPrayerResponse;
import com.synerex.dailyprayer.retrofit.CommonResponse;
import com.synerex.dailyprayer.retrofit.FavoriteResponse;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.PrayerResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("prayer/get_prayer")
    Call<PrayerResponse> getPrayer(@Field("token") String token);

    /**
     * No date format is applied here; the caller's string goes out unchanged, apart from form
     * encoding.
     */
    @FormUrlEncoded
    @POST("prayer/get_prayer_spesific")
    Call<PrayerResponse> getPrayerSpesific(@Field("token") String token, @Field("date") String date);

    /**
     * prayer_time and submit_time are plain strings, so the caller formats both timestamps.
     * member_id comes first and token second, the reverse of addFavorite.
     */
    @FormUrlEncoded
    @POST("activity/add_activity")
    Call<GeneralResponse> addActivity(@Field("member_id") String member_id,
                                      @Field("token") String token,
                                      @Field("prayer_id") String prayer_id,
                                      @Field("prayer_time") String prayer_time,
                                      @Field("submit_time") String submit_time);

    @FormUrlEncoded
    @POST("activity/get_activity")
    Call<ActivityResponse> getActivity(@Field("member_id") String member_id,
                                       @Field("token") String token);

    @FormUrlEncoded
    @POST("activity/get_activity_specific")
    Call<ActivityResponse> getActivitySpesific(@Field("member_id") String member_id,
                                               @Field("token") String token,
                                               @Field("date") String date);

    /**
     * Token comes first and member_id last, unlike addActivity. If notes is null, Retrofit leaves
     * that field out of the body.
     */
    @FormUrlEncoded
    @POST("favorite/add_favorite")
    Call<CommonResponse> addFavorite(@Field("token") String token,
                                     @Field("prayer_id") String prayer_id,
                                     @Field("prayer_time") String prayer_time,
                                     @Field("notes") String notes,
                                     @Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("favorite/get_favorite")
    Call<FavoriteResponse> getFavorite(@Field("token") String token,
                                       @Field("member_id") String member_id);

    /**
     * Deletes by the favorite's own id; no member_id is sent.
     */
    @FormUrlEncoded
    @POST("favorite/delete_favorite")
    Call<CommonResponse> deleteFavorite(@Field("token") String token,
                                        @Field("favorite_id") String favorite_id);

    /**
     * Sends only the token, so the audio list does not depend on any member or date argument.
     */
    @FormUrlEncoded
    @POST("prayer/get_prayer_audio")
    Call<AudioPrayerResponse> getAudio(@Field("token") String token);


}
