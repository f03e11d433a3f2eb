package com.synerex.dailyprayer.retrofit;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.FeedActivity;

import java.util.List;

/**
 * Shared by getFeed and getFriendFeed. The page of feed rows comes from the key "feed".
 */
public class GetFeedResponse {
    @SerializedName("Result")
    private String result;
    @SerializedName("Message")
    private String message;

    private List<FeedActivity> feed;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<FeedActivity> getFeed() {
        return feed;
    }
}
