package com.synerex.dailyprayer.retrofit;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.Inbox;

import java.util.List;

/**
 * Reply of message/get_message. The list comes from the key "inbox"; null when absent.
 */
public class InboxResponse {
    @SerializedName("Result")
    private String result;
    @SerializedName("Message")
    private String message;

    private List<Inbox> inbox;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Inbox> getInbox() {
        return inbox;
    }
}
