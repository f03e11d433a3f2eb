/*
 * Holds the decoded body of the like-list call: Result and Message strings and the likes for one
 * activity.
 */
package com.synerex.dailyprayer.retrofit;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.LikeFeed;

import java.util.List;

public class GetLikeResponse {

    /**
     * Read from the JSON key "like_activity", matching the field name; it stays null when the
     * reply omits that key.
     */
    private List<LikeFeed> like_activity;
    @SerializedName("Result")
    private String result;
    @SerializedName("Message")
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<LikeFeed> getLike_activity() {
        return like_activity;
    }

    public void setLike_activity(List<LikeFeed> like_activity) {
        this.like_activity = like_activity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
