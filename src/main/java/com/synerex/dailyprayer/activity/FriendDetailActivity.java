/*
 * Shows a member's profile screen with their name, church, city, prayer progress, friend count
 * and, for a cached friend, a paged activity feed, plus buttons to message, add, accept, reject or
 * remove that friend. onCreate picks the layout and a button mode from the intent extras and the
 * local Realm cache, then starts the friend-count and progress requests. onResume fills the header
 * and, when a Friend was found, reloads the first feed page. Each feed page is stored in Realm
 * through an async transaction, and the adapter list is then rebuilt from a Realm query sorted
 * newest first. The mode field decides what both buttons do.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.DividerDecoration;
import com.synerex.dailyprayer.adapter.FeedActivityAdapter;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.FeedActivity;
import com.synerex.dailyprayer.realm.Friend;
import com.synerex.dailyprayer.realm.FriendFriend;
import com.synerex.dailyprayer.realm.FriendHelper;
import com.synerex.dailyprayer.realm.Inbox;
import com.synerex.dailyprayer.rest.AccountService;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.FriendService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.GetFeedResponse;
import com.synerex.dailyprayer.retrofit.GetFriendFriendResponse;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.IOException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mostly works from the local Realm copy: network responses are written to Realm first and the UI
 * is then filled from Realm queries, not from the response lists.
 */
