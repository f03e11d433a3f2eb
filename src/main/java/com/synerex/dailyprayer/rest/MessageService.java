/*
 * Declares the inbox endpoints as form-encoded Retrofit POST calls. They send a notification
 * message to a member, list a user's messages as InboxResponse, and delete one message by its id.
 */
package com.synerex.dailyprayer.rest;

import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.InboxResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageService {
    /**
     * to_member names the recipient, while user_id travels with the token. Title, message and code
     * are sent as given.
     */
    @FormUrlEncoded
    @POST("message/send_notif")
    Call<GeneralResponse> sendMessage(@Field("token") String token
            , @Field("user_id") String user_id
            ,@Field("to_member") String to_member
            ,@Field("title") String title
            ,@Field("message") String message
            ,@Field("code") String code);

    @FormUrlEncoded
    @POST("message/get_message")
    Call<InboxResponse> getMessage(@Field("user_id") String user_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("message/delete_message")
    Call<GeneralResponse> deleteMessage(@Field("message_id") String message_id, @Field("token") String token);
}
