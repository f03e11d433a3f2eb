/*
 * Runs read-only queries for prayers, prayer audio and activity checks against the Realm passed to
 * the constructor. Every method uses that same instance, so the results are bound to it and to its
 * thread.
 */
package com.synerex.dailyprayer.realm;

import io.realm.Realm;
import io.realm.RealmResults;

public class PrayerHelper {
    private Realm mRealm;

    public PrayerHelper(Realm mRealm) {
        this.mRealm = mRealm;
    }

    /**
     * findFirst yields null when no Prayer has this id.
     */
    public Prayer getPrayerByTimeId(String prayerId) {
        return mRealm.where(Prayer.class)
                .equalTo("prayer_id", prayerId)
                .findFirst();
    }

    public AudioPrayer getPrayerAudioById(String audioId) {
        return mRealm
                .where(AudioPrayer.class)
                .equalTo("audio_id", audioId)
                .findFirst();
    }

    public Prayer getPrayerByDate(String date) {
        return mRealm.where(Prayer.class)
                .equalTo("prayer_date", date)
                .findFirst();
    }

    /**
     * When no row matches, this returns 0, which cannot be told apart from a stored status of 0.
     */
    public int checkActivityDone(String prayerId, String prayerTime) {
        int status = 0;
        // Both prayer_id and prayer_time must match. If several rows match, only the first one
        // found is used.
        ActivityCheck historyDevotion = mRealm.where(ActivityCheck.class)
                .equalTo("prayer_id", prayerId)
                .equalTo("prayer_time", prayerTime)
                .findFirst();

        if (historyDevotion != null) {
            status = historyDevotion.getStatus();
        }
        return status;
    }

    public RealmResults<ActivityCheck> getUnsentActivity() {
        // Returns every ActivityCheck whose status is 2 as live RealmResults, which are empty
        // rather than null when nothing matches.
        return mRealm.where(ActivityCheck.class)
                .equalTo("status", 2)
                .findAll();
    }
}
