/*
 * Holds the decoded body of the friend calls: Result and Message strings and up to three lists,
 * for pending requests, search hits and friends. A reply fills only the lists it carries, so the
 * other getters return null.
 */
package com.synerex.dailyprayer.retrofit;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.model.FriendSearch;
import com.synerex.dailyprayer.realm.Friend;
import com.synerex.dailyprayer.realm.FriendRequest;

import java.util.List;

public class GetFriendResponse {
    @SerializedName("Message")
    private String message;

    @SerializedName("Result")
    private String result;

    /**
     * Read from the JSON key "request"; setRequest names its parameter differently but writes this
     * same field.
     */
    @Nullable
    private List<FriendRequest> request;
    @Nullable
    private List<FriendSearch> search;

    @Nullable
    public List<Friend> getFriend() {
        return friend;
    }

    public void setFriend(@Nullable List<Friend> friend) {
        this.friend = friend;
    }

    /**
     * Declared after its accessors; Gson reads it from the key "friend" wherever it sits in the
     * class.
     */
    @Nullable
    private List<Friend> friend;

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
    public List<FriendRequest> getRequest() {
        return request;
    }

    public void setRequest(@Nullable List<FriendRequest> friendRequest) {
        this.request = friendRequest;
    }

    @Nullable
    public List<FriendSearch> getSearch() {
        return search;
    }

    public void setSearch(@Nullable List<FriendSearch> search) {
        this.search = search;
    }
}
