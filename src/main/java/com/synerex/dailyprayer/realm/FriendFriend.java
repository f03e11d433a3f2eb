/*
 * Realm-stored member record keyed by friendFriendId, with name, email, profile, kota, gereja,
 * fromFriend and is_friend, each a String with a plain getter and setter.
 * FriendHelper.getFriendFriendList selects these rows by an exact fromFriend value and orders them
 * by member_name, then friendFriendId.
 */
package com.synerex.dailyprayer.realm;

import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FriendFriend extends RealmObject {

    /**
     * Primary key, so each row needs its own value; as the second sort key in getFriendFriendList
     * it keeps rows with equal member_name in a fixed order.
     */
    @PrimaryKey
    private String friendFriendId;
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
    /**
     * Matched by the "fromFriend" string literal in FriendHelper, and Realm checks query field
     * names only at runtime, so renaming this field means changing that literal too.
     */
    private String fromFriend;
    /**
     * Stored as text rather than a boolean, so any test on it must compare strings.
     */
    private String is_friend;


    /**
     * Realm needs a public no-argument constructor to create instances of model classes.
     */
    public FriendFriend() {
    }

    public String getFriendFriendId() {
        return friendFriendId;
    }

    public void setFriendFriendId(String friendFriendId) {
        this.friendFriendId = friendFriendId;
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

    public String getFromFriend() {
        return fromFriend;
    }

    public void setFromFriend(String fromFriend) {
        this.fromFriend = fromFriend;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }
}
