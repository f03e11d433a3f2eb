/*
 * Holds the decoded body of the friend-of-friend call: Result and Message strings plus two lists
 * of FriendFriend entries.
 */
package com.synerex.dailyprayer.retrofit;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.FriendFriend;

import java.util.List;

public class GetFriendFriendResponse {

    @SerializedName("Message")
    private String message;

    @SerializedName("Result")
    private String result;

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Nullable
    public List<FriendFriend> getFriend() {
        return friend;
    }

    public void setFriend(@Nullable List<FriendFriend> friend) {
        this.friend = friend;
    }

    @Nullable
    public List<FriendFriend> getFriend_friend() {
        return friend_friend;
    }

    public void setFriend_friend(@Nullable List<FriendFriend> friend_friend) {
        this.friend_friend = friend_friend;
    }

    @Nullable
    private List<FriendFriend> friend, friend_friend;
}
