/*
 * Stores one friend link as a Realm object keyed by friend_id. It holds the friend's member_id,
 * name and kota, plus optional profile, email and gereja. Those three optional fields carry
 * @Nullable on the field, the getter and the setter parameter, marking null as an expected value.
 * The remaining fields carry no such mark.
 */
package com.synerex.dailyprayer.realm;

import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Friend extends RealmObject {

    /**
     * Realm primary key: friend_id is unique among stored Friend objects.
     */
    @PrimaryKey
    private String friend_id;
    private String member_id;
    private String member_name;
    @Nullable
    private String profile;
    @Nullable
    private String member_email;
    private String kota;
    @Nullable
    private String gereja;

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
    public String getMember_email() {
        return member_email;
    }

    public void setMember_email(@Nullable String member_email) {
        this.member_email = member_email;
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
