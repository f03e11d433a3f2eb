/*
 * Stores one check-in record as a Realm object, keyed by activity_id. Gson reads and writes
 * created_on under the JSON key created_date, while created_on_date keeps a Date beside it.
 * Nothing in this class derives one from the other, so callers must set both. Every field is
 * private and reached only through its getter and setter.
 */
package com.synerex.dailyprayer.realm;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ActivityCheck extends RealmObject{

    /**
     * Realm primary key: activity_id is unique among stored ActivityCheck objects, so two records
     * cannot share it.
     */
    @PrimaryKey
    private String activity_id;
    @SerializedName("created_date")
    private String created_on;
    private Date created_on_date;
    private String prayer_id;
    private String prayer_time;
    private String member_id;
    /**
     * Plain int, so it reads 0 until a caller sets it.
     */
    private int status;

    /**
     * Marked nullable, so callers must expect submit_time to be null, for example before a submit
     * time has been set.
     */
    @Nullable
    private String submit_time;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getPrayer_id() {
        return prayer_id;
    }

    public void setPrayer_id(String prayer_id) {
        this.prayer_id = prayer_id;
    }

    public String getPrayer_time() {
        return prayer_time;
    }

    public void setPrayer_time(String prayer_time) {
        this.prayer_time = prayer_time;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public Date getCreated_on_date() {
        return created_on_date;
    }

    public void setCreated_on_date(Date created_on_date) {
        this.created_on_date = created_on_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }
}
