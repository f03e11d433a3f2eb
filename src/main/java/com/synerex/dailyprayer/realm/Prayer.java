/*
 * Realm model for one prayer record keyed by prayer_id. It holds a date and, for each of a
 * morning, noon and night slot, a text, an audio name, an audio link and a description, plus a
 * download URL and an int is_miss flag. PrayerHelper looks these rows up by prayer_id or
 * prayer_date. The getters and setters only read and write the matching public fields.
 */
package com.synerex.dailyprayer.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Because it extends RealmObject, saved instances live in the Realm class named Prayer, and
 * Migration adds columns to that class by name.
 */
public class Prayer extends RealmObject {
    /**
     * As the primary key, this allows at most one Prayer per id. PrayerHelper.getPrayerByTimeId
     * matches it by exact equality.
     */
    @PrimaryKey
    public String prayer_id;
    /**
     * These are plain Strings with no format checks. PrayerHelper.getPrayerByDate compares
     * prayer_date by exact string equality, so it must be stored in the same form that callers
     * pass in.
     */
    public String prayer_date, prayer_morning, prayer_noon,
            prayer_night, url_download, audio_morning, audio_morning_link, audio_noon, audio_noon_link,
            audio_night, audio_night_link, desc_morning, desc_noon, desc_night;
    /**
     * The column that Migration's step from version 11 adds; 0 unless set.
     */
    public int is_miss;

    /**
     * Each accessor below maps one-to-one onto the field of the same name, and none of them
     * converts or validates.
     */
    public String getPrayer_id() {
        return prayer_id;
    }

    public void setPrayer_id(String prayer_id) {
        this.prayer_id = prayer_id;
    }

    public String getPrayer_date() {
        return prayer_date;
    }

    public void setPrayer_date(String prayer_date) {
        this.prayer_date = prayer_date;
    }

    public String getPrayer_morning() {
        return prayer_morning;
    }

    public void setPrayer_morning(String prayer_morning) {
        this.prayer_morning = prayer_morning;
    }

    public String getPrayer_noon() {
        return prayer_noon;
    }

    public void setPrayer_noon(String prayer_noon) {
        this.prayer_noon = prayer_noon;
    }

    public String getPrayer_night() {
        return prayer_night;
    }

    public void setPrayer_night(String prayer_night) {
        this.prayer_night = prayer_night;
    }

    public String getUrl_download() {
        return url_download;
    }

    public void setUrl_download(String url_download) {
        this.url_download = url_download;
    }

    public String getAudio_morning() {
        return audio_morning;
    }

    public void setAudio_morning(String audio_morning) {
        this.audio_morning = audio_morning;
    }

    public String getAudio_morning_link() {
        return audio_morning_link;
    }

    public void setAudio_morning_link(String audio_morning_link) {
        this.audio_morning_link = audio_morning_link;
    }

    public String getAudio_noon() {
        return audio_noon;
    }

    public void setAudio_noon(String audio_noon) {
        this.audio_noon = audio_noon;
    }

    public String getAudio_noon_link() {
        return audio_noon_link;
    }

    public void setAudio_noon_link(String audio_noon_link) {
        this.audio_noon_link = audio_noon_link;
    }

    public String getAudio_night() {
        return audio_night;
    }

    public void setAudio_night(String audio_night) {
        this.audio_night = audio_night;
    }

    public String getAudio_night_link() {
        return audio_night_link;
    }

    public void setAudio_night_link(String audio_night_link) {
        this.audio_night_link = audio_night_link;
    }

    public String getDesc_morning() {
        return desc_morning;
    }

    public void setDesc_morning(String desc_morning) {
        this.desc_morning = desc_morning;
    }

    public String getDesc_noon() {
        return desc_noon;
    }

    public void setDesc_noon(String desc_noon) {
        this.desc_noon = desc_noon;
    }

    public String getDesc_night() {
        return desc_night;
    }

    public void setDesc_night(String desc_night) {
        this.desc_night = desc_night;
    }
}
