/*
 * Runs read-only Realm queries for Favorite objects on the Realm passed to the constructor. Every
 * result belongs to that Realm instance.
 */
package com.synerex.dailyprayer.realm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class FavoriteHelper {

    private Realm mRealm;

    public FavoriteHelper(Realm mRealm) {
        this.mRealm = mRealm;
    }

    /**
     * All three fields must match exactly. findFirst returns null when nothing matches, and if
     * several match, only one is returned.
     */
    public Favorite getFavoriteByPar(String member_id, String prayer_id, String prayer_time){
        Favorite oFavorite = mRealm.where(Favorite.class).equalTo("prayer_id", prayer_id)
                .equalTo("member_id",member_id).equalTo("prayer_time",prayer_time).findFirst();
        return oFavorite;
    }

    public Favorite getFavoriteById(String favorite_id){
        Favorite oFavorite = mRealm.where(Favorite.class).equalTo("favorite_id", favorite_id).findFirst();
        return oFavorite;
    }

    public RealmResults<Favorite> getFavorites(String member_id){
        // Orders by prayerDate newest first. Within one date it orders by prayer_time, also
        // descending, compared as strings.
        RealmResults<Favorite> dailys = mRealm.where(Favorite.class).equalTo("member_id",member_id).findAll()
                .sort(new String[]{"prayerDate", "prayer_time"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING});
        return dailys;
    }
}
