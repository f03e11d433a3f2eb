/*
 * Keeps a Realm-backed list of incoming friend requests in step with the server and lets the
 * member answer each one. onCreate binds the adapter to a live query and starts a fetch.
 * getFriendRequest rewrites the stored rows, and the change listener then repaints the list, so
 * the network callbacks never touch the adapter. updateStatusFriend deletes an answered row once
 * the server accepts the answer. A RESULT_OK from the detail screen starts a refetch.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.DividerDecoration;
import com.synerex.dailyprayer.adapter.FriendRequestAdapter;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.FriendHelper;
import com.synerex.dailyprayer.realm.FriendRequest;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.FriendService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.GetFriendResponse;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Friend requests sent to the member, newest first, refreshed from the server. Accept and Reject
 * answer a request in place (status 1 and 3, as FriendRequestDetailActivity does); a tap opens
 * that screen. Any change makes this screen answer RESULT_OK.
 */
public class FriendRequestActivity extends BaseActivity {

    Toolbar toolbar;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recyclerView;
    FriendService friendService;
    /**
     * Live query from FriendHelper; Realm updates it in place after each commit that touches
     * FriendRequest rows, and that update fires changeListener.
     */
    RealmResults<FriendRequest> requestList;
    FriendRequestAdapter mAdapter;
    /**
     * Kept in a field so onDestroy removes the same instance that was added.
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
        requestList = new FriendHelper(mRealm).getFriendRequest();
        // The adapter reads straight from requestList and is never handed a new list; every update
        // reaches it through changeListener.
        mAdapter = new FriendRequestAdapter(this, requestList, new FriendRequestAdapter.onItemClickListener() {
            @Override
            public void onClick(FriendRequest friend, int position) {
                Intent intent = new Intent(FriendRequestActivity.this, FriendRequestDetailActivity.class);
                intent.putExtra("friend_id", friend.getFriend_id());
                // Request code 200 is not checked in onActivityResult; any RESULT_OK from a screen
                // started here triggers a refresh.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onAccept(FriendRequest friend, int position) {
                updateStatusFriend(friend, 1);
            }

            @Override
            public void onReject(FriendRequest friend, int position) {
                updateStatusFriend(friend, 3);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(mAdapter);

        // Every commit that touches FriendRequest rows redraws the whole list, whether it comes
        // from a fetch or an answer; no per-item notifications are computed.
        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                mAdapter.notifyDataSetChanged();
            }
        };
        requestList.addChangeListener(changeListener);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFriendRequest();
            }
        });
        // setRefreshing(true) from code does not call onRefresh, so the spinner is shown by hand
        // and the first fetch is started explicitly.
        swipeLayout.setRefreshing(true);
        getFriendRequest();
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
        toolbar.setTitle("Permintaan Teman");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }

    /**
     * Requests the server no longer lists are deleted, the rest upserted with requestDate parsed
     * from request_date.
     */
    public void getFriendRequest() {
        // Retrofit delivers this callback on the main thread, so the Realm writes and view calls
        // below run there.
        friendService.getFriendRequest(Tools.generateToken(), session.getKeyMemberId()).enqueue(new Callback<GetFriendResponse>() {
            @Override
            public void onResponse(Call<GetFriendResponse> call, Response<GetFriendResponse> response) {
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")) {
                    List<FriendRequest> requests = response.body().getRequest();
                    // The ids in the reply are collected so stale rows can be removed in one
                    // query. For example, stored A, B, C and a reply of B, D deletes A and C,
                    // updates B and inserts D.
                    String[] arrFriendId = new String[requests.size()];
                    for (int a = 0; a < requests.size(); a++) {
                        arrFriendId[a] = requests.get(a).getFriend_id();
                        requests.get(a).setRequestDate(Tools.getDateFromString2(requests.get(a).getRequest_date()));
                    }
                    try {
                        mRealm.beginTransaction();
                        // An empty reply deletes every stored request, so the in() query never
                        // runs with an empty array.
                        if (requests.isEmpty()) mRealm.delete(FriendRequest.class);
                        else mRealm.where(FriendRequest.class).not().in("friend_id", arrFriendId).findAll().deleteAllFromRealm();
                        // Upsert by FriendRequest's primary key, so a request that is already
                        // stored is overwritten, not duplicated.
                        mRealm.copyToRealmOrUpdate(requests);
                        mRealm.commitTransaction();
                    } catch (Exception e) {
                        // Any failure rolls back both the delete and the upsert, which leaves the
                        // previous list as it was.
                        mRealm.cancelTransaction();
                    }
                }
                // The spinner stops whether or not the reply was usable, but only while the screen
                // is still alive.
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

    /**
     * status 1 accepts, 3 rejects. On "ok" the request is deleted locally.
     */
    public void updateStatusFriend(final FriendRequest friendRequest, final int status) {
        // The dialog field is shared with the base class and reused across calls;
        // dismissProgressDialog closes it in both callbacks.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage((status == 1 ? "Terima " : "Hapus ") + "Pertemanan..");
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
        // The managed row itself is captured, not only its id, so the callback can delete exactly
        // this object.
        friendService.acceptFriend(friendRequest.getFriend_id(), Tools.generateToken(), status, session.getKeyMemberId())
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful()) {
                            if (response.body().getResult().equalsIgnoreCase("ok")) {
                                // A refresh that finished while this call was in flight may
                                // already have deleted the row; deleting an invalid object would
                                // throw.
                                if (friendRequest.isValid()) {
                                    mRealm.beginTransaction();
                                    friendRequest.deleteFromRealm();
                                    mRealm.commitTransaction();
                                }
                                // Set even though the list redraws by itself, so the caller learns
                                // that the friend data changed.
                                setResult(RESULT_OK);
                            } else if (!isFinishing()) {
                                Toast.makeText(FriendRequestActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        t.printStackTrace();
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK matters: it is passed on to this screen's own caller and the list is
        // fetched again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            swipeLayout.setRefreshing(true);
            getFriendRequest();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops later commits from calling into the destroyed screen's
        // adapter.
        requestList.removeChangeListener(changeListener);
        super.onDestroy();
    }
}
