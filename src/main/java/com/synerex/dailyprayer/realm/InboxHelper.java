/*
 * Queries over a caller-supplied Realm that list and count inbox messages for the member given by
 * the app session's getActiveInformation(), list messages that member sent, and count friend
 * requests, favorites and friends. The session value is read again on every call, so results
 * follow whichever member is active at that moment. The Realm must be used on its own thread while
 * open.
 */
package com.synerex.dailyprayer.realm;

import com.synerex.dailyprayer.core.CoreApplication;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class InboxHelper {

    private Realm mRealm;

    public InboxHelper(Realm mRealm) {
        this.mRealm = mRealm;
    }


    public Inbox getInbox(String id){
        return mRealm.where(Inbox.class).equalTo("id", id).findFirst();
    }

    public RealmResults<Inbox> getListInbox(){
        // The group limits the or to the two to_member tests, so status "1" applies to both; for
        // example, a row with to_member "All" and status "0" is left out.
        return mRealm.where(Inbox.class).beginGroup()
                .equalTo("to_member", CoreApplication.getInstance().getSession().getActiveInformation())
                .or()
                .equalTo("to_member", "All")
                .endGroup()
                .and()
                .equalTo("status", "1")
                .findAll()
                .sort(new String[]{"receiveDate"}, new Sort[]{Sort.DESCENDING});
    }

    /**
     * Only messages from the active member to the given to_member, newest first.
     */
    public RealmResults<Inbox> getListSent(String to_member){
        return mRealm.where(Inbox.class)
                .equalTo("to_member", to_member)
                .equalTo("from_member", CoreApplication.getInstance().getSession().getActiveInformation())
                .findAll()
                .sort(new String[]{"receiveDate"}, new Sort[]{Sort.DESCENDING});
    }

    /**
     * Uses the same conditions as getListInbox so the unread count matches that list. It then adds
     * isRead == 0.
     */
    public int getNotReadInbox(){
        return mRealm.where(Inbox.class).beginGroup()
                .equalTo("to_member", CoreApplication.getInstance().getSession().getActiveInformation())
                .or()
                .equalTo("to_member", "All")
                .endGroup()
                .and()
                .equalTo("status", "1")
                .equalTo("isRead", 0)
                .findAll()
                .size();
    }

    /**
     * Returned unsorted, unlike FriendHelper.getFriendRequest(), which orders by requestDate.
     */
    public RealmResults<FriendRequest> getFriendRequestList(){
        return mRealm.where(FriendRequest.class)
                .findAll();
    }

    /**
     * Counts every FriendRequest row with no member filter, by loading all results and taking
     * their size.
     */
    public int getFriendRequest(){
        return mRealm.where(FriendRequest.class)
                .findAll()
                .size();
    }

    public int getFavorite(){
        return mRealm.where(Favorite.class).findAll().size();
    }

    public  int getFriend(){
        return mRealm.where(Friend.class).findAll().size();
    }
}