public class FriendDetailActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtGereja)
    TextView txtGereja;
    @BindView(R.id.txtProvince)
    TextView txtProvince;
    @BindView(R.id.txtFriend)
    TextView txtFriend;
    @BindView(R.id.btnMessage)
    TextView buttonLeft;
    @BindView(R.id.btnDelete)
    TextView buttonRight;
    @BindView(R.id.progressPrayer)
    BootstrapProgressBar progressPrayer;
    @BindView(R.id.txtProgress)
    TextView txtProgress;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    /**
     * Intent extras kept for the whole lifetime, because onResume rereads name, profile, gereja
     * and kota from them in mode 2.
     */
    Bundle bundle;
    /**
     * Cached Friend row for the shown member, or null when the member is not in the local friend
     * table; many later calls branch on this.
     */
    Friend friend;
    FriendHelper helper;
    /**
     * Both ids start empty rather than null, so the isEmpty() checks and the memberId/friendId
     * fallbacks work even when an extra is absent.
     */
    String friendId ="";
    String memberId = "";
    /**
     * Live Realm query of this member's feed rows, sorted by created_on_date descending; it is the
     * source that activities is copied from.
     */
    RealmResults<FeedActivity> activityList;
    /**
     * List handed to the adapter: a copy of activityList, plus a trailing null while a load-more
     * request is pending.
     */
    List<FeedActivity> activities;
    @BindView(R.id.swipeContainerList)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvActivity)
    RecyclerView recyclerView;

    FeedActivityAdapter mAdapter;
    FriendService friendService;
    /**
     * Button mode: 0 means a known friend (message and remove), 1 means a pending request (accept
     * and reject), 2 means a non-friend who can be sent a request.
     */
    int mode = 0;
    /**
     * Held in a field because the Picasso callback in onResume reads it after the placeholder
     * finishes loading.
     */
    String profile = "";
    /**
     * Groups thousands with commas, so a friend count of 1234 is shown as "1,234".
     */
    DecimalFormat formatter = new DecimalFormat("#,###");
    /**
     * Zero-based index of the next feed page to fetch; getActivity multiplies it by visibleCount
     * to get the offset.
     */
    int iteration = 0;
    int visibleCount = 20;
    /**
     * Set before a first-page fetch (swipe refresh or onResume) so the response handler does not
     * try to strip a loading row.
     */
    boolean fromRefresh=false;
    boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // A "search" extra means the member was opened from search results and gets the unfriend
        // layout; otherwise the friend detail layout is used.
        if(bundle.containsKey("search")){
            setContentView(R.layout.activity_unfriend);
        }else {
            setContentView(R.layout.activity_friend_detail);
        }
        // Binding must come after setContentView, since the @BindView targets only exist in the
        // inflated layout.
        ButterKnife.bind(this);
        activities = new ArrayList<>();

        if(bundle.containsKey("friend_id")){
            friendId = bundle.getString("friend_id");
        }
        if(bundle.containsKey("member_id")){
            memberId = bundle.getString("member_id");
        }
        initToolbar();
        isCreate = true;
        session = CoreApplication.getInstance().getSession();
        // mRealm and session are used here; the helper reads Friend rows through the same Realm
        // instance.
        helper = new FriendHelper(mRealm);
        friendService = ApiClient.getClient().create(FriendService.class);
        if(bundle.containsKey("search")){
            buttonRight.setVisibility(View.GONE);
            // Only the value "9" enables the button to send a request; any other value shows it as
            // already sent and disables it.
            if (bundle.getString("is_friend").equals("9")){
                buttonLeft.setText("Kirim Permintaan Teman");
                mode = 2;
                memberId = bundle.getString("member_id");
            }else {
                buttonLeft.setText("Permintaan Teman Sudah Dikirim");
                mode = 2;
                buttonLeft.setEnabled(false);
            }
            // Search results have no feed here, so swipe-to-refresh is disabled and the list is
            // hidden.
            swipeLayout.setEnabled(false);

            recyclerView.setVisibility(View.GONE);
        }else {
            onCreateSwipeToRefresh(swipeLayout);
            // A friend_id extra is looked up first; without one, the friend is looked up by
            // member_id.
            if (!friendId.isEmpty()){
                friend = helper.getFriend(friendId);
            }else {
                friend = helper.getFriendByMemberId(memberId);
            }
            // The member is not a cached friend, so the screen behaves like the search case: only
            // an add-friend button, no feed.
            if (friend == null){
                buttonRight.setVisibility(View.GONE);
                buttonLeft.setText("Kirim Permintaan Teman");
                mode = 2;
                // requestFriend uses friendId when memberId is empty, so friendId is set to the
                // member_id extra here.
                friendId =  bundle.getString("member_id");
                swipeLayout.setEnabled(false);
                recyclerView.setVisibility(View.GONE);

            }else{
                // Shows the spinner right away; it stays until the first getActivity response,
                // which onResume triggers.
                swipeLayout.setRefreshing(true);
                // The cached feed is shown immediately, before any network call; rows are matched
                // on source, which getActivity sets to this friend's member id.
                activityList = mRealm.where(FeedActivity.class).equalTo("source", friend.getMember_id()).findAll();
                activityList = activityList.sort("created_on_date", Sort.DESCENDING);
                activities.addAll(activityList);

                friendService = ApiClient.getClient().create(FriendService.class);
                recyclerView.setHasFixedSize(true);
                // use a linear layout manager
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DividerDecoration(this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());

               // Opening a row passes its displayed like count, title, date and time to
               // FeedDetailActivity, together with the feed, activity and member ids.
               mAdapter = new FeedActivityAdapter(recyclerView, this, activities, new FeedActivityAdapter.onItemClickListener() {
                   @Override
                   public void onClick(View v, FeedActivity activity, int position) {
                       String like_count = ((TextView)v.findViewById(R.id.txtLike)).getText().toString();
                       String activity_title = ((TextView)v.findViewById(R.id.txtActivity)).getText().toString();
                       String date = ((TextView)v.findViewById(R.id.txtFinish)).getText().toString();
                       String time = ((TextView)v.findViewById(R.id.txtTime)).getText().toString();
                       Intent intent = new Intent(FriendDetailActivity.this, FeedDetailActivity.class);
                       // Integer.valueOf parses the like text, so txtLike must hold a plain
                       // integer or the tap throws NumberFormatException.
                       intent.putExtra("likeCount",Integer.valueOf(like_count));
                       intent.putExtra("activity", activity_title);
                       intent.putExtra("date", date);
                       intent.putExtra("time",time);
                       intent.putExtra("feed_id", activity.getFeed_id());
                       intent.putExtra("activity_id", activity.getActivity_id());
                       intent.putExtra("member_id", activity.getMember_id());
                       startActivity(intent);
                   }
               });
                mAdapter.setOnLoadMoreListener(new FeedActivityAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Asks for another page only while activities is no longer than the cache.
                        // For example, with 20 cached rows and 20 shown, 20 <= 20 adds a loading
                        // row; the list then has 21 entries, so more scrolling adds nothing until
                        // the response removes that row.
                        if(activities.size() <= activityList.size()) {
                            // null item shows the loading row
                            activities.add(null);
                            // The insert notification is posted rather than called directly, so
                            // the adapter is not changed while the RecyclerView is still handling
                            // the scroll that asked for more.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemInserted(activities.size() - 1);
                                }
                            });
                            getActivity();
                        }
                    }
                });
               // A pull-to-refresh starts again at page 0, and fromRefresh tells the response
               // handler that no loading row was added.
               swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                   @Override
                   public void onRefresh() {
                       swipeLayout.setRefreshing(true);
                       iteration = 0;
                       fromRefresh = true;
                       getActivity();
                   }
               });
               recyclerView.setAdapter(mAdapter);
            }
        }

        // Fills the friend count from Realm at once; getFriendFriend then replaces it with the
        // server's list when its response arrives.
        int friendQty = 0;
        if (friend!=null){
            friendQty = mRealm.where(FriendFriend.class).equalTo("fromFriend", friend.getMember_id()).findAll().size();
        }else{
            friendQty = mRealm.where(FriendFriend.class).equalTo("fromFriend", memberId).findAll().size();
        }
        txtFriend.setText(formatter.format(friendQty));
        getFriendFriend();
        // With no cached friend the email sent is empty, so the progress shown is whatever the
        // server returns for an empty email.
        getProgress();

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode stays 0 only when a cached Friend was found, so friend is non-null in this
                // branch.
                if (mode == 0){
                    Intent intent = new Intent(FriendDetailActivity.this, NewMessageActivity.class);
                    intent.putExtra("mail_to",friend.getMember_email());
                    intent.putExtra("mail_name",friend.getMember_name());
                    startActivity(intent);
                }else if (mode == 1){
                    updateStatusFriend(1);
                }else if (mode == 2){
                    requestFriend();
                }
            }
        });

        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both destructive actions ask for confirmation first: mode 0 removes the friend
                // with status 3, and mode 1 rejects the request with status 2.
                if(mode == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(FriendDetailActivity.this);
                    builder.setTitle("Hapus Teman");
                    builder.setMessage("Apa Anda ingin menghapus teman ini?\n(Dengan hapus teman, Anda sudah tidak dapat melihat pesan dan posting ibadah bersangkutan)");
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            updateStatusFriend(3);
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    // The dialog is not shown if the activity is finishing, since showing a dialog
                    // for a finishing activity can fail.
                    if(!isFinishing()){
                        alert.show();
                    }
                }else if(mode == 1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(FriendDetailActivity.this);
                    builder.setTitle("Hapus Permintaan");
                    builder.setMessage("Apa Anda ingin menolak permintaan ini?");
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            updateStatusFriend(2);
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    if(!isFinishing()){
                        alert.show();
                    }
                }
            }
        });
    }

    @OnClick(R.id.rlTeman)
    public void onFriendClick() {
        Intent intent = new Intent(FriendDetailActivity.this,
                FriendFriendActivity.class);
        // Sends the member id whether or not the Friend row exists, falling back to memberId when
        // friend is null.
        intent.putExtra("friendId",friend==null?memberId:friend.getMember_id());
        startActivity(intent);
    }

    /**
     * Uses the toolbar as the action bar with its built-in title hidden, and a back arrow that
     * closes the screen.
     */
    public void initToolbar(){
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("Profil");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));

    }

    /**
     * The first page starts at 0 and each later page follows the last: with visibleCount 20,
     * iteration 1 gives 20 and iteration 2 gives 40. The caller must have a non-null friend,
     * because friend.getMember_id() is dereferenced here.
     */
    public void getActivity(){
        // page offset into the friend's feed
        int offset = iteration*visibleCount;
        // Calls the friend-feed endpoint with the friend's member id, a fresh token and the page
        // offset, and handles the reply asynchronously.
        friendService.getFriendFeed(friend.getMember_id(), Tools.generateToken(), offset)
                .enqueue(new Callback<GetFeedResponse>() {
                    @Override
                    public void onResponse(Call<GetFeedResponse> call, Response<GetFeedResponse> response) {
                        if (response.isSuccessful()) {
                            if(response.body().getResult().equalsIgnoreCase("ok")) {
                                final List<FeedActivity> feeds = response.body().getFeed();
                                boolean isRefresh = fromRefresh;
                                for (FeedActivity activity : feeds) {
                                    // Each row gets a parsed Date for sorting and a source set to
                                    // this friend's member id, so the Realm query on source finds
                                    // rows from this endpoint.
                                    activity.setCreated_on_date(Tools.getDateFromString2(activity.getCreated_on()));
                                    activity.setSource(friend.getMember_id());
                                }
                                // The insert runs on a background thread. The UI is touched only
                                // in onSuccess, which runs on this thread after the write has been
                                // committed.
                                mRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(feeds);
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // The empty view follows activityList, which was built
                                        // from the query made before this page was stored.
                                        if (activityList.isEmpty()){
                                            rlEmpty.setVisibility(View.VISIBLE);
                                        }else {
                                            rlEmpty.setVisibility(View.GONE);
                                        }
                                        // On a load-more the last entry is the null loading row,
                                        // which is removed with its own notification before the
                                        // list is rebuilt; a refresh adds no such row, so only the
                                        // flag is reset.
                                        if (fromRefresh) {
                                            fromRefresh = false;
                                        }else{
                                            if(activities.size() > 0) {
                                                activities.remove(activities.size() - 1);
                                                mAdapter.notifyItemRemoved(activities.size());
                                            }
                                        }
                                        // The whole list is then rebuilt from Realm, so new and
                                        // earlier pages appear merged and sorted newest first
                                        // instead of being appended.
                                        if(activities != null)
                                            activities.clear();


                                        activityList = mRealm.where(FeedActivity.class).equalTo("source", friend.getMember_id()).findAll();
                                        activityList = activityList.sort("created_on_date", Sort.DESCENDING);
                                        activities.addAll(activityList);
                                        // setLoaded lets the adapter fire onLoadMore again;
                                        // without it no further pages would be requested.
                                        mAdapter.setLoaded();
                                        mAdapter.notifyDataSetChanged();
                                        // Advanced only after a page has been stored. After a
                                        // refresh, iteration goes from 0 to 1, so the next
                                        // load-more asks for offset 20.
                                        iteration++;
                                        if (!isFinishing() && swipeLayout.isRefreshing()) {
                                            swipeLayout.setRefreshing(false);
                                        }
                                    }
                                });
                            }else{
                                // A non-ok result shows the server message and stops the spinner,
                                // but does not remove a pending loading row or call setLoaded.
                                if (!isFinishing()){
                                    Toast.makeText(FriendDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                if (!isFinishing() && swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetFeedResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A failed load-more drops its loading row, so the next scroll can retry.
                        if (!activities.isEmpty() && activities.get(activities.size() - 1) == null) {
                            activities.remove(activities.size() - 1);
                            mAdapter.notifyItemRemoved(activities.size());
                        }
                        // Called even when no row was removed, so the adapter can ask for more
                        // pages again.
                        mAdapter.setLoaded();
                        if (!isFinishing() && swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * Shows a progress dialog, sends a friend request from the session member to this member, and
     * on success notifies the member, reports RESULT_OK and closes the screen.
     */
    public void requestFriend(){
        if (dialog==null) {
            dialog = new ProgressDialog(FriendDetailActivity.this);
        }
        dialog.setMessage("Kirim Permintaan Teman..");
        if (!isFinishing()){
            dialog.show();
        }
        // The target is memberId, or friendId when memberId is empty; the sender is the logged-in
        // member from the session.
        friendService.requestFriend(memberId.isEmpty()?friendId:memberId,session.getKeyMemberId(), Tools.generateToken())
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        if (response.isSuccessful()) {
                            // The dialog is dismissed only for a successful HTTP response; the
                            // failure path prints the stack trace and leaves it showing.
                            dismissProgressDialog();
                            if(response.body().getResult().equalsIgnoreCase("ok")) {
                                // A returned friend id of 0 skips the push notification, but the
                                // request is still treated as sent.
                                if (response.body().getFriend_id() != 0){
                                    sendNotifFriend(memberId, response.body().getFriend_id());
                                }
                                if (!isFinishing()){
                                    Toast.makeText(FriendDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // RESULT_OK tells the calling screen that the friend state
                                // changed.
                                setResult(RESULT_OK);
                                finish();

                            }else{
                                if (!isFinishing()){
                                    Toast.makeText(FriendDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Sends a "request" notification to the given member, carrying the new friend id as a string
     * and the sender's id, display name, church, city, profile and the current time formatted with
     * Tools.formatDateTime2.
     */
    public void sendNotifFriend(String to, int friendId){
        friendService.sendNotifFriend(Tools.generateToken(), to, friendId+"", session.getKeyMemberId(),
                session.getMemberInfo().get("displayName"),
                session.getMemberInfo().get("gereja"),
                session.getMemberInfo().get("kota"),
                session.getKeyProfile(),
                Tools.formatDateTime2(new Date()),"a","a", "request")
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        if (response.isSuccessful()) {
                            // Only dismisses the shared progress dialog and logs on an ok result;
                            // nothing is shown to the user.
                            dismissProgressDialog();
                            if(response.body().getResult().equalsIgnoreCase("ok")) {
                                Log.d("hello", "hello notif");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Sends status for this member: 1 accepts, 2 rejects and 3 removes. The dialog label follows
     * the status, and any value other than 1 or 2 is labelled Hapus.
     */
    public void updateStatusFriend(final int status){
        if (dialog==null) {
            dialog = new ProgressDialog(FriendDetailActivity.this);
        }
        String statusStr = "Hapus ";
        if (status == 1){
            statusStr = "Terima ";
        }else if (status == 2){
            statusStr = "Tolak ";
        }
        dialog.setMessage(statusStr+" Pertemanan..");
        // Not cancelable, so the user cannot dismiss it while the request is in flight and then
        // act on the screen.
        dialog.setCancelable(false);
        if (!isFinishing()){
            dialog.show();
        }

        // Uses the same target-id fallback as requestFriend, with the session member as the other
        // side of the friendship.
        friendService.acceptFriend(memberId.isEmpty()?friendId:memberId, Tools.generateToken(),
                status, session.getKeyMemberId())
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        // Dismissed first for every response, so the dialog closes whether the
                        // call succeeded or not.
                        dismissProgressDialog();
                        if (response.isSuccessful()) {
                            if(response.body().getResult().equalsIgnoreCase("ok")) {
                                // Removing a friend also clears the local data tied to them;
                                // accept and reject only close the screen.
                                if (status == 3){
                                    // Feed rows are matched here by member_id, while the feed list
                                    // queries by source.
                                    final RealmResults<FeedActivity> res = mRealm.where(FeedActivity.class).equalTo("member_id", friend.getMember_id()).findAll();
                                    // Inbox messages are matched in either direction by the
                                    // friend's email, grouped so the OR does not mix with other
                                    // conditions.
                                    final RealmResults<Inbox> inbox = mRealm.where(Inbox.class).beginGroup().equalTo("from_member",friend.getMember_email()).or()
                                            .equalTo("to_member",friend.getMember_email()).endGroup().findAll();
                                    // One synchronous transaction deletes feeds, messages and the
                                    // Friend row together. Friend is deleted last because the two
                                    // queries above read its fields.
                                    mRealm.beginTransaction();
                                    res.deleteAllFromRealm();
                                    inbox.deleteAllFromRealm();
                                    friend.deleteFromRealm();
                                    mRealm.commitTransaction();
                                }
                                setResult(RESULT_OK);
                                finish();

                            }else{
                                if (!isFinishing()){
                                    Toast.makeText(FriendDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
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

    /**
     * Sets the four colours that the refresh spinner cycles through.
     */
    private void onCreateSwipeToRefresh(SwipeRefreshLayout swipeLayout) {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Runs after onCreate and on every return to the screen, so the header is refreshed and, for a
     * known friend, the feed is reloaded from page 0 each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String name ;
        String gereja ;
        String kota;
        // In mode 2 there may be no Friend row, so the header comes from the extras; in mode 0
        // friend is non-null, as set in onCreate.
        if(mode == 2){
            name = bundle.getString("member_name");
            profile = bundle.getString("profile");
            gereja = bundle.getString("gereja");
            kota = bundle.getString("kota");
        }else{
            name = friend.getMember_name();
            profile = friend.getProfile();
            kota = friend.getKota();
            gereja = friend.getGereja();
        }
        txtName.setText(name);
        // Loads the bundled placeholder first, then the remote image resized to 400x400, using the
        // current drawable as its placeholder and no fade, so the image does not flash while it
        // loads.
        if (profile!=null&&!profile.equals("")){
            Picasso.with(this)
                    .load(R.drawable.profile_placeholder)
                    .into(imgProfile, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            Picasso.with(FriendDetailActivity.this).load(profile)
                                    .resize(400, 400)
                                    .placeholder(imgProfile.getDrawable())
                                    .noFade()
                                    .into(imgProfile);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }else{
            // An empty or null profile keeps the placeholder.
            Picasso.with(this).load(R.drawable.profile_placeholder).into(imgProfile);
        }
        txtGereja.setText("Gereja : "+gereja);
        txtProvince.setText("Kota : "+kota);
        // Resets to the first page with fromRefresh set, so the response does not remove a row
        // that was never added.
        if (friend!=null) {
            iteration = 0;
            fromRefresh = true;
            getActivity();
        }

    }

    /**
     * Fetches the member's prayer progress by email and shows it on the progress bar and as a
     * percentage label.
     */
    public void getProgress(){
        AccountService accountService = ApiClient.getClient().create(AccountService.class);
        String email = "";
        if (friend!=null)
            email = friend.getMember_email();
        accountService.getMemberProgress(email, Tools.generateToken())
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        if (response.isSuccessful()) {
                            if(response.body().getResult().equalsIgnoreCase("ok")) {
                                // The progress string is parsed as an int, so "75" sets the bar to
                                // 75 and the label to "75%"; a non-numeric value throws
                                // NumberFormatException.
                                int percent = Integer.valueOf(response.body().getProgress());
                                progressPrayer.setProgress(percent);
                                txtProgress.setText(response.body().getProgress() + "%");
                            }else{
                                if (!isFinishing()){
                                    Toast.makeText(FriendDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Downloads this member's friend list and replaces the cached FriendFriend rows that belong to
     * them, then updates the friend count from Realm.
     */
    public void getFriendFriend(){
        // The member is identified by friend's member id, or by memberId when friend is null; this
        // same choice is repeated for every query below.
        friendService.getFriendFriend(session.getKeyMemberId(), Tools.generateToken(), friend==null?memberId:friend.getMember_id())
                .enqueue(new Callback<GetFriendFriendResponse>() {
                    @Override
                    public void onResponse(Call<GetFriendFriendResponse> call, Response<GetFriendFriendResponse> response) {
                        if (response.isSuccessful()) {
                            if(response.body().getResult().equalsIgnoreCase("ok")) {
                                final List<FriendFriend> friends = response.body().getFriend_friend();
                                String[] friendIds = new String[friends.size()];
                                for (int i=0; i<friends.size(); i++) {
                                    friendIds[i] = friends.get(i).getFriend_id();
                                }
                                try
                                {
                                    // The old rows for this member are deleted synchronously
                                    // before the new ones are written, so friends removed on the
                                    // server disappear from the count.
                                    mRealm.beginTransaction();
                                    RealmResults<FriendFriend> result = mRealm.where(FriendFriend.class).equalTo("fromFriend",
                                            friend==null?memberId:friend.getMember_id()).findAll();
                                    result.deleteAllFromRealm();
                                    mRealm.commitTransaction();
                                }
                                catch (Exception e)
                                {
                                    // If the delete fails the transaction is cancelled, so mRealm
                                    // is not left inside an open transaction.
                                    mRealm.cancelTransaction();
                                }

                                // The loop variable hides the friend field, which is why the field
                                // is reached through FriendDetailActivity.this.
                                for (FriendFriend friend : friends) {
                                    friend.setFromFriend(FriendDetailActivity.this.friend==null?memberId:
                                            FriendDetailActivity.this.friend.getMember_id());
                                    // Builds the key as friend id, a dash and owner id, so friend
                                    // 15 of member 42 gets "15-42". The same person can therefore
                                    // be stored once per owner without copyToRealmOrUpdate
                                    // overwriting another owner's row.
                                    friend.setFriendFriendId(friend.getFriend_id()+"-"+
                                            (FriendDetailActivity.this.friend==null?memberId:
                                             FriendDetailActivity.this.friend.getMember_id()));

                                }

                                if(friends != null){
                                    try {
                                        // The write runs in the background, and the count is read
                                        // from Realm only in onSuccess, after the rows have been
                                        // committed.
                                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(friends);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                RealmResults<FriendFriend> friends = mRealm.where(FriendFriend.class).equalTo("fromFriend",
                                                        FriendDetailActivity.this.friend==null?memberId:FriendDetailActivity.this.friend.getMember_id()).findAll();
                                                int friendQty = friends.size();
                                                txtFriend.setText(formatter.format(friendQty));
                                            }
                                        });
                                    } catch (IOException e) {
                                        mRealm.cancelTransaction();
                                    }
                                }
                            }else {
                                try
                                {
                                    mRealm.beginTransaction();
                                    // A non-ok result clears this member's FriendFriend rows, so
                                    // the count shown afterwards is 0.
                                    mRealm.where(FriendFriend.class).equalTo("fromFriend",
                                            FriendDetailActivity.this.friend==null?memberId:FriendDetailActivity.this.friend.getMember_id()).findAll().deleteAllFromRealm();
                                    mRealm.commitTransaction();
                                    RealmResults<FriendFriend> friends = mRealm.where(FriendFriend.class).equalTo("fromFriend",
                                            FriendDetailActivity.this.friend==null?memberId:FriendDetailActivity.this.friend.getMember_id()).findAll();
                                    int friendQty = friends.size();
                                    txtFriend.setText(formatter.format(friendQty));
                                }
                                catch (Exception e)
                                {
                                    mRealm.cancelTransaction();
                                }
                                // The server message is shown only when it is non-null and
                                // non-empty. The application context is used here, with no
                                // isFinishing check.
                                if (response.body().getMessage() != null && !(response.body().getMessage().equals(""))){
                                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<GetFriendFriendResponse> call, Throwable t) {
                        t.printStackTrace();

                    }
                });
    }

    /**
     * The home item closes the screen, like the toolbar's back arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
