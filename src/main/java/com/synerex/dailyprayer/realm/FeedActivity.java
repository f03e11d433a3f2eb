/*
 * Models one entry of an activity feed as a Realm object keyed by feed_id. It links a member,
 * given as id, name and profile, to a prayer through prayer_id and prayer_time. It links to a
 * check-in through activity_id and also carries like_activity, source and an is_miss int. Gson
 * fills created_on from the JSON key prayer_date. created_on_date holds a Date that this class
 * never derives from that string.
 */
package com.synerex.dailyprayer.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FeedActivity  extends RealmObject{

    @PrimaryKey
    private String feed_id;
    /**
     * The JSON key is prayer_date, not created_on. Because the annotation fixes the key, renaming
     * this field would not change what Gson reads.
     */
    @SerializedName("prayer_date")
    private String created_on;
    private Date created_on_date;
    private String prayer_id;
    private String prayer_time;
    private String activity_id;
    private String member_id;
    private String member_name;
    private String profile;
    private String like_activity;
    private String source;
    /**
     * Plain int, defaulting to 0; this class attaches no meaning to its values.
     */
    private int is_miss;

    /**
     * Realm requires a public no-argument constructor on model classes. Declaring it explicitly
     * keeps it in place if other constructors are added later.
     */
    public FeedActivity() {
    }



    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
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

    public String getLike_activity() {
        return like_activity;
    }

    public void setLike_activity(String like_activity) {
        this.like_activity = like_activity;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getIs_miss() {
        return is_miss;
    }

    public void setIs_miss(int is_miss) {
        this.is_miss = is_miss;
    }
}
