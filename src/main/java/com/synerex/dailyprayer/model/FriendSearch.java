package com.synerex.dailyprayer.model;

/**
 * One member found by searchFriend, read by Gson from the "search" list. is_friend is text, as
 * FriendDetailActivity reads it back from a String extra; "9" there allows a friend request.
 */
public class FriendSearch {
    private String member_id;
    private String member_name;
    private String kota;
    private String gereja;
    private String profile;
    private String is_friend;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getKota() {
        return kota;
    }

    public String getGereja() {
        return gereja;
    }

    public String getProfile() {
        return profile;
    }

    public String getIs_friend() {
        return is_friend;
    }
}
