/*
 * Searches members by a typed query and lists the results. Pressing done or enter in the search
 * field dismisses the keyboard and calls searchFriend. searchFriend sends the trimmed text,
 * removes the signed-in member from the returned list, and copies the rest into friendList in
 * place, which is the list the adapter renders. Tapping any other member opens
 * FriendDetailActivity with request code 96, and a RESULT_OK from that screen repeats the search
 * with the text still in the field.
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.DividerDecoration;
import com.synerex.dailyprayer.adapter.FriendSearchAdapter;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.SessionManagement;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.model.FriendSearch;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.FriendService;
import com.synerex.dailyprayer.retrofit.GetFriendResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FriendSearchActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.input_search_query)
    EditText editSearch;

    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;

    @BindView(R.id.txtMessage)
    TextView txtMessage;

    @BindView(R.id.swipeContainerList)
    SwipeRefreshLayout swipeLayout;

    FriendService friendService;

    /**
     * Created once in onCreate and shared with the adapter. It is only cleared and refilled, never
     * replaced, so the adapter always renders the current contents.
     */
    private List<FriendSearch> friendList;
    private FriendSearchAdapter mAdapter;
    SessionManagement session;

    @BindView(R.id.txtFriendCount)
    TextView txtFriendCount;

    @BindView(R.id.listFriend)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);

        ButterKnife.bind(this);
        initToolbar();

        swipeLayout.setEnabled(false);

        friendList = new ArrayList<>();
        txtMessage.setText("Mulai Pencarian");

        friendService = ApiClient.getClient().create(FriendService.class);
        session = CoreApplication.getInstance().getSession();

        // The list is still empty here, so the count reads "0 Hasil Pencarian" and the empty panel
        // with the start message is shown.
        txtFriendCount.setText(friendList.size() + " Hasil Pencarian");

        if (friendList.isEmpty()) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
        }

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // A hardware enter key reports IME_NULL, so both paths run the same search.
                // Returning true marks the action as consumed.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    Tools.dismissKeyboard(FriendSearchActivity.this);
                    searchFriend();
                    handled = true;
                } else if (actionId == EditorInfo.IME_NULL) {
                    Tools.dismissKeyboard(FriendSearchActivity.this);
                    searchFriend();
                    handled = true;
                }
                return handled;
            }
        });

        mAdapter = new FriendSearchAdapter(this, friendList, new FriendSearchAdapter.onItemClickListener() {
            @Override
            public void onClick(FriendSearch friend, int position) {

                // A tap on the signed-in member's own entry does nothing.
                if (!session.getKeyMemberId().equals(friend.getMember_id())) {

                    Intent i = new Intent(FriendSearchActivity.this, FriendDetailActivity.class);
                    i.putExtra("member_id", friend.getMember_id());
                    i.putExtra("member_name", friend.getMember_name());
                    // A null kota or gereja is passed on as "-".
                    i.putExtra("kota", friend.getKota() == null ? "-" : friend.getKota());
                    i.putExtra("gereja", friend.getGereja() == null ? "-" : friend.getGereja());
                    i.putExtra("profile", friend.getProfile());
                    i.putExtra("is_friend", friend.getIs_friend());

                    // An is_friend value of "9" or "0" adds search=1 for the detail screen. equals
                    // is called on getIs_friend directly, so that value must be non-null.
                    if (friend.getIs_friend().equals("9") || friend.getIs_friend().equals("0")) {
                        i.putExtra("search", 1);
                    }

                    // The request code 96 is the one matched in onActivityResult.
                    startActivityForResult(i, 96);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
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

        toolbar.setTitle("Tambah Teman");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one search request. On an "ok" result the list is replaced and the count is updated. On
     * any other result the list is emptied, the not-found message and empty panel are shown, and a
     * toast shows the server message, or the fallback text when that message is null or empty. An
     * unsuccessful HTTP response only closes the dialog and leaves the previous results.
     */
    public void searchFriend() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }


        dialog.setMessage("Search Friend..");
        dialog.setIndeterminate(true);

        if (!this.isFinishing()) {
            dialog.show();
        }

        // Whitespace around the query is trimmed, and an empty query is still sent.
        Call<GetFriendResponse> call = friendService.searchFriend(session.getKeyMemberId(), editSearch.getText().toString().trim(), Tools.generateToken());
        call.enqueue(new retrofit2.Callback<GetFriendResponse>() {
            @Override
            public void onResponse(Call<GetFriendResponse> call, Response<GetFriendResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {

                        List<FriendSearch> temp = response.body().getSearch();

                        // drop the current user from the results
                        Iterator<FriendSearch> iterator = temp.iterator();
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // from changing the list during the loop. Example: three results that
                        // include the signed-in member leave two, so the count reads "2 Hasil
                        // Pencarian".
                        while (iterator.hasNext()) {
                            if (iterator.next().getMember_id().equals(session.getKeyMemberId())) {
                                iterator.remove();
                            }
                        }

                        // Cleared and refilled rather than reassigned, because the adapter holds
                        // this list instance.
                        friendList.clear();
                        friendList.addAll(temp);

                        txtFriendCount.setText(friendList.size() + " Hasil Pencarian");
                        mAdapter.notifyDataSetChanged();
                        // The empty panel is hidden on every "ok" result, including one that the
                        // filtering above has left empty.
                        rlEmpty.setVisibility(View.GONE);

                    } else {

                        friendList.clear();
                        mAdapter.notifyDataSetChanged();

                        // After clear the list is always empty here, so the not-found message and
                        // the panel are what appear.
                        if (friendList.isEmpty()) {
                            txtMessage.setText("User yang Anda cari tidak ditemukan");
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            rlEmpty.setVisibility(View.GONE);
                        }

                        Toast.makeText(getApplicationContext(), response.body().getMessage() != null && !response.body().getMessage().isEmpty() ? response.body().getMessage() : "User yang Anda cari tidak ditemukan", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetFriendResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                // Also stops the refresh indicator.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the detail screen started with code 96 runs the search again.
        if (requestCode == 96) {
            if (resultCode == RESULT_OK) {
                searchFriend();
            }
        }
    }

}
