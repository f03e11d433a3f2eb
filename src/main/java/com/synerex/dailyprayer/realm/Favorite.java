/*
 * Records a member's favourite prayer entry as a Realm object keyed by favorite_id. The prayer
 * date is kept three ways: the date string, which Gson reads from the JSON key prayer_date;
 * separate day, month and year strings; and the prayerDate Date. FavoriteHelper finds entries by
 * member_id, prayer_id and prayer_time. It orders them by prayerDate and then prayer_time.
 */
package com.synerex.dailyprayer.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Favorite extends RealmObject {
    @PrimaryKey
    public String favorite_id;
    public String prayer_id;
    public String prayer_time;
    public String member_id;
    public String notes;
    public String created_on;
    public String month;
    /**
     * Gson maps the JSON key prayer_date onto this field, while Realm queries and the getters use
     * the Java name date.
     */
    @SerializedName("prayer_date")
    public String date;
    public String year;
    public String day;
    /**
     * FavoriteHelper.getFavorites sorts on this Date first, newest first. The string date, day,
     * month and year fields play no part in that ordering.
     */
    public Date prayerDate;


    public String getFavorite_id() {
        return favorite_id;
    }

    public void setFavorite_id(String favorite_id) {
        this.favorite_id = favorite_id;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Date getPrayerDate() {
        return prayerDate;
    }

    public void setPrayerDate(Date prayerDate) {
        this.prayerDate = prayerDate;
    }
}
