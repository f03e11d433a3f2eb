package com.synerex.dailyprayer.retrofit;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.ActivityCheck;

import java.util.List;

/**
 * Reply of activity/get_activity and get_activity_specific: the member's ActivityCheck rows under
 * the key "activity". Nothing reads it yet.
 */
public class ActivityResponse {
    @SerializedName("Result")
    private String result;
    @SerializedName("Message")
    private String message;

    private List<ActivityCheck> activity;
}
