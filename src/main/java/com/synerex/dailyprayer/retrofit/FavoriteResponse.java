package com.synerex.dailyprayer.retrofit;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.realm.Favorite;

import java.util.List;

/**
 * Reply of favorite/get_favorite. The list comes from the key "favorite"; null when absent.
 */
public class FavoriteResponse {
    @SerializedName("Result")
    private String result;
    @SerializedName("Message")
    private String message;

    private List<Favorite> favorite;

    public String getResult() {
        return result;
    }

    public List<Favorite> getFavorite() {
        return favorite;
    }
}
