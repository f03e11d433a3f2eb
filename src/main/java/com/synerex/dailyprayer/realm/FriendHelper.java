/*
 * Read-only queries over a Realm passed in by the caller, covering Friend, FriendRequest and
 * FriendFriend rows; every call runs on that Realm, so the helper must be used on the Realm's own
 * thread while it is open.
 */
package com.synerex.dailyprayer.realm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class FriendHelper {

    private Realm mRealm;

    public FriendHelper(Realm mRealm) {
        this.mRealm = mRealm;
    }

    /**
     * findFirst gives null when no Friend has this friend_id.
     */
    public Friend getFriend(String friend_id){
        return mRealm.where(Friend.class).equalTo("friend_id", friend_id).findFirst();
    }

    public Friend getFriendByMemberId(String member_id){
        return mRealm.where(Friend.class).equalTo("member_id", member_id).findFirst();
    }

    public FriendRequest getFriendRequest(String friend_id){
        return mRealm.where(FriendRequest.class).equalTo("friend_id", friend_id).findFirst();
    }

    public RealmResults<Friend> getListFriend(){
        return mRealm.where(Friend.class)
                .findAll()
                .sort("member_name");
    }

    /**
     * friendFriendId as a second ascending key gives rows that share a member_name a stable order.
     */
    public RealmResults<FriendFriend> getFriendFriendList(String fromFriend){
        return mRealm.where(FriendFriend.class)
                .equalTo("fromFriend", fromFriend)
                .findAll()
                .sort(new String[]{"member_name", "friendFriendId"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
    }

    /**
     * Newest first, by the Date field requestDate.
     */
    public RealmResults<FriendRequest> getFriendRequest(){
        return mRealm.where(FriendRequest.class)
                .findAll()
                .sort("requestDate", Sort.DESCENDING);
    }

}
