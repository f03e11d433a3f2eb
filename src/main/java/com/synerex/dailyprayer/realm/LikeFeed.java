/*
 * Realm-stored like record keyed by like_id that ties a member_id, member_name and profile to a
 * prayer_id and an activity_id. Its creation time is kept twice, as the created_on String and as
 * the created_on_date Date, and the class has only plain getters and setters.
 */
package com.synerex.dailyprayer.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class LikeFeed extends RealmObject {

    /**
     * Primary key, so each like_id can appear in only one row.
     */
    @PrimaryKey
    private String like_id;
    /**
     * The String and Date forms are set separately; neither setter updates the other field.
     */
    private String created_on;
    private Date created_on_date;
    private String prayer_id;
    private String member_id;
    private String member_name;
    private String profile;
    private String activity_id;

    /**
     * Realm needs a public no-argument constructor for model classes.
     */
    public LikeFeed() {
    }

    public String getLike_id() {
        return like_id;
    }

    public void setLike_id(String like_id) {
        this.like_id = like_id;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public Date getCreated_on_date() {
        return created_on_date;
    }

    public void setCreated_on_date(Date created_on_date) {
        this.created_on_date = created_on_date;
    }

    public String getPrayer_id() {
        return prayer_id;
    }

    public void setPrayer_id(String prayer_id) {
        this.prayer_id = prayer_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
}
