/*
 * Holds the decoded body of the prayer calls: a result string, an optional message and the list of
 * prayers.
 */
package com.synerex.dailyprayer.retrofit;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.Prayer;

import java.util.List;

public class PrayerResponse {
    /**
     * Uses a lowercase "message" key, as in AudioPrayerResponse, while the Result key stays
     * capitalised.
     */
    @SerializedName("message")
    @Nullable
    private String message;

    /**
     * Read from the key "prayer"; it is null, not empty, when the reply leaves it out.
     */
    private List<Prayer> prayer;
    @SerializedName("Result")
    private String result;

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    public List<Prayer> getPrayer() {
        return prayer;
    }

    public void setPrayer(List<Prayer> prayer) {
        this.prayer = prayer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
