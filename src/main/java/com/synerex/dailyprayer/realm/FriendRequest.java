/*
 * Realm-stored friend request keyed by friend_id, holding a member_id, member_name, optional
 * profile and gereja, kota, and the request time in two separate forms: a Date and an optional
 * String. FriendHelper and InboxHelper read these rows by friend_id, as a list or as a count.
 */
package com.synerex.dailyprayer.realm;

import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FriendRequest extends RealmObject {

    /**
     * Primary key, so FriendHelper.getFriendRequest(friend_id) can match at most one row.
     */
    @PrimaryKey
    private String friend_id;
    private String member_id;
    private String member_name;
    @Nullable
    private String profile;
    private String kota;
    @Nullable
    private String gereja;
    /**
     * FriendHelper.getFriendRequest() orders on this Date, newest first; request_date plays no
     * part in that ordering.
     */
    private Date requestDate;
    @Nullable
    private String request_date;

    /**
     * Realm needs this public no-argument constructor to build instances.
     */
    public FriendRequest() {
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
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

    @Nullable
    public String getProfile() {
        return profile;
    }

    public void setProfile(@Nullable String profile) {
        this.profile = profile;
    }

    @Nullable
    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(@Nullable String request_date) {
        this.request_date = request_date;
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public String getKota() {
        return kota;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    @Nullable
    public String getGereja() {
        return gereja;
    }

    public void setGereja(@Nullable String gereja) {
        this.gereja = gereja;
    }
}
