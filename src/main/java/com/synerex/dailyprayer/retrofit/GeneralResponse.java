/*
 * Serves as the shared Gson target for many account, friend and message calls, with fields for
 * everything any of them may return. Each reply fills only the keys it carries. Absent object
 * fields stay null and absent int fields stay 0, so callers must read the field their call
 * actually returns.
 */
package com.synerex.dailyprayer.retrofit;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.synerex.dailyprayer.model.Kota;
import com.synerex.dailyprayer.model.Provinsi;

import java.util.List;

public class GeneralResponse {
    @Nullable
    private String Count;
    @Nullable
    private List<Provinsi> provinsi;
    @Nullable
    private List<Kota> kota;
    /**
     * A primitive int cannot hold null, so a missing reset_counter reads as 0, indistinguishable
     * from a real zero.
     */
    @Nullable
    private int reset_counter;

    public int getReset_counter() {
        return reset_counter;
    }

    public void setReset_counter(int reset_counter) {
        this.reset_counter = reset_counter;
    }
    @Nullable
    private String progress;
    /**
     * friend_id and like_id also read 0 when the reply does not include them.
     */
    @Nullable
    private int friend_id;
    @Nullable
    private int like_id;
    @Nullable
    private String total_friend;

    public String getResult() {
        return result;
    }

    /**
     * Read from the capitalised key "Message", although the field name is lowercase.
     */
    @SerializedName("Message")
    private String message;

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Read from the capitalised key "Result"; the annotation applies to the field below despite
     * the blank line.
     */
    @SerializedName("Result")

    private String result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Nullable
    public String getCount() {
        return Count;
    }

    public void setCount(@Nullable String count) {
        Count = count;
    }

    @Nullable
    public List<Provinsi> getProvinsi() {
        return provinsi;
    }

    public void setProvinsi(@Nullable List<Provinsi> listProvinsi) {
        this.provinsi = listProvinsi;
    }

    @Nullable
    public List<Kota> getKota() {
        return kota;
    }

    public void setKota(@Nullable List<Kota> listKota) {
        this.kota = listKota;
    }

    @Nullable
    public String getProgress() {
        return progress;
    }

    public void setProgress(@Nullable String progress) {
        this.progress = progress;
    }

    @Nullable
    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(@Nullable int friend_id) {
        this.friend_id = friend_id;
    }

    @Nullable
    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(@Nullable int like_id) {
        this.like_id = like_id;
    }

    @Nullable
    public String getTotal_friend() {
        return total_friend;
    }

    public void setTotal_friend(@Nullable String total_friend) {
        this.total_friend = total_friend;
    }
}
