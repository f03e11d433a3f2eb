/*
 * Stores app settings and the signed-in member's profile in one private SharedPreferences file
 * named "gkpb". It exposes typed getters and setters for login state, token, alarms, display
 * settings, counters and profile fields. The constructor opens the file and keeps a single Editor
 * that every setter reuses. Each setter puts its keys and then calls commit, which writes to disk
 * synchronously before returning. Getters read the preferences directly and return a default when
 * a key was never written: null for the token and the active user id, and false, 0, "0", "" or
 * true for the other keys.
 */
package com.synerex.dailyprayer.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManagement {

    /**
     * Both handles are created once in the constructor and shared by all methods, so every
     * setter's commit also writes any puts still pending on the same editor.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PRIVATE_MODE = 0;

    /**
     * These strings are the stored key names. Renaming one makes values already saved under the
     * old name unreachable. The profile keys also serve as the map keys returned by getMemberInfo.
     */
    public static final String NIGHT_MODE = "nightMode";
    public static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    public static final String KEY_COUNTER = "counter";
    public static final String KEY_ALARM_PAGI = "alarmPagi";
    public static final String KEY_ALARM_SIANG = "alarmSiang";
    public static final String KEY_ALARM_MALAM = "alarmMalam";
    public static final String KEY_FONT = "font";
    public static final String KEY_USERID = "userid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_DARKMODE = "darkmode";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_NAME = "displayName";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_EMAIL = "memberEmail";
    public static final String KEY_GENDER = "memberGender";
    public static final String KEY_DOB = "memberDob";
    public static final String KEY_KOTA = "kota";
    public static final String KEY_PROV = "prov";
    public static final String KEY_KOTA_ID = "kotaId";
    public static final String KEY_PROV_ID = "provId";
    public static final String KEY_GEREJA = "gereja";
    public static final String KEY_PEMIMPIN = "pemimpin";
    public static final String KEY_REGISTER = "registerDate";
    public static final String KEY_SUBSCRIBE = "subscribe";
    public static final String KEY_DOWNLOAD = "download";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_TOTAL_FRIEND = "totalFriend";
    public static final String KEY_FORCE_CHANGE = "forceChange";


    /**
     * The preferences file and its editor are ready as soon as construction returns, so any getter
     * or setter can be called straight away.
     */
    public SessionManagement(Context context){
        this._context = context;
        pref = _context.getSharedPreferences("gkpb", PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Stores under KEY_USERID. getActiveInformation reads it back and returns null until this has
     * been called.
     */
    public void setActiveInformation(String empName){
        editor.putString(KEY_USERID, empName);
        editor.commit();
    }

    public void setKeyCounter(int counter){
        editor.putInt(KEY_COUNTER, counter);
        editor.commit();
    }

    public void setKeyFont(int counter){
        editor.putInt(KEY_FONT, counter);
        editor.commit();
    }

    public int getKeyFont(){
        return pref.getInt(KEY_FONT, 0);
    }

    public void setKeyDownload(int down){
        editor.putInt(KEY_DOWNLOAD, down);
        editor.commit();
    }

    public int getKeyDownload(){
        return pref.getInt(KEY_DOWNLOAD, 0);
    }

    public void setKeyProgress(int progress){
        editor.putInt(KEY_PROGRESS, progress);
        editor.commit();
    }

    public int getProgress(){
        return pref.getInt(KEY_PROGRESS, 0);
    }

    /**
     * Stored as a string, so getTotalFriend returns the string "0", not a number, when nothing has
     * been saved.
     */
    public void setKeyTotalFriend(String community){
        editor.putString(KEY_TOTAL_FRIEND, community);
        editor.commit();
    }

    public String getTotalFriend(){
        return pref.getString(KEY_TOTAL_FRIEND, "0");
    }

    public void setAlarmPagi(boolean alarm){
        editor.putBoolean(KEY_ALARM_PAGI, alarm);
        editor.commit();
    }

    public void setAlarmSiang(boolean alarm){
        editor.putBoolean(KEY_ALARM_SIANG, alarm);
        editor.commit();
    }

    public void setAlarmMalam(boolean alarm){
        editor.putBoolean(KEY_ALARM_MALAM, alarm);
        editor.commit();
    }

    /**
     * Index 0 reads the pagi flag and 1 the siang flag. Any other index, including negatives,
     * reads the malam flag. All three default to true, so an alarm counts as on until its setter
     * stores false.
     */
    public boolean getAlarm(int idx){
        boolean isA;
        switch (idx){
            case 0:
                isA = pref.getBoolean(KEY_ALARM_PAGI, true);
                break;
            case 1:
                isA = pref.getBoolean(KEY_ALARM_SIANG, true);
                break;
            default:
                isA = pref.getBoolean(KEY_ALARM_MALAM, true);
                break;
        }
        return isA;
    }

    public void setKeyForceChange(boolean force){
        editor.putBoolean(KEY_FORCE_CHANGE, force);
        editor.commit();
    }

    public boolean getForceChange(){
        return pref.getBoolean(KEY_FORCE_CHANGE, false);
    }

    /**
     * Only setMemberInfo writes this key, so the result is "" until a full member record has been
     * saved.
     */
    public String getKeyMemberId(){
        return pref.getString(KEY_MEMBER_ID, "");
    }

    public int getKeyCounter(){
        return pref.getInt(KEY_COUNTER, 0);
    }

    public void setProfileImage(String profileImage){
        editor.putString(KEY_PROFILE, profileImage);
        editor.commit();
    }

    public String getKeyProfile(){
        return pref.getString(KEY_PROFILE, "");
    }

    /**
     * Writes all thirteen profile strings and commits them once, so readers see either the old set
     * or the new set. On the Android editor, putString with null removes the key, so a null
     * argument later reads back as "".
     */
    public void setMemberInfo(String name, String phone, String email, String dob,
                              String gender, String memberId, String registerDate,
                              String kotaId, String provId, String kota, String prov,
                              String gereja, String pemimpin){
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_DOB, dob);
        editor.putString(KEY_GENDER, gender);
        editor.putString(KEY_MEMBER_ID, memberId);
        editor.putString(KEY_REGISTER, registerDate);
        editor.putString(KEY_KOTA_ID, kotaId);
        editor.putString(KEY_KOTA, kota);
        editor.putString(KEY_PROV_ID, provId);
        editor.putString(KEY_PROV, prov);
        editor.putString(KEY_GEREJA, gereja);
        editor.putString(KEY_PEMIMPIN, pemimpin);
        editor.commit();
    }

    /**
     * Overwrites only six fields. Email, member id, register date and the city and province keys
     * keep whatever setMemberInfo last stored.
     */
    public void setUpdatedProfile(String name, String phone, String dob,
                                  String gender, String gereja, String pemimpin){

        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_DOB, dob);
        editor.putString(KEY_GENDER, gender);
        editor.putString(KEY_GEREJA, gereja);
        editor.putString(KEY_PEMIMPIN, pemimpin);
        editor.commit();

    }

    /**
     * Builds a new map on each call with thirteen entries keyed by the KEY_ constants. Any value
     * never stored comes back as "", never null. The token and profile image are not included.
     */
    public HashMap<String, String> getMemberInfo(){
        HashMap<String, String> member = new HashMap<>();
        member.put(KEY_NAME, pref.getString(KEY_NAME, ""));
        member.put(KEY_PHONE, pref.getString(KEY_PHONE, ""));
        member.put(KEY_EMAIL, pref.getString(KEY_EMAIL, ""));
        member.put(KEY_GENDER, pref.getString(KEY_GENDER, ""));
        member.put(KEY_DOB, pref.getString(KEY_DOB, ""));
        member.put(KEY_MEMBER_ID, pref.getString(KEY_MEMBER_ID, ""));
        member.put(KEY_REGISTER, pref.getString(KEY_REGISTER, ""));
        member.put(KEY_KOTA_ID, pref.getString(KEY_KOTA_ID, ""));
        member.put(KEY_KOTA, pref.getString(KEY_KOTA, ""));
        member.put(KEY_PROV_ID, pref.getString(KEY_PROV_ID, ""));
        member.put(KEY_PROV, pref.getString(KEY_PROV, ""));
        member.put(KEY_GEREJA, pref.getString(KEY_GEREJA, ""));
        member.put(KEY_PEMIMPIN, pref.getString(KEY_PEMIMPIN, ""));
        return member;
    }

    public void setNightMode(boolean b){
        editor.putBoolean(NIGHT_MODE, b);
        editor.commit();
    }

    public boolean getNightMode(){
        return pref.getBoolean(NIGHT_MODE, false);
    }

    public void setToken(String token){
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    /**
     * Defaults to null rather than "", so callers must null-check before using the token.
     */
    public String getToken(){
        return pref.getString(KEY_TOKEN, null);
    }

    public String getActiveInformation(){
        return pref.getString(KEY_USERID, null);
    }

    public void setKeyIsLoggedIn(boolean isLoggedIn){
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.commit();
    }

    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    public boolean getKeyIsLoggedIn(){
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setKeySubscribe(boolean isSubscribe){
        editor.putBoolean(KEY_SUBSCRIBE, isSubscribe);
        editor.commit();
    }

    public boolean getKeySubscribe(){
        return pref.getBoolean(KEY_SUBSCRIBE, false);
    }

}
