/*
 * Friend list screen whose adapter reads a live Realm query, so the list on screen follows
 * whatever the database holds. getFriend fetches the friend list and writes it into Realm in one
 * transaction; the commit triggers the change listener, which redraws the adapter. The first load
 * runs from onCreate, and later ones come from the swipe gesture or from a RESULT_OK returned by
 * the detail screen. The listener is added in onCreate and removed in onDestroy.
 */
package com.synerex.dailyprayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.DividerDecoration;
import com.synerex.dailyprayer.adapter.FriendAdapter;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Friend;
import com.synerex.dailyprayer.realm.FriendHelper;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.FriendService;
import com.synerex.dailyprayer.retrofit.GetFriendResponse;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's friends, shown from Realm and refreshed from the server. A tap opens the friend's
 * profile; when that screen returns RESULT_OK (an unfriend) the list is refreshed and this screen
 * also answers RESULT_OK, so MyAccountActivity refreshes too.
 */
public class FriendActivity extends BaseActivity {

    Toolbar toolbar;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recyclerView;
    FriendService friendService;
    /**
     * Live results: Realm updates them after each commit, so the adapter never needs a new list.
     */
    RealmResults<Friend> friendList;
    FriendAdapter mAdapter;
    /**
     * Kept in a field so onDestroy can remove exactly this listener.
     */
    RealmChangeListener changeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainerList);
        recyclerView = (RecyclerView) findViewById(R.id.listFriend);
        initToolbar();

        friendService = ApiClient.getClient().create(FriendService.class);
        friendList = new FriendHelper(mRealm).getListFriend();
        mAdapter = new FriendAdapter(this, friendList, new FriendAdapter.onItemClickListener() {
            @Override
            public void onClick(Friend friend, int position) {
                Intent intent = new Intent(FriendActivity.this, FriendDetailActivity.class);
                intent.putExtra("friend_id", friend.getFriend_id());
                // onActivityResult does not check this request code; any RESULT_OK returned to
                // this screen triggers the refresh.
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(mAdapter);

        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                // Any change to the results redraws the whole list.
                mAdapter.notifyDataSetChanged();
            }
        };
        friendList.addChangeListener(changeListener);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFriend();
            }
        });
        // The spinner is turned on by hand for the first load, since no swipe started it.
        swipeLayout.setRefreshing(true);
        getFriend();
    }

    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("Teman Saya");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }

    /**
     * Friends the server no longer lists are deleted, the rest upserted (as MyAccountActivity's
     * getFriend does).
     */
    public void getFriend() {
        friendService.getFriend(session.getKeyMemberId(), Tools.generateToken()).enqueue(new Callback<GetFriendResponse>() {
            @Override
            public void onResponse(Call<GetFriendResponse> call, Response<GetFriendResponse> response) {
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")) {
                    List<Friend> friends = response.body().getFriend();
                    // The ids feed the not-in query that finds rows to delete. E.g. with A, B and
                    // C stored and B and D from the server, A and C are deleted, B updated and D
                    // inserted.
                    String[] arrFriendId = new String[friends.size()];
                    for (int a = 0; a < friends.size(); a++) {
                        arrFriendId[a] = friends.get(a).getFriend_id();
                    }
                    try {
                        mRealm.beginTransaction();
                        // An empty server list clears the table directly instead of building a
                        // not-in query over no ids.
                        if (friends.isEmpty()) mRealm.delete(Friend.class);
                        else mRealm.where(Friend.class).not().in("friend_id", arrFriendId).findAll().deleteAllFromRealm();
                        // copyToRealmOrUpdate matches rows on Friend's primary key, so existing
                        // friends are updated in place.
                        mRealm.copyToRealmOrUpdate(friends);
                        mRealm.commitTransaction();
                    } catch (Exception e) {
                        // Any exception rolls the transaction back, so the delete and the upsert
                        // happen together or not at all, and the old rows remain.
                        mRealm.cancelTransaction();
                    }
                }
                if (!isFinishing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<GetFriendResponse> call, Throwable t) {
                t.printStackTrace();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Passing RESULT_OK on lets the screen that opened this one refresh as well.
            setResult(RESULT_OK);
            swipeLayout.setRefreshing(true);
            getFriend();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so commits made after this screen closes no longer call
        // into its adapter.
        friendList.removeChangeListener(changeListener);
        super.onDestroy();
    }
}
