/*
 * Describes one stored audio item as a Realm object keyed by audio_id, tied to a prayer by
 * prayer_id and prayer_time. The fields are public and are also wrapped by getters and setters.
 * createdDate holds a Date next to the created_on string, and the class keeps no link between the
 * two. isDownload is an int flag stored with the record.
 */
package com.synerex.dailyprayer.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class AudioPrayer extends RealmObject {
    /**
     * Realm primary key: audio_id is unique among stored AudioPrayer objects.
     */
    @PrimaryKey
    public String audio_id;
    public String prayer_id;
    public String audio_name;
    public String audio_link;
    public String audio_desc;
    public Date createdDate;
    public String created_on;
    public String prayer_time;

    /**
     * Plain int, so it is 0 until set; this class gives no meaning to any particular value.
     */
    public int isDownload;

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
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

    public String getAudio_link() {
        return audio_link;
    }

    public void setAudio_link(String audio_link) {
        this.audio_link = audio_link;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getAudio_desc() {
        return audio_desc;
    }

    public void setAudio_desc(String audio_desc) {
        this.audio_desc = audio_desc;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }
}
