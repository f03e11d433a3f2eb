/*
 * Read-only list of another member's friends, taken from Realm through
 * FriendHelper.getFriendFriendList with the id passed in the intent. Nothing on this screen
 * reloads it from the server, so the pull-to-refresh gesture is switched off. A tap on any entry
 * except the member's own opens FriendDetailActivity with extras built from the row.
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
import com.synerex.dailyprayer.adapter.FriendFriendAdapter;
import com.synerex.dailyprayer.realm.FriendFriend;
import com.synerex.dailyprayer.realm.FriendHelper;

/**
 * Friends of another member, as FriendDetailActivity stored them. The "friendId" extra carries
 * that member's id (the rows' fromFriend). A tap opens the profile the way FriendSearchActivity
 * does.
 */
public class FriendFriendActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_friend_list is the same layout FriendActivity uses, so its SwipeRefreshLayout
        // is present here but disabled.
        setContentView(R.layout.activity_friend_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.listFriend);
        ((SwipeRefreshLayout) findViewById(R.id.swipeContainerList)).setEnabled(false);
        initToolbar();

        // getStringExtra gives null when the extra is absent; the value is passed to
        // getFriendFriendList unchanged.
        String friendId = getIntent().getStringExtra("friendId");
        FriendFriendAdapter mAdapter = new FriendFriendAdapter(this, new FriendHelper(mRealm).getFriendFriendList(friendId),
                new FriendFriendAdapter.onItemClickListener() {
            @Override
            public void onClick(FriendFriend friend, int position) {
                // The member's own entry opens nothing.
                if (!session.getKeyMemberId().equals(friend.getMember_id())) {
                    Intent i = new Intent(FriendFriendActivity.this, FriendDetailActivity.class);
                    i.putExtra("member_id", friend.getMember_id());
                    i.putExtra("member_name", friend.getMember_name());
                    // A null city or church is sent as "-" so the detail screen always gets text
                    // for them.
                    i.putExtra("kota", friend.getKota() == null ? "-" : friend.getKota());
                    i.putExtra("gereja", friend.getGereja() == null ? "-" : friend.getGereja());
                    i.putExtra("profile", friend.getProfile());
                    i.putExtra("is_friend", friend.getIs_friend());
                    // The search extra is set to 1 only for is_friend values "9" and "0"; any
                    // other value, e.g. "1", leaves it out.
                    if (friend.getIs_friend().equals("9") || friend.getIs_friend().equals("0")) {
                        i.putExtra("search", 1);
                    }
                    // Started without a result request, so this list does not change when the
                    // detail screen returns.
                    startActivity(i);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(mAdapter);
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
        toolbar.setTitle("Daftar Teman");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }
}
