/*
 * Declares the friendship, feed, like and friend-notification endpoints as form-encoded Retrofit
 * POST calls. Friend lookups return GetFriendResponse, which holds request, friend and search
 * lists. getFriendFriend returns its own two-list wrapper, and the two feed calls return
 * GetFeedResponse one page at a time. The sendNotif calls pass display details alongside a title,
 * message and code.
 */
package com.synerex.dailyprayer.rest;

import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.GetFeedResponse;
import com.synerex.dailyprayer.retrofit.GetFriendFriendResponse;
import com.synerex.dailyprayer.retrofit.GetFriendResponse;
import com.synerex.dailyprayer.retrofit.GetLikeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FriendService {

    /**
     * request_to is the first argument and request_from the second; swapping them sends the
     * request in the opposite direction.
     */
    @FormUrlEncoded
    @POST("member/request_friend")
    Call<GeneralResponse> requestFriend(@Field("request_to") String request_to
    ,@Field("request_from") String request_from
    ,@Field("token") String token);

    @FormUrlEncoded
    @POST("member/get_friend_request")
    Call<GetFriendResponse> getFriendRequest(@Field("token") String token
            , @Field("member_id") String member_id);

    /**
     * status is sent as its decimal string, and nothing here limits its range.
     */
    @FormUrlEncoded
    @POST("member/accept_friend")
    Call<GeneralResponse> acceptFriend(@Field("friend_id") String friend_id
            , @Field("token") String token
            , @Field("status") int status
            , @Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("member/get_friend")
    Call<GetFriendResponse> getFriend(@Field("member_id") String member_id
            , @Field("token") String token);

    /**
     * Sends member_id and member_friend together; the reply splits results into friend and
     * friend_friend lists.
     */
    @FormUrlEncoded
    @POST("member/get_friend_friend")
    Call<GetFriendFriendResponse> getFriendFriend(@Field("member_id") String member_id
            , @Field("token") String token
            , @Field("member_friend") String member_friend);

    /**
     * The keyword goes out form-encoded exactly as given. An empty string is still sent as an
     * empty field, while null leaves the field out.
     */
    @FormUrlEncoded
    @POST("member/search_friend")
    Call<GetFriendResponse> searchFriend(@Field("member_id") String member_id
            , @Field("keyword") String keyword
            , @Field("token") String token);

    /**
     * page is sent as its decimal string; getFriendFeed takes the same paging argument in the same
     * position.
     */
    @FormUrlEncoded
    @POST("activity/get_feed_activity")
    Call<GetFeedResponse> getFeed(@Field("member_id") String member_id, @Field("token") String token, @Field("page") int page);

    @FormUrlEncoded
    @POST("activity/get_like_activity")
    Call<GetLikeResponse> getLikeActivity(@Field("activity_id") String activity_id, @Field("token") String token);

    /**
     * Sends activity_id and prayer_id with the liking member. getLikeActivity reads likes back by
     * activity_id alone.
     */
    @FormUrlEncoded
    @POST("activity/like_activity")
    Call<GeneralResponse> likeActivity(@Field("activity_id") String activity_id
            , @Field("prayer_id") String prayer_id
    , @Field("member_id") String member_id
    , @Field("token") String token);

    @FormUrlEncoded
    @POST("activity/get_feed_friend_activity")
    Call<GetFeedResponse> getFriendFeed(@Field("member_id") String member_id, @Field("token") String token, @Field("page") int page);

    /**
     * Besides the ids, the caller supplies the name, gereja, kota, profile and request date as
     * strings, plus the notification's title, message and code. All twelve parameters are
     * positional, so arguments must follow this exact order.
     */
    @FormUrlEncoded
    @POST("member/send_notif_friend")
    Call<GeneralResponse> sendNotifFriend(@Field("token") String token
            , @Field("user_id") String user_id
            ,@Field("friend_id") String friend_id
            ,@Field("member_id") String member_id
            ,@Field("name") String name
    ,@Field("gereja") String gereja
    ,@Field("kota") String kota
    ,@Field("profile") String profile
    ,@Field("reqDate") String reqDate,
                                        @Field("title") String title
            ,@Field("message") String message
    ,@Field("code") String code);

    /**
     * Same shape as sendNotifFriend, with like_id, member_name, activity_id, prayer_id and
     * createdOn in place of the friend fields. It also takes twelve positional strings.
     */
    @FormUrlEncoded
    @POST("activity/send_notif_like")
    Call<GeneralResponse> sendNotifLike(@Field("token") String token
            , @Field("user_id") String user_id
            ,@Field("like_id") String like_id
            ,@Field("member_id") String member_id
            ,@Field("member_name") String member_name
            ,@Field("activity_id") String activity_id
            ,@Field("prayer_id") String prayer_id
    ,@Field("profile") String profile
    ,@Field("createdOn") String createdOn,
                                        @Field("title") String title
            ,@Field("message") String message
            ,@Field("code") String code);
}
