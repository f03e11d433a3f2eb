/*
 * Shows one feed activity in detail, with its text, time, like count and profile picture, plus a
 * list of the members who liked it, and lets the current member add a like. onCreate reads the
 * launch extras, may store a LikeFeed carried by those extras, finds the matching FeedActivity and
 * Prayer in Realm and binds a live Realm query of LikeFeed rows to the list. onResume fills the
 * header views from the extras. getLikeActivity copies the server's likes into Realm, and that
 * write fires the change listener, which toggles the empty view and the like button. btnLikeClick
 * posts a like, then notifies the post's member and reloads the likes.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.DividerDecoration;
import com.synerex.dailyprayer.adapter.LikeFeedAdapter;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.FeedActivity;
import com.synerex.dailyprayer.realm.Friend;
import com.synerex.dailyprayer.realm.FriendHelper;
import com.synerex.dailyprayer.realm.LikeFeed;
import com.synerex.dailyprayer.realm.Prayer;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.FriendService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.GetLikeResponse;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedDetailActivity extends BaseActivity {
    /**
     * activity_id can be replaced by the value in the nested "fromNotif" bundle; member_id is the
     * recipient of the like notification sent after a successful like.
     */
    String activity_id, feed_id, member_id;
    FriendService friendService;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtActivity)
    TextView txtActivity;
    @BindView(R.id.txtFinish)
    TextView txtFinish;
    @BindView(R.id.txtLike)
    TextView txtLike;
    @BindView(R.id.rvActivity)
    RecyclerView recyclerView;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    @BindView(R.id.btnLike)
    Button btnLike;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeContainerList)
    SwipeRefreshLayout swipeLayout;
    /**
     * Profile image URL taken from the stored FeedActivity; an empty value means only the
     * placeholder image is loaded.
     */
    String profile = "";
    LikeFeedAdapter mAdapter;
    /**
     * Live Realm results, so rows written by getLikeActivity's transaction appear here and trigger
     * changeListener.
     */
    RealmResults<LikeFeed> likeFeeds;
    RealmChangeListener changeListener;
    Prayer p;
    /**
     * Stays null when no stored FeedActivity matches; later lookups then fall back to the launch
     * extras.
     */
    FeedActivity f = null;
    Bundle bundle;
    FriendHelper helper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_detail_activity);
        ButterKnife.bind(this);
        // Later steps call methods on bundle without a null check, so the activity must be started
        // with extras.
        bundle = getIntent().getExtras();
        initToolbar();
        session = CoreApplication.getInstance().getSession();
        helper = new FriendHelper(mRealm);
        // Pull-to-refresh is off; the swipe layout only serves as the list container, whose
        // visibility is swapped with the empty view.
        swipeLayout.setEnabled(false);

        friendService = ApiClient.getClient().create(FriendService.class);

        // With a "code" extra, the extras describe a single like. It is inserted, or replaces the
        // row with the same primary key, before the like query below runs, so it is already in the
        // list when the screen opens.
        if (bundle.containsKey("code")) {
            LikeFeed feed = new LikeFeed();
            feed.setLike_id(bundle.getString("like_id"));
            feed.setActivity_id(bundle.getString("activity_id"));
            feed.setMember_id(bundle.getString("member_id"));
            feed.setPrayer_id(bundle.getString("prayer_id"));
            feed.setMember_name(bundle.getString("member_name"));
            feed.setProfile(bundle.getString("profile"));
            feed.setCreated_on(bundle.getString("createdOn"));
            // The createdOn string is stored twice: raw, and parsed into a Date by
            // Tools.getDateFromString2.
            feed.setCreated_on_date(Tools.getDateFromString2(bundle.getString("createdOn")));

            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(feed);
            mRealm.commitTransaction();
        }

        activity_id = bundle.getString("activity_id");
        feed_id = bundle.getString("feed_id");
        member_id = bundle.getString("member_id");

        // For a notification launch, the nested bundle's activity_id overrides the top-level one.
        if (bundle.containsKey("fromNotif")) {
            activity_id = bundle.getBundle("fromNotif").getString("activity_id");
        }

        // Lookup is by feed_id when present, otherwise by activity_id. When the FeedActivity is not
        // stored locally, as for a notification, f is null and the launch extras are used instead.
        if (feed_id != null && !feed_id.isEmpty())
            f = mRealm.where(FeedActivity.class).equalTo("feed_id", feed_id).findFirst();
        else
            f = mRealm.where(FeedActivity.class).equalTo("activity_id", activity_id).findFirst();

        // The prayer_id comes from f when it was found, otherwise from the extras; p can still be
        // null, and later code checks for that.
        p = mRealm.where(Prayer.class).equalTo("prayer_id", f != null ? f.getPrayer_id() : bundle.getString("prayer_id")).findFirst();
        profile = f != null ? f.getProfile() : "";

        // Filters on f's activity_id when f exists, which can differ from the activity_id field
        // used for the like-button checks and the server calls.
        likeFeeds = mRealm.where(LikeFeed.class).equalTo("activity_id", f != null ? f.getActivity_id() : activity_id).findAll();
        txtMessage.setText("No one like your post yet");
        // Sets the starting visibility; changeListener repeats the same test after each change.
        if (likeFeeds.isEmpty()) {
            rlEmpty.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);

        } else {
            rlEmpty.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);

        }
        // Tapping a liker opens FriendDetailActivity only when that member is stored as a Friend;
        // otherwise the tap does nothing.
        mAdapter = new LikeFeedAdapter(this, likeFeeds, new LikeFeedAdapter.onItemClickListener() {
            @Override
            public void onClick(LikeFeed f, int position) {
                Friend friend = mRealm.where(Friend.class).equalTo("member_id", f.getMember_id()).findFirst();
                if (friend != null) {
                    Intent intent = new Intent(FeedDetailActivity.this, FriendDetailActivity.class);
                    intent.putExtra("friend_id", friend.getFriend_id());
                    startActivity(intent);
                }
            }

        });

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(mAdapter);


        // Runs on each change to likeFeeds. The like button is shown when the current member has
        // no LikeFeed for activity_id. This code never hides the button; only a successful like in
        // btnLikeClick does.
        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                if (likeFeeds.isEmpty()) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                }

                long countLike = mRealm.where(LikeFeed.class).equalTo("activity_id", activity_id).equalTo("member_id", session.getKeyMemberId()).findAll().size();
                if (countLike == 0){
                    btnLike.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        };
        likeFeeds.addChangeListener(changeListener);
        // The fetch starts after the listener is attached, so the rows it writes refresh the list
        // and the button.
        getLikeActivity();
    }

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
        toolbar.setTitle("Detil");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is rebuilt from the extras on every resume. getInt returns 0 when the key is
        // absent, which shows "0" with the no_like icon.
        int likeCount = bundle.getInt("likeCount");
        String activity = bundle.getString("activity");
        String date = bundle.getString("date");
        String time = bundle.getString("time");
        txtActivity.setText(activity);
        txtLike.setText("" + likeCount);

        // The date line is hidden when the prayer's date matches today as formatted by
        // Tools.formatDateStd. When p is null, today is compared with an empty string instead.
        if (Tools.formatDateStd(new Date()).equals(p != null ? p.getPrayer_date() : "")) {
            txtFinish.setVisibility(View.GONE);
        } else {
            txtFinish.setVisibility(View.VISIBLE);
            txtFinish.setText(date);
        }
        txtTime.setText(time);
        if (likeCount > 0) {
            Drawable img = ContextCompat.getDrawable(this, R.drawable.like);
            // setCompoundDrawables draws using the drawable's own bounds, so the icon is fixed at
            // 50x50 pixels.
            img.setBounds(0, 0, 50, 50);
            txtLike.setCompoundDrawables(img, null, null, null);
        } else {
            Drawable img = ContextCompat.getDrawable(this, R.drawable.no_like);
            img.setBounds(0, 0, 50, 50);
            txtLike.setCompoundDrawables(img, null, null, null);
        }

        // Loads in two steps: first the local placeholder, then, in its success callback, the
        // remote image resized to 400x400. The placeholder drawable is kept as the placeholder and
        // noFade is set, so the swap shows no blank frame. If the placeholder load fails, onError
        // does nothing and the remote image is never requested.
        if (profile != null && !profile.equals("")) {
            Picasso.with(this)
                    .load(R.drawable.profile_placeholder)
                    .into(imgProfile, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            Picasso.with(FeedDetailActivity.this)
                                    .load(profile)
                                    .resize(400, 400)
                                    .placeholder(imgProfile.getDrawable())
                                    .noFade()
                                    .into(imgProfile);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            Picasso.with(this)
                    .load(R.drawable.profile_placeholder)
                    .into(imgProfile);
        }

    }

    public void getLikeActivity() {
        // On success, copyToRealmOrUpdate inserts the server's likes or replaces stored rows with
        // the same primary key, which triggers changeListener.
        friendService.getLikeActivity(activity_id, Tools.generateToken()).enqueue(new Callback<GetLikeResponse>() {
            @Override
            public void onResponse(Call<GetLikeResponse> call, Response<GetLikeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        final List<LikeFeed> likeFeeds = response.body().getLike_activity();
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(likeFeeds);
                            }
                        });
                    }

                    // Runs for any successful HTTP response, even when result is not "ok", so the
                    // button can appear before or without the Realm write.
                    long countLike = mRealm.where(LikeFeed.class).equalTo("activity_id", activity_id).equalTo("member_id", session.getKeyMemberId()).findAll().size();
                    if (countLike == 0){
                        btnLike.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetLikeResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @OnClick(R.id.btnLike)
    public void btnLikeClick() {
        // One dialog is created lazily and reused across clicks.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage("Submit to Server..");
        dialog.setCancelable(false);

        // Skips show() while the activity is finishing, because its window may no longer accept a
        // dialog.
        if (!isFinishing())
            dialog.show();

        // The prayer id comes from the stored Prayer when found, otherwise from the FeedActivity or
        // the launch extras.
        friendService.likeActivity(activity_id,
                p != null ? p.getPrayer_id() : f != null ? f.getPrayer_id() : bundle.getString("prayer_id"),
                session.getKeyMemberId(), Tools.generateToken()).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {

                // The dialog is dismissed for any response, before the result is checked.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        btnLike.setVisibility(View.GONE);
                        // The like_id returned by the server is sent as text in the notification.
                        int like_id = response.body().getLike_id();
                        sendNotifLike(member_id, like_id);
                        // Reloads the likes so the new like reaches Realm and appears in the list.
                        getLikeActivity();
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

    public void sendNotifLike(String to, int like_id) {
        // Arguments are positional and must follow FriendService's order: token, recipient, like
        // id, sender id, sender display name, activity, prayer, sender profile, current time, two
        // fixed "a" values and the type "like".
        friendService.sendNotifLike(
                Tools.generateToken(),
                to,
                "" + like_id,
                session.getKeyMemberId(),
                session.getMemberInfo().get("displayName"),
                activity_id,
                p != null ? p.getPrayer_id() : f.getPrayer_id(),
                session.getKeyProfile(),
                Tools.formatDateTime2(new Date()),
                "a",
                "a",
                "like")
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        if (response.isSuccessful()) {
                            // Dismisses the dialog again only when the HTTP call succeeds; the
                            // result check below only logs.
                            dismissProgressDialog();
                            if (response.body().getResult().equalsIgnoreCase("ok")) {
                                Log.d("hello", "hello notif 2");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The home item behaves like the toolbar's navigation click and closes the screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeListener != null)
            mRealm.removeChangeListener(changeListener);
    }
}
