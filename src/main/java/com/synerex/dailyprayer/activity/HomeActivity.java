/*
 * Entry screen that routes to the other screens and keeps the stored prayer and audio lists filled
 * from the server. Prayers are fetched in bulk on first start, when no Prayer row exists, and on
 * btnRefresh. Opening a single day looks the date up locally first and fetches only that date when
 * it is absent. It then launches TodayActivity with prayer_id, type and tanggal. The audio row
 * fetches the audio list, keeps each local downloaded flag, stores the list and shows it in a
 * dialog. Every network result is written to mRealm on the main thread, behind the shared progress
 * dialog.
 */
package com.synerex.dailyprayer.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.AudioAdapter;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.AudioPrayer;
import com.synerex.dailyprayer.realm.Prayer;
import com.synerex.dailyprayer.realm.PrayerHelper;
import com.synerex.dailyprayer.retrofit.AudioPrayerResponse;
import com.synerex.dailyprayer.retrofit.PrayerResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Three buttons open Inbox, Friends and Favorites; the setting rows open today's or a
 * chosen day's prayer, the account, two info texts and the audio download list.
 */
public class HomeActivity extends BaseActivity {

    @BindView(R.id.imgHome) ImageView bannerHome;
    @BindView(R.id.btnRefresh) Button btnRefresh;
    @BindView(R.id.btnInbox) Button btnInbox;
    @BindView(R.id.btnFriend) Button btnFriend;
    @BindView(R.id.btnFavorite) Button btnFavorite;

    /**
     * Built in onCreate over the same mRealm, so its lookups see what the callbacks below write.
     */
    PrayerHelper prayerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        prayerHelper = new PrayerHelper(mRealm);

