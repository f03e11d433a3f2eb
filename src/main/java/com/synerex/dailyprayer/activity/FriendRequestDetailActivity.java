/*
 * Shows one pending friend request and lets the user accept or reject it. onCreate reads the
 * friend id from the launch extras. It can first store a request built from those extras in Realm,
 * and then it reads the stored FriendRequest back by that id. onResume fills the name, gereja,
 * kota and photo from that request. The left button sends status 1, and the right button sends
 * status 3 after a confirmation dialog; both go through updateStatusFriend, which on an "ok"
 * result deletes the local request, returns RESULT_OK and closes the screen. The mode field
 * chooses what each button does, and onCreate sets it to 1.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.FeedActivityAdapter;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.FeedActivity;
import com.synerex.dailyprayer.realm.FriendHelper;
import com.synerex.dailyprayer.realm.FriendRequest;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.FriendService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.squareup.picasso.Picasso;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Response;

/**
 * friendRequest is a Realm-managed object, so it is read and deleted through the same mRealm
 * instance that onCreate uses for the lookup.
 */
public class FriendRequestDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btnMessage)
    TextView buttonLeft;

    @BindView(R.id.btnDelete)
    TextView buttonRight;

    @BindView(R.id.txtName)
    TextView txtName;

    @BindView(R.id.txtFriend)
    TextView txtFriend;

    @BindView(R.id.txtGereja)
    TextView txtGereja;

    @BindView(R.id.txtProvince)
    TextView txtProvince;

    @BindView(R.id.rvActivity)
    RecyclerView recyclerView;

    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;

    @BindView(R.id.imgProfile)
    ImageView imgProfile;

    @BindView(R.id.swipeContainerList)
    SwipeRefreshLayout swipeLayout;

    FriendService friendService;
    Bundle bundle;
    /**
     * Sent to both API calls and used as the Realm lookup key. It is read from the top-level
     * extras and replaced by the id in the nested fromNotif bundle when that bundle is present.
     */
    String friendId;
    /**
     * Null when no request with friendId is stored locally; onResume and updateStatusFriend both
     * check for that before using it.
     */
    FriendRequest friendRequest;

    FriendHelper helper;
    RealmResults<FeedActivity> activityList;
    FeedActivityAdapter mAdapter;

    RealmChangeListener changeListener;

    DecimalFormat formatter = new DecimalFormat("#,###");

    /**
     * Button behaviour: with 1 the left button sends status 1 and the right button asks before
     * sending status 3. With 0 the right button shows a remove-friend confirmation, and with 2 the
     * left button calls requestFriend. onCreate sets it to 1.
     */
    int mode = 0;
    /**
     * A field rather than a local because the Picasso callback in onResume reads it after onResume
     * has returned. It keeps its last value when friendRequest is null.
     */
    String profile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfriend);
        ButterKnife.bind(this);

        // Assumes the launching Intent carries extras, because the reads below do not check bundle
        // for null.
        bundle = getIntent().getExtras();

        friendId = bundle.getString("friend_id");

        initToolbar();

        session = CoreApplication.getInstance().getSession();

        helper = new FriendHelper(mRealm);

        friendService = ApiClient.getClient().create(FriendService.class);

        Tools.clearNotifications(this);

        // A launch from a notification nests the id in its own bundle, and that id replaces the
        // one read above.
        if (bundle.containsKey("fromNotif")) {
            Bundle b = bundle.getBundle("fromNotif");
            friendId = b.getString("friend_id");
            friendRequest = helper.getFriendRequest(friendId);
        }

        // With a code extra, the request is rebuilt from the flat extras and written to Realm, so
        // the lookup after this block finds it even if it was never stored locally. friend_id is
        // read again from the top-level extras here, which replaces any id taken from fromNotif.
        if (bundle.containsKey("code")) {
            friendId = bundle.getString("friend_id");
            FriendRequest fr = new FriendRequest();
            fr.setFriend_id(friendId);
            fr.setMember_id(bundle.getString("member_id"));
            fr.setMember_name(bundle.getString("name"));
            fr.setProfile(bundle.getString("profile"));
            fr.setGereja(bundle.getString("gereja"));
            fr.setKota(bundle.getString("kota"));
            fr.setRequest_date(bundle.getString("reqDate"));
            // request_date keeps the raw string, and requestDate holds the value that
            // Tools.getDateFromString2 parses from it.
            fr.setRequestDate(Tools.getDateFromString2(fr.getRequest_date()));

            // Realm writes must run inside a transaction. copyToRealmOrUpdate inserts the object,
            // or overwrites a stored one with the same primary key.
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(fr);
            mRealm.commitTransaction();
        }

        // Pull-to-refresh and the activity list are not used on this screen, so both are switched
        // off.
        swipeLayout.setEnabled(false);

        recyclerView.setVisibility(View.GONE);
        buttonLeft.setText("Terima");
        buttonRight.setText("Tolak");

        mode = 1;
        // Runs after the optional write above, so a request that was just stored from the extras
        // is found.
        friendRequest = helper.getFriendRequest(friendId);

        // The action is chosen by the value of mode at the moment of the tap, not when the
        // listener is attached.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    updateStatusFriend(1);
                } else if (mode == 2) {
                    requestFriend();
                }
            }
        });

        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches show a confirmation dialog, and only its positive button sends
                // status 3; the negative button just dismisses the dialog.
                if (mode == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FriendRequestDetailActivity.this);
                    builder.setTitle("Hapus Teman");
                    builder.setMessage("Apa Anda ingin menghapus teman ini?\n(Dengan hapus teman, Anda sudah tidak dapat melihat pesan dan posting ibadah bersangkutan)");
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateStatusFriend(3);
                                }
                            }
                    );

                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    // Skipped while the activity is finishing, so no dialog is attached to a
                    // window that is being torn down.
                    if (!isFinishing()) {
                        alert.show();
                    }

                } else if (mode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FriendRequestDetailActivity.this);
                    builder.setTitle("Hapus Permintaan");
                    builder.setMessage("Apa Anda ingin menolak permintaan ini?");
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateStatusFriend(3);
                                }
                            }
                    );

                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    if (!isFinishing()) {
                        alert.show();
                    }
                }
            }
        });
    }

    /**
     * The back arrow and the home menu item both finish the activity. The built-in title is
     * hidden, and the toolbar title is then set directly.
     */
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

        toolbar.setTitle("Profil");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }

    /**
     * Sends a friend request for friendId from the current member. On an "ok" result it shows the
     * server message, returns RESULT_OK and finishes. Any other result only shows the message and
     * leaves the screen open. An unsuccessful HTTP response only dismisses the progress dialog.
     */
    public void requestFriend() {
        // The progress dialog is created once and reused by later calls; only its message changes.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }

        dialog.setMessage("Kirim Permintaan Teman..");
        if (!this.isFinishing()) {
            dialog.show();
        }

        // Each call sends a fresh token from Tools.generateToken together with the two member ids.
        Call<GeneralResponse> call = friendService.requestFriend(friendId, session.getKeyMemberId(), Tools.generateToken());
        call.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful()) {
                    dismissProgressDialog();

                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        if (!isFinishing()) {
                            Toast.makeText(FriendRequestDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (!isFinishing()) {
                            Toast.makeText(FriendRequestDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
     * Posts the given status for friendId: 1 comes from the left button and 3 from either
     * confirmation dialog. The progress text reads "Terima Pertemanan.." for status 1 and "Hapus
     * Pertemanan.." for any other value.
     */
    public void updateStatusFriend(final int status) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage((status == 1 ? "Terima " : "Hapus ") + "Pertemanan..");
        // Not cancelable, so the user cannot dismiss it while the call is pending. Both callbacks
        // dismiss it.
        dialog.setCancelable(false);
        if (!this.isFinishing()) {
            dialog.show();
        }

        Call<GeneralResponse> call = friendService.acceptFriend(friendId, Tools.generateToken(), status, session.getKeyMemberId());
        call.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Dismissed before the success check, so any HTTP response closes the dialog,
                // including one with an error status.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        // Every handled status deletes the local request, because once answered it
                        // is no longer pending. With no stored request there is nothing to delete.
                        // Status 2 is never sent from this screen but is handled the same way.
                        if (friendRequest != null && (status == 2 || status == 3)) {
                            mRealm.beginTransaction();
                            friendRequest.deleteFromRealm();
                            mRealm.commitTransaction();
                        } else if (friendRequest != null && status == 1) {
                            mRealm.beginTransaction();
                            friendRequest.deleteFromRealm();
                            mRealm.commitTransaction();
                        }

                        // The caller receives RESULT_OK only when the server answered "ok". Any
                        // other answer keeps the screen open and shows a toast.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (!isFinishing()) {
                            Toast.makeText(FriendRequestDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
     * Fills the views every time the activity resumes. Values are taken only in mode 1 with a
     * stored request. Otherwise name, gereja and kota stay empty, so the two labels show only
     * their prefixes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String name = "", gereja = "", kota = "";

        if (mode == 1) {
            if (friendRequest != null) {
                name = friendRequest.getMember_name();
                profile = friendRequest.getProfile();
                gereja = friendRequest.getGereja();
                kota = friendRequest.getKota();
            }
        }

        txtName.setText(name);

        // A null or empty profile URL falls through to the plain placeholder.
        if (profile != null && !profile.equals("")) {
            // show the placeholder first, then load the real photo over it
            Picasso.with(this)
                    .load(R.drawable.profile_placeholder)
                    .into(imgProfile, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Using the drawable already in the view as the placeholder, together
                            // with noFade, keeps the placeholder on screen until the 400x400 photo
                            // replaces it without an animation.
                            Picasso.with(FriendRequestDetailActivity.this)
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

        txtGereja.setText("Gereja : " + gereja);
        txtProvince.setText("Kota : " + kota);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Finishes on the home item and still passes the item on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener only when one has been set.
        if (changeListener != null) {
            mRealm.removeChangeListener(changeListener);
        }

    }
}
