/*
 * A plain holder filled through setters and read through getters, with no behaviour of its own.
 */
package com.synerex.dailyprayer.model;

import java.util.Date;

/**
 * One notification slot built by NotificationHelper: id, its title (prayerTime), text and the time
 * it fires today.
 */
public class AlarmModel {
    private int id;
    private String description;
    /**
     * jamString has a setter but no getter, so nothing reads it back through this class.
     */
    private String jamString;
    /**
     * jam and jamString are set separately, and nothing here keeps them in step.
     */
    private Date jam;
    private String prayerTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJamString(String jamString) {
        this.jamString = jamString;
    }

    public Date getJam() {
        return jam;
    }

    public void setJam(Date jam) {
        this.jam = jam;
    }

    public String getPrayerTime() {
        return prayerTime;
    }

    public void setPrayerTime(String prayerTime) {
        this.prayerTime = prayerTime;
    }
}