        // A manual refetch of the bulk prayer list; it replaces rows by key and never deletes any.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPrayer();
            }
        });

        // First start: nothing stored yet.
        if (mRealm.where(Prayer.class).findFirst() == null) {
            // Later starts skip this fetch, so new days then come from btnRefresh or a per-date
            // lookup in openPrayer.
            getPrayer();
        }
    }

    @OnClick({R.id.btnInbox, R.id.btnFriend, R.id.btnFavorite})
    void clickButton(Button button) {
        // One ButterKnife handler is bound to all three buttons, so it dispatches on the view id.
        int id = button.getId();
        if (id == R.id.btnInbox) {
            startActivity(new Intent(this, InboxActivity.class));
        } else if (id == R.id.btnFriend) {
            startActivity(new Intent(this, FriendActivity.class));
        } else if (id == R.id.btnFavorite) {
            startActivity(new Intent(this, FavoriteActivity.class));
        }
    }

    @OnClick({R.id.llToday, R.id.llSearch, R.id.llInfo, R.id.llAccount, R.id.llFAQ, R.id.lldownload})
    void clickSetting(LinearLayout row) {
        int id = row.getId();
        if (id == R.id.llToday) {
            // Today is formatted the same way as a picked date, so both paths look up Prayer rows
            // with the same string form.
            openPrayer(Tools.formatDateStd(new Date()), "today");
        } else if (id == R.id.llSearch) {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picker's month is 0-based, as Calendar.set expects, so it is passed
                    // through unchanged; for example, 2 means March.
                    Calendar picked = Calendar.getInstance();
                    picked.set(year, month, day);
                    openPrayer(Tools.formatDateStd(picked.getTime()), "search");
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.llAccount) {
            startActivity(new Intent(this, MyAccountActivity.class));
        } else if (id == R.id.llInfo) {
            Tools.alert(this, getString(R.string.home_info), getString(R.string.home_info_text));
        } else if (id == R.id.llFAQ) {
            Tools.alert(this, getString(R.string.home_faq), getString(R.string.home_faq_text));
        } else if (id == R.id.lldownload) {
            // Goes to the server every time. showAudioList runs after success and failure alike,
            // so the dialog opens even offline, with whatever is stored.
            getAudio();
        }
    }

    /**
     * Opens the prayer of date (yyyy-MM-dd), fetching that day from the server when it is not
     * stored.
     */
    void openPrayer(final String date, final String type) {
        Prayer prayer = prayerHelper.getPrayerByDate(date);
        // A stored row opens at once, with no network call and no progress dialog.
        if (prayer != null) {
            startToday(prayer.getPrayer_id(), type, date);
            return;
        }
        showProgress();
        apiService.getPrayerSpesific(Tools.generateToken(), date).enqueue(new Callback<PrayerResponse>() {
            @Override
            public void onResponse(Call<PrayerResponse> call, Response<PrayerResponse> response) {
                dismissProgressDialog();
                // An error response or a non-ok result counts as an empty day, so one toast covers
                // both cases.
                List<Prayer> prayers = response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")
                        ? response.body().getPrayer() : null;
                if (prayers == null || prayers.isEmpty()) {
                    if (!isFinishing()) {
                        Toast.makeText(HomeActivity.this, "Tidak ada jadwal ibadah pada hari yang dipilih", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                mRealm.beginTransaction();
                // All returned prayers are stored, but only the first one's id is opened.
                mRealm.copyToRealmOrUpdate(prayers);
                mRealm.commitTransaction();
                startToday(prayers.get(0).getPrayer_id(), type, date);
            }

            @Override
            public void onFailure(Call<PrayerResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    // Same extras as the alarm notification puts.
    void startToday(String prayerId, String type, String date) {
        Intent intent = new Intent(this, TodayActivity.class);
        intent.putExtra("prayer_id", prayerId);
        intent.putExtra("type", type);
        intent.putExtra("tanggal", date);
        startActivity(intent);
    }

    public void getPrayer() {
        showProgress();
        // Bulk fetch with no date; failures and non-ok replies only close the dialog and leave the
        // stored rows as they were.
        apiService.getPrayer(Tools.generateToken()).enqueue(new Callback<PrayerResponse>() {
            @Override
            public void onResponse(Call<PrayerResponse> call, Response<PrayerResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")
                        && response.body().getPrayer() != null) {
                    mRealm.beginTransaction();
                    mRealm.copyToRealmOrUpdate(response.body().getPrayer());
                    mRealm.commitTransaction();
                }
            }

            @Override
            public void onFailure(Call<PrayerResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    // Stores the audio list (keeping the downloaded flag), then shows it with downloading on.
    public void getAudio() {
        showProgress();
        apiService.getAudio(Tools.generateToken()).enqueue(new Callback<AudioPrayerResponse>() {
            @Override
            public void onResponse(Call<AudioPrayerResponse> call, Response<AudioPrayerResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")
                        && response.body().getAudio() != null) {
                    List<AudioPrayer> audio = response.body().getAudio();
                    // Without this merge, copyToRealmOrUpdate would overwrite a stored isDownload
                    // of 1 with the value from the reply.
                    for (AudioPrayer a : audio) {
                        // created_on is parsed into createdDate before the upsert, so stored rows
                        // carry the parsed date.
                        a.setCreatedDate(Tools.getDateFromStringSent(a.getCreated_on()));
                        AudioPrayer stored = prayerHelper.getPrayerAudioById(a.getAudio_id());
                        if (stored != null && stored.getIsDownload() == 1) {
                            a.setIsDownload(1);
                        }
                    }
                    mRealm.beginTransaction();
                    mRealm.copyToRealmOrUpdate(audio);
                    mRealm.commitTransaction();
                }
                showAudioList();
            }

            @Override
            public void onFailure(Call<AudioPrayerResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                showAudioList();
            }
        });
    }

    void showAudioList() {
        if (isFinishing()) return;
        session.setKeyDownload(1);
        // The list view is built in code and handed to the dialog; it shows every stored
        // AudioPrayer row, not only those from this reply.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AudioAdapter(this, mRealm.where(AudioPrayer.class).findAll()));
        new AlertDialog.Builder(this)
                .setTitle(R.string.home_download)
                .setView(list)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shares the base class's dialog with dismissProgressDialog; prayer loads and audio loads use
     * the same message.
     */
    void showProgress() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage("Load Prayer..");
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; the application object handles it through its
        // quit confirmation.
        CoreApplication.getInstance().showQuitConfirmation(this);
    }
}
