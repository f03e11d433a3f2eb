/*
 * Shows the signed-in member's account screen, which has two parts: a header with name, photo,
 * prayer progress and friend counts, and a paged list of the member's feed activities stored in
 * Realm. getActivity fetches feed pages from the server, tags each row with the member id and
 * writes the rows to Realm asynchronously. After each stored page, the adapter's list is rebuilt
 * from the same sorted query that onCreate uses. onResume and swipe-to-refresh reset the page
 * counter to offset 0, while the adapter's load-more hook appends a null loading row and asks for
 * the next offset. An inbox change listener, active between onStart and onStop, redraws the inbox
 * menu icon with the unread count through invalidateOptionsMenu.
 */
package com.synerex.dailyprayer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.synerex.dailyprayer.realm.Inbox;
import com.synerex.dailyprayer.realm.InboxHelper;
import com.synerex.dailyprayer.realm.LikeFeed;
import com.synerex.dailyprayer.rest.AccountService;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.synerex.dailyprayer.rest.FriendService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.GetFeedResponse;
import com.synerex.dailyprayer.retrofit.GetFriendResponse;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * mRealm, session and apiService are used here without being declared in this class, so they are
 * fields inherited from BaseActivity.
 */
public class MyAccountActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvActivity)
    RecyclerView recyclerView;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    /**
     * Request code 100 is not checked in onActivityResult, which reacts only to RESULT_OK. Friends
     * and friend requests therefore trigger the same reload.
     */
    @OnClick(R.id.txtMyFriend)
    public void clickMyFriend() {
        startActivityForResult(new Intent(MyAccountActivity.this,FriendActivity.class),100);
    }

    @OnClick(R.id.txtFriendRequest)
    public void friendReqClick() {
        startActivityForResult(new Intent(MyAccountActivity.this,FriendRequestActivity.class),200);
    }

    @BindView(R.id.progressPrayer)
    BootstrapProgressBar progressPrayer;
    @BindView(R.id.txtProgress)
    TextView txtProgress;

    @BindView(R.id.txtName)
    TextView txtName;

    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    /**
     * Holds the launch intent's extras and is null when the activity was started without any.
     * onCreate reads the "code" extra only after a null check.
     */
    Bundle bundle;

    /**
     * Built on mRealm in onCreate. It supplies the unread inbox count, the friend count and the
     * friend request count from local data.
     */
    InboxHelper helper;
    @BindView(R.id.txtMyFriend)
    TextView txtMyFriend;
    @BindView(R.id.txtFriendRequest)
    TextView txtFriendRequest;

    /**
     * Created in onCreate. It is added to inboxList in onStart and removed in onStop, so badge
     * updates run only while the screen is started.
     */
    RealmChangeListener changeListener;

    @BindView(R.id.swipeContainerList)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.btnAddFriend)
    TextView btnAddFriend;
    @BindView(R.id.btnEditProfile)
    TextView btnEditProfile;

    /**
     * The list the adapter renders. It mirrors activityList, except that during load-more it can
     * hold one trailing null that serves as a loading row. The list is cleared and refilled from
     * Realm after each page is stored.
     */
    List<FeedActivity> activities;
    /**
     * True when the next stored page belongs to a full reload (swipe or resume). In that case no
     * null loading row was appended, so the success path only resets the flag instead of removing
     * the last item.
     */
    boolean fromRefresh           = false;

    boolean isCreate           = false;
    FeedActivityAdapter mAdapter;
    /**
     * Filled from the session in onResume. The edit-profile click reads its keys to prefill the
     * edit screen.
     */
    HashMap<String,String> memberInfo;
    FriendService friendService;
    /**
     * Realm results that changeListener watches. Any change to them recomputes the unread badge.
     */
    RealmResults<Inbox> inboxList;
    /**
     * Feed rows whose source is the current member id, sorted newest first. load-more compares its
     * size with activities to decide whether a fetch is already pending.
     */
    RealmResults<FeedActivity> activityList;
    /**
     * Page counter for the feed. It is set to 0 on refresh and resume, and incremented only after
     * a page has been stored, so a failed page is requested again at the same offset.
     */
    int iteration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_new);
        ButterKnife.bind(this);
        initToolbar();
        bundle = getIntent().getExtras();
        session = CoreApplication.getInstance().getSession();
        activities = new ArrayList<>();
        // Needs mRealm, so it must run after the base class has set that field up.
        helper = new InboxHelper(mRealm);
        // getActivity sets source to the member id on every fetched row, so the rows it stores
        // match this query.
        activityList = mRealm.where(FeedActivity.class).equalTo("source", session.getKeyMemberId()).findAll();
        activityList = activityList.sort("created_on_date", Sort.DESCENDING);
        activities.addAll(activityList);
        apiService   = ApiClient.getClient().create(ApiService.class);
        friendService   = ApiClient.getClient().create(FriendService.class);
        isCreate = true;
        onCreateSwipeToRefresh(swipeLayout);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Reads the like count, text, date and time back from the row's views rather than from the
        // entity. The txtLike text must hold a plain integer for Integer.valueOf to parse it.
        mAdapter = new FeedActivityAdapter(recyclerView, MyAccountActivity.this, activities, new FeedActivityAdapter.onItemClickListener() {
            @Override
            public void onClick(View view,FeedActivity entity, int position) {
                String like = ((TextView) view.findViewById(R.id.txtLike)).getText().toString();
                String activity = ((TextView) view.findViewById(R.id.txtActivity)).getText().toString();
                String date = ((TextView) view.findViewById(R.id.txtFinish)).getText().toString();
                String time = ((TextView) view.findViewById(R.id.txtTime)).getText().toString();
                Intent intentDetail = new Intent(MyAccountActivity.this, FeedDetailActivity.class);
                intentDetail.putExtra("likeCount", Integer.valueOf(like));
                intentDetail.putExtra("activity", activity);
                intentDetail.putExtra("date", date);
                intentDetail.putExtra("time", time);
                intentDetail.putExtra("feed_id", entity.getFeed_id());
                intentDetail.putExtra("activity_id", entity.getActivity_id());
                intentDetail.putExtra("member_id", entity.getMember_id());
                startActivity(intentDetail);
            }
        });

        mAdapter.setOnLoadMoreListener(new FeedActivityAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sizes are equal when no fetch is pending. For example, with 20 rows in both
                // lists, 20 <= 20 holds, a null is added and activities grows to 21. A second
                // trigger then sees 21 <= 20 and does nothing until the page arrives.
                if (activities.size() <= activityList.size()) {
                    activities.add(null);
                    // The insert notice is posted so that it runs after the current RecyclerView
                    // callback rather than inside it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyItemInserted(activities.size() - 1);
                        }
                    });
                    // Passes false so the fetched page is merged into Realm without pruning other
                    // rows. The offset comes from the current iteration.
                    getActivity(false);
                }

            }
        });
        // The spinner starts at once. The load that onResume starts turns it off when a response
        // or failure arrives.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);
                // Resetting iteration and setting fromRefresh makes the reload start at offset 0.
                // It also keeps the success path from removing a loading row that was never added.
                iteration = 0;
                fromRefresh = true;
                getActivity(false);
            }
        });


        btnAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAccountActivity.this, FriendSearchActivity.class);
                startActivity(intent);
            }
        });
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values come from the memberInfo map that onResume filled. The name is taken
                // from the header text instead.
                Intent intentEdit = new Intent(MyAccountActivity.this, EditProfileActivity.class);
                intentEdit.putExtra("name", txtName.getText().toString());
                intentEdit.putExtra("phone", memberInfo.get("phone"));
                intentEdit.putExtra("dob", memberInfo.get("memberDob"));
                intentEdit.putExtra("gender", memberInfo.get("memberGender"));
                intentEdit.putExtra("kota_id", memberInfo.get("kotaId"));
                intentEdit.putExtra("kota", memberInfo.get("kota"));
                intentEdit.putExtra("provinsi_id", memberInfo.get("provId"));
                intentEdit.putExtra("provinsi", memberInfo.get("prov"));
                intentEdit.putExtra("gereja", memberInfo.get("gereja"));
                intentEdit.putExtra("pemimpin", memberInfo.get("pemimpin"));
                startActivity(intentEdit);
            }
        });
        recyclerView.setAdapter(mAdapter);
        inboxList = helper.getListInbox();
        // On any inbox change, the unread count is read again and both the menu badge and the
        // launcher badge are updated.
        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                setInboxCount(helper.getNotReadInbox());
            }
        };

        if(bundle != null) {
            // A "code" extra marks a launch carrying like details. The like is built from the
            // extras and upserted by LikeFeed's primary key. Its created_on_date is parsed from
            // the same createdOn string.
            if (bundle.containsKey("code")) {
                LikeFeed likeFeed = new LikeFeed();
                likeFeed.setLike_id(bundle.getString("like_id"));
                likeFeed.setActivity_id(bundle.getString("activity_id"));
                likeFeed.setMember_id(bundle.getString("member_id"));
                likeFeed.setPrayer_id(bundle.getString("prayer_id"));
                likeFeed.setMember_name(bundle.getString("member_name"));
                likeFeed.setProfile(bundle.getString("profile"));
                likeFeed.setCreated_on(bundle.getString("createdOn"));
                likeFeed.setCreated_on_date(Tools.getDateFromString2(bundle.getString("createdOn")));
                mRealm.beginTransaction();
                mRealm.copyToRealmOrUpdate(likeFeed);
                mRealm.commitTransaction();
            }
        }
    }


    /**
     * Rebuilds the menu badge and mirrors the count on the launcher icon. A count of 0 or below
     * removes the launcher badge.
     */
    public void setInboxCount(int count){
        updateNotificationsBadge(count);
        if(count > 0) {
            ShortcutBadger.applyCount(MyAccountActivity.this,count);
        }else{
            ShortcutBadger.removeCount(MyAccountActivity.this);
        }

    }
    /**
     * The number drawn on the menu icon is re-read from helper in onCreateOptionsMenu.
     */
    public void setRequestCount(int count){

        updateNotificationsBadge(count);
    }

    @SuppressLint("RestrictedApi")
    private void updateNotificationsBadge(int count) {
        invalidateOptionsMenu();
    }

    public void getCount(){
        invalidateOptionsMenu();
    }

    /**
     * Inflates the counter layout off-screen, renders it to a bitmap and wraps the bitmap as a
     * menu icon. A count of 0 hides the number panel. For example, 7 shows "7" and 150 shows
     * "99+".
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.counter_menuitem_layout, null);
        view.setBackgroundResource(backgroundImageId);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            if(count>99){
                textView.setText("99+");
            }else{
                textView.setText(""+count);
            }

        }

        // The view has no parent, so it is measured with UNSPECIFIED specs to take its natural
        // size. It is then laid out at those bounds so the drawing cache has a non-zero size.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bi = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bi);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs on each invalidateOptionsMenu, so the inbox icon is rebuilt with the current unread
        // count every time.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_inbox).setIcon(buildCounterDrawable(helper.getNotReadInbox(), R.drawable.ic_email_color));
        return super.onCreateOptionsMenu(menu);
    }

    public void initToolbar(){
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tapping the back arrow closes the screen, the same as the home item in
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("Akun Saya");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }
    /**
     * Fetches the member's prayer progress. On an "ok" result it stores the progress and reset
     * counter in the session and shows them; for example, "45" sets the bar to 45 and the text to
     * "45%". Any other result shows the server message unless the screen is finishing. Network
     * failures are only printed.
     */
    public void getProgress(){
        AccountService accountService = ApiClient.getClient().create(AccountService.class);
        retrofit2.Call<GeneralResponse> call;
        call = accountService.getMemberProgress(session.getActiveInformation(),  Tools.generateToken());
        call.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GeneralResponse> call, retrofit2.Response<GeneralResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        // The progress string must parse as an integer, because the same value is
                        // written to the session and to the bar.
                        int progress = Integer.valueOf(response.body().getProgress());
                        session.setKeyProgress(progress);
                        progressPrayer.setProgress(progress);
                        session.setKeyCounter(response.body().getReset_counter());
                        txtProgress.setText(response.body().getProgress() +"%");
                    }else{
                        if(!isFinishing()) {
                            Toast.makeText(MyAccountActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GeneralResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    int visibleCount = 20;
    public void getActivity(final boolean fromChangeFriend){
        // The offset is iteration * visibleCount: with visibleCount 20, iteration 1 requests
        // offset 20 and iteration 2 requests offset 40.
        retrofit2.Call<GetFeedResponse> call;
        // offset of the next page of feed items
        int newOffset = iteration * visibleCount;
        call = friendService.getFeed(session.getKeyMemberId(),  Tools.generateToken(), newOffset);
        call.enqueue(new retrofit2.Callback<GetFeedResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetFeedResponse> call, retrofit2.Response<GetFeedResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        final List<FeedActivity> feeds = response.body().getFeed();
                        // With fromChangeFriend true, every stored feed row whose feed_id is not
                        // in the returned page is deleted. If the page is empty, every
                        // FeedActivity row is deleted. This pruning is not limited by source.
                        if(fromChangeFriend) {
                            String[] arrFriendId = new String[feeds.size()];
                            for (int a = 0; a < feeds.size(); a++) {
                                arrFriendId[a] = feeds.get(a).getFeed_id();
                            }
                            try {
                                mRealm.beginTransaction();
                                final RealmResults<FeedActivity> results = arrFriendId.length == 0
                                        ? mRealm.where(FeedActivity.class).findAll() : mRealm
                                        .where(FeedActivity.class)
                                        .not()
                                        .in("feed_id", arrFriendId).findAll();

                                results.deleteAllFromRealm();
                                mRealm.commitTransaction();
                            }catch(Exception e){
                                mRealm.cancelTransaction();
                            }
                        }
                        // The date is parsed so the sort by created_on_date works. The source tag
                        // makes the rows appear in this screen's query.
                        for(FeedActivity act : feeds){
                            act.setCreated_on_date(Tools.getDateFromString2(act.getCreated_on()));
                            act.setSource(session.getKeyMemberId());
                        }
                        // The write runs on a background Realm. onSuccess runs back on the calling
                        // UI thread after the commit, so views can be touched there.
                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(feeds);
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                if(activityList.isEmpty()){
                                    rlEmpty.setVisibility(View.VISIBLE);
                                }else{
                                    rlEmpty.setVisibility(View.GONE);
                                }
                                // After a load-more, the last item is the null loading row. For
                                // example, with 21 items, the item at index 20 is removed and
                                // notifyItemRemoved(20) is sent.
                                if (fromRefresh) {
                                    fromRefresh = false;
                                } else {
                                    if(activities.size() > 0) {
                                        activities.remove(activities.size() - 1);
                                        mAdapter.notifyItemRemoved(activities.size());
                                    }
                                }
                                // The list is rebuilt from a fresh query, so the adapter shows all
                                // stored pages in date order and not only the new page.
                                if(activities != null){
                                    activities.clear();
                                }
                                activityList = mRealm.where(FeedActivity.class).equalTo("source", session.getKeyMemberId()).findAll();
                                activityList = activityList.sort("created_on_date", Sort.DESCENDING);
                                activities.addAll(activityList);
                                mAdapter.setLoaded();
                                mAdapter.notifyDataSetChanged();
                                // Advancing here, after storage, means the next load-more asks for
                                // the following offset.
                                iteration++;
                            }
                        });

                        // The spinner stops as soon as the write is queued, without waiting for it
                        // to finish.
                        if(!isFinishing()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    }else {
                        // A non-"ok" result deletes every stored FeedActivity row and empties the
                        // list before the server message is shown.
                        try {
                            mRealm.beginTransaction();
                            mRealm.delete(FeedActivity.class);
                            mRealm.commitTransaction();
                            activities.clear();
                            mAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            mRealm.cancelTransaction();
                        }

                        if(!isFinishing()) {
                            // The toast appears only when the server sent a non-empty message.
                            if (response.body().getMessage() != null && !response.body().getMessage().equals("")) {
                                Toast.makeText(MyAccountActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if(!isFinishing()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetFeedResponse> call, Throwable t) {
                t.printStackTrace();
                if(!isFinishing()) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is paired with the removal in onStop, so badge updates happen only while
        // the screen is started.
        inboxList.addChangeListener(changeListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(changeListener != null) {
            inboxList.removeChangeListener(changeListener);
        }
    }

    /**
     * Sets the four colours that the refresh spinner cycles through.
     */
    private void onCreateSwipeToRefresh(final SwipeRefreshLayout swipeRefreshLayout){
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }
    @Override
    protected void onResume() {
        // Each time the screen returns, it refetches friends and progress, redraws the header from
        // the session and reloads the feed from the first page.
        super.onResume();
        getFriend();
        getProgress();
        memberInfo = CoreApplication.getInstance().getSession().getMemberInfo();
        // Shows the session's stored progress right away. getProgress overwrites it when the
        // server answers.
        progressPrayer.setProgress(session.getProgress());
        txtProgress.setText(session.getProgress()+"%");
        txtName.setText(memberInfo.get("displayName"));
        // A non-empty profile URL loads the placeholder first. On success it then loads the remote
        // image at 400x400 without a fade, using the current placeholder drawable, so the old
        // picture does not flash.
        if(!session.getKeyProfile().equals("")) {
            if(session.getForceChange()){
                Picasso.with(this).load(R.drawable.profile_placeholder).into(imgProfile,new com.squareup.picasso.Callback() {

                    @Override
                    public void onSuccess() {
                        Picasso.with(MyAccountActivity.this)
                                .load(session.getKeyProfile())
                                .resize(400, 400)
                                .placeholder(imgProfile.getDrawable())
                                .noFade()
                                .into(imgProfile);
                    }

                    @Override
                    public void onError() {

                    }
                });
                // The flag is cleared right after the load is queued, before the image arrives.
                session.setKeyForceChange(false);
            }else{
                Picasso.with(this).load(R.drawable.profile_placeholder).into(imgProfile,new com.squareup.picasso.Callback() {

                    @Override
                    public void onSuccess() {
                        Picasso.with(MyAccountActivity.this)
                                .load(session.getKeyProfile())
                                .resize(400, 400)
                                .placeholder(imgProfile.getDrawable())
                                .noFade()
                                .into(imgProfile);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }else{
            // An empty profile URL shows only the placeholder.
            Picasso.with(this).load(R.drawable.profile_placeholder).into(imgProfile);
        }
        setInboxCount(helper.getNotReadInbox());
        // The counts come from local Realm data and are formatted with the default locale's
        // grouping, so 1234 becomes "1,234" in an English locale.
        DecimalFormat myFormatter = new DecimalFormat("#,###");
        txtMyFriend.setText(myFormatter.format(helper.getFriend()));
        txtFriendRequest.setText(myFormatter.format(helper.getFriendRequest()));
        // Same reset as swipe-to-refresh: offset 0, and no loading row to remove.
        iteration = 0;
        fromRefresh = true;
        getActivity(false);
    }
    /**
     * Fetches the friend list. Local Friend rows that are not in it are deleted, and so are feed
     * rows whose member_id belongs neither to a friend nor to the member. The returned friends are
     * then upserted asynchronously.
     */
    public void getFriend(){
        retrofit2.Call<GetFriendResponse> call;
        call = friendService.getFriend(session.getKeyMemberId(),  Tools.generateToken());
        call.enqueue(new retrofit2.Callback<GetFriendResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetFriendResponse> call, retrofit2.Response<GetFriendResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        final List <Friend> friends = response.body().getFriend();
                        String[] arrFriendId = new String[friends.size()];
                        // One slot longer than the friend list to hold the member's own id. For
                        // example, 3 friends give a friend id array of length 3 and a member id
                        // array of length 4 with the own id at index 3.
                        String[] arrMemberId = new String[friends.size() + 1];
                        arrMemberId[friends.size()] = session.getKeyMemberId(); // keep the member's own rows
                        for(int a=0; a< friends.size(); a++){
                            arrFriendId[a] = friends.get(a).getFriend_id();
                            arrMemberId[a] = friends.get(a).getMember_id();
                        }
                        try{
                        mRealm.beginTransaction();
                        // An empty friend list deletes every Friend row. The feed is then pruned
                        // down to the member's own rows, because the member id array holds only
                        // that id.
                        final RealmResults<Friend> results = arrFriendId.length == 0
                                ? mRealm.where(Friend.class).findAll() : mRealm
                                .where(Friend.class)
                                .not()
                                .in("friend_id", arrFriendId).findAll();
                        final RealmResults<FeedActivity> resultsAf = mRealm
                                .where(FeedActivity.class)
                                .not()
                                .in("member_id", arrMemberId).findAll();
                        resultsAf.deleteAllFromRealm();
                        results.deleteAllFromRealm();
                        mRealm.commitTransaction();
                        }catch(Exception e){
                            mRealm.cancelTransaction();
                        }
                        if(friends != null){
                            mRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(friends);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Written by plain concatenation, so unlike onResume it has no
                                    // grouping separator.
                                    txtMyFriend.setText(helper.getFriend()+"");
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetFriendResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a change on the friend screens, friends and the feed are fetched again, and the
        // feed is pruned to the returned page.
        if(resultCode == RESULT_OK){
            swipeLayout.setRefreshing(true);
            getFriend();
            getActivity(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, the inbox item opens InboxActivity and the settings item opens
        // AppSettingActivity. The super call runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_inbox) {
            startActivity(new Intent(this,InboxActivity.class));
        }else if(item.getItemId() == R.id.action_setting){
            startActivity(new Intent(this,AppSettingActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
