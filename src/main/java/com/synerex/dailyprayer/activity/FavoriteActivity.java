/*
 * Shows the signed-in member's favorite prayers from the local Realm store in a swipeable list and
 * keeps that store in step with the server. onCreate binds the views and builds the list over a
 * live Realm query for the member. It then posts a refresh that downloads the member's favorites
 * and writes them into Realm, and a change listener on the query updates the empty label and
 * redraws the list. Tapping a favorite opens its detail screen, first downloading that day's
 * prayers when the linked prayer is not stored locally. Swiping a row left deletes the favorite on
 * the server and then from Realm.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.FavoriteAdapter;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.RecyclerItemTouchFeature;
import com.synerex.dailyprayer.helper.RecyclerItemTouchHelper;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Favorite;
import com.synerex.dailyprayer.realm.FavoriteHelper;
import com.synerex.dailyprayer.realm.Prayer;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.synerex.dailyprayer.retrofit.CommonResponse;
import com.synerex.dailyprayer.retrofit.FavoriteResponse;
import com.synerex.dailyprayer.retrofit.PrayerResponse;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteActivity extends BaseActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, RecyclerItemTouchFeature.RecyclerItemTouchHelperListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_kosong)
    TextView tvKosong;
    /**
     * Created empty in onCreate and handed to the adapter; nothing in this class adds to it.
     */
    private ArrayList<String> yearList;

    /**
     * Live query over the member's favorites: Realm updates its contents after each committed
     * write, and those updates fire changeListener.
     */
    private RealmResults<Favorite> dataList;
    /**
     * Kept in a field because it stays registered on dataList for the life of the screen.
     */
    RealmChangeListener changeListener;

    private FavoriteAdapter adapter;
    private FavoriteHelper helper;
    ApiService apiService;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Kept in a field so the posted startup refresh can run exactly what a pull-down gesture runs.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        // The helper must exist before getFavorites is called further down.
        helper = new FavoriteHelper(mRealm);
        initToolbar();

        apiService = ApiClient.getClient().create(ApiService.class);

        onCreateSwipeToRefresh(swipeLayout);
        yearList = new ArrayList<String>();

        // session must be set before the posted refresh runs, because getFavorite reads the member
        // id from it.
        session = CoreApplication.getInstance().getSession();
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns the spinner on explicitly, because calling onRefresh from code does not
                // show it the way a pull gesture does.
                swipeLayout.setRefreshing(true);
                getFavorite();
            }
        };

        swipeLayout.setOnRefreshListener(refreshListener);
        // Posting defers the first refresh until the layout is attached, so the spinner can be
        // shown; by the time it runs, the rest of onCreate has finished and the adapter and
        // listener are in place.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh();
            }
        });


        // This reads only what Realm already holds, so the first frame shows stored favorites;
        // data from the refresh arrives later through changeListener.
        dataList = helper.getFavorites(session.getKeyMemberId());

        // The empty label shows only when the member has no stored favorites.
        if (dataList.isEmpty()) {
            tvKosong.setVisibility(View.VISIBLE);
        } else {
            tvKosong.setVisibility(View.GONE);
        }

        adapter = new FavoriteAdapter(dataList, yearList, new FavoriteAdapter.onItemClickListener() {
            @Override
            public void onClick(Favorite fav, int position) {
                // look up the prayer locally by its id, fetch it from the server if missing
                Prayer prayer = getPrayerByTimeId(fav.getPrayer_id());

                if(prayer == null){
                    // Downloads by the favorite's date; the detail screen opens only after those
                    // prayers have been saved.
                    getPrayerSpesific(fav.getDate(), fav.getFavorite_id());
                } else {
                    Intent detailIntent = new Intent(FavoriteActivity.this, FavoriteDetailActivity.class);
                    detailIntent.putExtra("FAV_ID", fav.getFavorite_id());
                    startActivity(detailIntent);
                }

            }

            @Override
            public void onLongClick(Favorite order, int position) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The arguments ask for no drag directions and for left swipes, with this activity as the
        // listener that receives onSwiped.
        RecyclerItemTouchFeature itemTouchHelperCallback = new RecyclerItemTouchFeature(0, ItemTouchHelper.LEFT,this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        // Runs after each commit that changes dataList, including the async write in getFavorite
        // and the delete in deleteFavorite, and redraws the whole list.
        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                if (dataList.isEmpty()) {
                    tvKosong.setVisibility(View.VISIBLE);
                } else {
                    tvKosong.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }
        };
        // Registered last, after the adapter exists, because the listener calls into it.
        dataList.addChangeListener(changeListener);
    }

    /* get data by ID */
    public Prayer getPrayerByTimeId(String id) {
        // Returns null when no stored Prayer has exactly this prayer_id; the click handler treats
        // that as "download first".
        return mRealm.where(Prayer.class).equalTo("prayer_id", id).findFirst();
    }

    /**
     * The refresh spinner cycles through these four colors.
     */
    private void onCreateSwipeToRefresh(SwipeRefreshLayout s) {
        s.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    public void getPrayerSpesific(String date, final String id_favorit){
        // One progress dialog is shared with deleteFavorite and reused once created; only its
        // message changes.
        if(dialog == null) {
            dialog = new ProgressDialog(FavoriteActivity.this);
        }
        dialog.setMessage("Load Prayer..");
        dialog.setCancelable(false);
        // The dialog is not shown while the activity is finishing, because a dialog cannot be
        // shown on a window that is going away.
        if (!isFinishing()){
            dialog.show();
        }
        Call<PrayerResponse> call = apiService.getPrayerSpesific(Tools.generateToken(), date);

        call.enqueue(new Callback<PrayerResponse>() {
            @Override
            public void onResponse(Call<PrayerResponse> call, Response<PrayerResponse> response) {
                // The dialog is closed before the result is inspected, so it goes away on every
                // outcome, including a non-2xx response.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        final List<Prayer> prayers = response.body().getPrayer();
                        // An empty list and a result other than "ok" both show the same toast, and
                        // neither opens the detail screen.
                        if(prayers.size() > 0){
                            // Writes off the UI thread; copyToRealmOrUpdate replaces stored
                            // prayers that have the same primary key instead of adding duplicates.
                            mRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(prayers);

                                }
                            }, new Realm.Transaction.OnSuccess() {
                                // The detail screen starts only after the write commits, so the
                                // downloaded prayers are already stored when it opens.
                                @Override
                                public void onSuccess() {
                                    Intent detailIntent = new Intent(FavoriteActivity.this, FavoriteDetailActivity.class);
                                    detailIntent.putExtra("FAV_ID", id_favorit);
                                    startActivity(detailIntent);
                                }
                            });

                        } else {
                            if (!isFinishing()){
                                Toast.makeText(FavoriteActivity.this, "Tidak ada jadwal ibadah pada hari yang dipilih", Toast.LENGTH_SHORT).show();
                            }

                        }

                    } else {
                        if (!isFinishing()){
                            Toast.makeText(FavoriteActivity.this, "Tidak ada jadwal ibadah pada hari yang dipilih", Toast.LENGTH_SHORT).show();
                        }

                    }


                }

            }

            @Override
            public void onFailure(Call<PrayerResponse> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    public void getFavorite() {

        Call<FavoriteResponse> fav_call = apiService.getFavorite("YOUR_API_TOKEN", session.getKeyMemberId());

        fav_call.enqueue(new Callback<FavoriteResponse>() {
            @Override
            public void onResponse(Call<FavoriteResponse> call, Response<FavoriteResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        final List<Favorite> favorite = response.body().getFavorite();
                        // Each favorite's date string is parsed into its date field before the
                        // list is handed to the write.
                        for (Favorite fav: favorite) {
                            fav.setPrayerDate(Tools.getDateFromStringStd(fav.getDate()));
                        }
                        // Asynchronous write; after it commits, dataList's change listener redraws
                        // the list, so onSuccess only logs the stored count.
                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(favorite);

                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                Log.d("logFavorite", "size fav : " + mRealm.where(Favorite.class).findAll().size());
                            }
                        });
                        // The spinner stops as soon as the write is queued, not when it finishes.
                        if (!isFinishing())
                        {
                            swipeLayout.setRefreshing(false);
                        }
                    } else {
                        // Every other outcome, including failure below, also stops the spinner, so
                        // it never stays on.
                        swipeLayout.setRefreshing(false);
                    }


                } else {
                    swipeLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<FavoriteResponse> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                swipeLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof FavoriteAdapter.MyViewHolder) {
            // Looks up the favorite in the live list at the row's current adapter position, and
            // passes that same position on so the row can be updated afterwards.
            deleteFavorite(dataList.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
        }
    }

    /**
     * Deletes on the server first; the local Realm copy is removed only after the server answers
     * "ok".
     */
    public void deleteFavorite(final Favorite fav, final int position){
        if(dialog == null) {
            dialog = new ProgressDialog(FavoriteActivity.this);
        }
        dialog.setMessage("Hapus Pesan..");
        dialog.setCancelable(false);
        if (!isFinishing()){
            dialog.show();
        }

        Call<CommonResponse> call = apiService.deleteFavorite("YOUR_API_TOKEN", fav.getFavorite_id());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        // Skips the local delete when the object is no longer valid in Realm,
                        // because deleteFromRealm throws on an invalid object.
                        if (fav.isValid()) {
                            // Synchronous write on the UI thread; the commit also fires
                            // changeListener, which redraws the whole list.
                            mRealm.beginTransaction();
                            fav.deleteFromRealm();
                            mRealm.commitTransaction();
                        }

                        adapter.notifyItemRemoved(position);

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // The favorite stays, so its swiped row is drawn back in place.
                        adapter.notifyItemChanged(position);
                    }


                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                dismissProgressDialog();
                // On a network failure the swiped row is redrawn, so it slides back into view.
                adapter.notifyItemChanged(position);
            }
        });

    }


    public void initToolbar() {
        // The navigation icon is a back arrow, and its click below finishes this screen.
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.toolbar.setTitle("Favorit");
    }
}
