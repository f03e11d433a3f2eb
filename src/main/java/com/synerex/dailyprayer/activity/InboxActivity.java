/*
 * Shows the user's inbox from a local Realm store and keeps that store in step with the server. A
 * swipe-to-refresh, run once after layout and again on every onResume, calls getMessage. That
 * method deletes local messages the server no longer returns, copies in the server's list while
 * keeping read flags already set on the device, and saves the result. The list on screen is a live
 * RealmResults query. A change listener on it switches the empty view and refreshes the adapter,
 * so each write shows up without further calls. Tapping a row marks it read and opens its detail,
 * while a left swipe asks the server to delete the message and then removes it locally.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.DividerDecoration;
import com.synerex.dailyprayer.adapter.InboxAdapter;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.RecyclerItemTouchHelper;
import com.synerex.dailyprayer.helper.SessionManagement;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Inbox;
import com.synerex.dailyprayer.realm.InboxHelper;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.MessageService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.InboxResponse;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.internal.IOException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxActivity extends BaseActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener{
    @BindView(R.id.listInbox)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.swipeContainerList)
    SwipeRefreshLayout swipeLayout;
    /**
     * The Realm, its live query, the adapter and the change listener are created in onCreate and
     * used until onDestroy, which detaches the listener before closing the Realm.
     */
    private InboxAdapter mAdapter;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    SessionManagement session;
    private Realm mRealm;
    private RealmResults<Inbox> inboxList;
    RealmChangeListener changeListener;
    MessageService apiService;
    private InboxHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_inbox);
        ButterKnife.bind(this);
        initToolbar();

        // This Realm instance belongs to the activity and is closed in onDestroy. The helper and
        // every query run on it.
        mRealm = Realm.getDefaultInstance();
        helper = new InboxHelper(mRealm);

        txtMessage.setText("Pesan Kosong");
        apiService = ApiClient.getClient().create(MessageService.class);
        onCreateSwipeToRefresh(swipeLayout);
        session = CoreApplication.getInstance().getSession();
        // A pull or the posted first call turns on the spinner and fetches the active user's
        // messages. Each response branch turns the spinner off again.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);
                getMessage(session.getActiveInformation());
            }
        };
        swipeLayout.setOnRefreshListener(refreshListener);
        // Posting waits until the layout is attached, so the spinner can show. onResume also calls
        // getMessage, so the first start sends the request from both places.
        swipeLayout.post(new Runnable() {
            @Override public void run() {
                refreshListener.onRefresh();
            }
        });

        // inboxList is a live query, so the empty check here only sets the starting state. Later
        // changes go through changeListener.
        inboxList = helper.getListInbox();
        if (inboxList.isEmpty()) {
            rlEmpty.setVisibility(View.VISIBLE);
        }else{
            rlEmpty.setVisibility(View.GONE);
        }
        mAdapter = new InboxAdapter(this, inboxList, new InboxAdapter.onItemClickListener() {
            @Override public void onClick(Inbox detailInbox, int position) {
                // Notifications are cleared only when an unread message is opened. Writing the
                // read flag needs a transaction because detailInbox is a managed Realm object.
                if (detailInbox.getIsRead() == 0){
                    Tools.clearNotifications(InboxActivity.this);
                }
                mRealm.beginTransaction();
                detailInbox.setIsRead(1);
                mRealm.commitTransaction();
                Intent intent = new Intent(InboxActivity.this, InboxDetailActivity.class);
                intent.putExtra("id", detailInbox.getId());
                intent.putExtra("title", detailInbox.getTitle());
                intent.putExtra("receiveDate", detailInbox.getSent());
                intent.putExtra("body", detailInbox.getMessage());
                startActivity(intent);
            }

            @Override public void onLongClick(Inbox detailInbox, int position) {

            }
        });
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(mAdapter);

        // adding item touch helper
        // only ItemTouchHelper.LEFT added to detect Right to Left swipe
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        // Every commit that touches Inbox rows re-runs this, whether it comes from the refresh, a
        // delete or a read flag. It redraws the whole list and shows the empty view when no rows
        // remain.
        changeListener = new RealmChangeListener() {
            @Override public void onChange(Object o) {
                if (inboxList.isEmpty()) {
                    rlEmpty.setVisibility(View.VISIBLE);
                }else{
                    rlEmpty.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        };
        inboxList.addChangeListener(changeListener);

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_general, menu);
        return true;
    }

    /**
     * The title is turned off on the action bar but set on the toolbar itself. The back arrow
     * closes this activity.
     */
    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("Pesan");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For action_home, CLEAR_TASK together with NEW_TASK starts HomeActivity as the only
        // activity in a new task.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The refresh spinner cycles through these four system colours.
     */
    private void onCreateSwipeToRefresh(SwipeRefreshLayout mSwipeLayout){
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The row is found from the holder's current adapter position, not from the position
        // argument. The same value is then passed on for the later adapter notify.
        if (viewHolder instanceof InboxAdapter.MyViewHolder) {
            deleteMessage(inboxList.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
        }
    }

    /**
     * id is the session's active information and goes to the server with a freshly generated
     * token. The response is handled on the main thread, where mRealm belongs.
     */
    public void getMessage(String id) {
        apiService.getMessage(id, Tools.generateToken()).enqueue(new Callback<InboxResponse>() {
            @Override
            public void onResponse(@NonNull Call<InboxResponse> call, @NonNull Response<InboxResponse> response) {
                // An HTTP error only stops the spinner and keeps the local rows. A result other
                // than ok deletes them all.
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        List<Inbox> inbox = response.body().getInbox();
                        // Example: the server returns ids A and B. A stored row with id C is
                        // deleted, and A and B remain. An empty or missing list deletes every row.
                        String[] idList = new String[inbox != null ? inbox.size() : 0];
                        for (int i = 0; i < idList.length; i++) {
                            idList[i] = inbox.get(i).getId();
                        }
                        // hapus inbox yang diserver tidak ada
                        try {
                            // With no ids left there is nothing to exclude, so the query matches
                            // every row and deletes it. On any exception the transaction is rolled
                            // back and the stored rows stay.
                            mRealm.beginTransaction();
                            (idList.length == 0 ? mRealm.where(Inbox.class) : mRealm.where(Inbox.class).not().in("id", idList)).findAll().deleteAllFromRealm();
                            mRealm.commitTransaction();
                        } catch (Exception e){
                            mRealm.cancelTransaction();
                        }
                        // set the receive date, keep the read flag of stored messages, then save
                        if (inbox != null) {
                            // The server's copy carries its own isRead. Where the stored row is
                            // already read, 1 is copied over, so a refresh never marks a read
                            // message unread again.
                            for (int i = 0; i < inbox.size(); i++) {
                                String dateString   = inbox.get(i).getSent();
                                inbox.get(i).setReceiveDate(Tools.getDateFromStringSent(dateString));
                                Inbox dtlInbox = mRealm.where(Inbox.class).equalTo("id", inbox.get(i).getId()).findFirst();
                                if (dtlInbox != null) {
                                    if (dtlInbox.getIsRead() == 1) {
                                        inbox.get(i).setIsRead(1);
                                    }
                                }
                            }
                            try {
                                mRealm.beginTransaction();
                                // copyToRealmOrUpdate inserts new ids and overwrites rows that
                                // already exist, matched by primary key, in a single commit.
                                mRealm.copyToRealmOrUpdate(inbox);
                                mRealm.commitTransaction();
                            } catch (IOException e) {
                                mRealm.cancelTransaction();
                            }
                        }
                        // The spinner is left alone when the activity is already finishing.
                        if (!isFinishing())
                            swipeLayout.setRefreshing(false);
                    } else {
                        // When the server answers with a result other than ok, its message is
                        // shown and every stored message is deleted.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        mRealm.beginTransaction();
                        mRealm.where(Inbox.class).findAll().deleteAllFromRealm();
                        mRealm.commitTransaction();
                        swipeLayout.setRefreshing(false);
                    }
                } else {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<InboxResponse> call, @NonNull Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    public void deleteMessage(final Inbox inbox, final int position) {
        // One progress dialog is created and reused for each delete. It is shown only while the
        // activity is not finishing.
        if (dialog == null)
            dialog = new ProgressDialog(this);
        dialog.setMessage("Hapus Pesan..");
        dialog.setCancelable(false);
        if (!isFinishing())
            dialog.show();
        // The row is removed locally only after the server confirms. Until then the swiped row
        // stays empty in the list.
        apiService.deleteMessage(inbox.getId(), Tools.generateToken()).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        // The row may already be gone, for example after a refresh deleted it, so
                        // deleting an invalid object is skipped.
                        if (inbox.isValid()) {
                            mRealm.beginTransaction();
                            inbox.deleteFromRealm();
                            mRealm.commitTransaction();
                        }
                        // The change listener also runs after the commit and redraws the whole
                        // list. This call matters for the removal animation at position.
                        mAdapter.notifyItemRemoved(position);
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // The message stays, so its swiped row is drawn back in place.
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                dismissProgressDialog();
                // A network failure leaves the message in place, so the swiped row is redrawn.
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen refreshes the inbox, and the spinner is not turned on for this
        // call.
        getMessage(session.getActiveInformation());
    }

    @Override
    public void onDestroy() {
        // The listener is removed while the Realm is still open, and the Realm is closed last,
        // after the base class has torn down.
        inboxList.removeChangeListener(changeListener);
        super.onDestroy();
        mRealm.close();
    }

}
