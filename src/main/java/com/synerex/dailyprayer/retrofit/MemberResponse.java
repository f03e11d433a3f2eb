/*
 * Gson fills the fields by name from the JSON reply. Result and Message use SerializedName because
 * their keys are capitalised; every other field is matched by its exact name, so renaming a field
 * silently stops it being read. Every value is a String, including ids, dates and gender, and the
 * class offers only getters.
 */
package com.synerex.dailyprayer.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of member/get_member: the member's profile as flat keys beside "Result" and "Message".
 * Absent keys read null.
 */
public class MemberResponse {
    /**
     * Gson matches key names case-sensitively, so "result" in lower case would not fill this
     * field.
     */
    @SerializedName("Result")
    private String result;
    @SerializedName("Message")
    private String message;

    private String member_id;
    private String member_name;
    private String member_phone;
    private String member_email;
    private String member_dob;
    private String member_gender;
    private String register_date;
    private String provinsi_id;
    private String kota_id;
    private String provinsi_nama;
    private String kokab_nama;
    private String gereja;
    private String pemimpin_kesan;
    /**
     * After a profile edit, the test below expects this value to contain profile/1 and to equal
     * the profile stored in the session.
     */
    private String profile;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public String getMember_email() {
        return member_email;
    }

    public String getMember_dob() {
        return member_dob;
    }

    public String getMember_gender() {
        return member_gender;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getProvinsi_id() {
        return provinsi_id;
    }

    public String getKota_id() {
        return kota_id;
    }

    public String getProvinsi_nama() {
        return provinsi_nama;
    }

    public String getKokab_nama() {
        return kokab_nama;
    }

    public String getGereja() {
        return gereja;
    }

    public String getPemimpin_kesan() {
        return pemimpin_kesan;
    }

    public String getProfile() {
        return profile;
    }
}
