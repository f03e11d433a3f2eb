/*
 * Holds the decoded body of the prayer audio call: a result string, an optional message and the
 * list of audio items.
 */
package com.synerex.dailyprayer.retrofit;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.AudioPrayer;

import java.util.List;

public class AudioPrayerResponse {

    /**
     * The key is lowercase "message", unlike the "Message" key in GeneralResponse. Gson matches
     * keys case-sensitively, so a capitalised key would leave this null.
     */
    @SerializedName("message")
    @Nullable
    private String message;

    private List<AudioPrayer> audio;

    @SerializedName("Result")
    private String result;

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    public List<AudioPrayer> getAudio() {
        return audio;
    }

    public void setAudio(List<AudioPrayer> audio) {
        this.audio = audio;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
