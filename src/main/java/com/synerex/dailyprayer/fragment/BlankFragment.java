/*
 * Renders one time slot of a stored prayer and records what the member does with it. onCreateView
 * takes the slot from the arguments and the prayer id from the host activity's intent, opens its
 * own Realm and fills the text, the audio player and the buttons. When no prayer is stored it
 * returns the bare layout with no listeners. Marking done calls the server and then saveCheck,
 * which upserts an ActivityCheck row and asks a TodayActivity host to redraw its tabs. The PDF
 * button downloads through DownloadService into the app's external files folder.
 */
package com.synerex.dailyprayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.activity.FavoriteAddActivity;
import com.synerex.dailyprayer.activity.TodayActivity;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.ActivityCheck;
import com.synerex.dailyprayer.realm.AudioPrayer;
import com.synerex.dailyprayer.realm.Prayer;
import com.synerex.dailyprayer.realm.PrayerHelper;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.synerex.dailyprayer.rest.DownloadService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One time slot (1 Pagi, 2 Siang, 3 Malam) of the prayer named by the activity's prayer_id extra:
 * its text, its audio, and buttons to mark it done, add it to favorites and download the day's PDF.
 */
public class BlankFragment extends Fragment {

    /**
     * The slot travels in the arguments bundle, so it is restored when the system recreates the
     * fragment.
     */
    private static final String ARG_SLOT = "slot";

    int slot;
    String prayerId;
    Prayer prayer;
    Realm realm;
    PrayerHelper prayerHelper;
    Button btnDone;

    public static BlankFragment newInstance(int slot) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SLOT, slot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        slot = getArguments().getInt(ARG_SLOT);
        prayerId = getActivity().getIntent().getStringExtra("prayer_id");
        // This fragment's own Realm instance, separate from the activity's; the lookups here and
        // the writes in saveCheck use it.
        realm = Realm.getDefaultInstance();
        prayerHelper = new PrayerHelper(realm);
        // A null result means no stored prayer for this id, and the view is returned empty below.
        prayer = prayerHelper.getPrayerByTimeId(prayerId);

        TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
        WebView webAudio = (WebView) view.findViewById(R.id.webAudio);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        Button btnFavorite = (Button) view.findViewById(R.id.btnFavorite);
        Button btnPdf = (Button) view.findViewById(R.id.btnPdf);
        if (prayer == null) {
            return view;
        }

        // Any slot other than 1 or 2, such as 3, falls to the night fields; the audio selection
        // below follows the same rule.
        String html = slot == 1 ? prayer.getPrayer_morning() : slot == 2 ? prayer.getPrayer_noon() : prayer.getPrayer_night();
        // Null HTML becomes an empty string before it reaches fromHtml.
        txtContent.setText(Html.fromHtml(html == null ? "" : html));
        loadPlayer(webAudio, slot == 1 ? prayer.getAudio_morning_link() : slot == 2 ? prayer.getAudio_noon_link() : prayer.getAudio_night_link(),
                slot == 1 ? prayer.getAudio_morning() : slot == 2 ? prayer.getAudio_noon() : prayer.getAudio_night());

        // Enabled unless checkActivityDone returns 1 for this prayer and slot.
        btnDone.setEnabled(prayerHelper.checkActivityDone(prayerId, String.valueOf(slot)) != 1);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendActivity();
            }
        });
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FavoriteAddActivity.class);
                intent.putExtra("PRAYER_ID", prayerId);
                // The slot is passed as a string, as the time is in sendActivity.
                intent.putExtra("PRAYER_TIME", String.valueOf(slot));
                intent.putExtra("PRAYER_DATE", prayer.getPrayer_date());
                startActivity(intent);
            }
        });
        btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPdf();
            }
        });
        return view;
    }

    // As FavoriteDetailActivity.loadPlayer: the downloaded file under IbadahAudio when it exists,
    // otherwise the link is streamed.
    void loadPlayer(WebView webView, String link, String audioId) {
        // Lets the audio element load and play without a tap inside the WebView.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        AudioPrayer audio = prayerHelper.getPrayerAudioById(audioId);
        // The prayer's audio id selects the AudioPrayer row. Without a row, the name "empty" is
        // checked, and the link is streamed unless such a file exists.
        File f = new File(Environment.getExternalStorageDirectory() + "/IbadahAudio/" + (audio != null ? audio.getAudio_name() : "empty"));
        // A downloaded file is preferred over streaming; a null link gives an empty src.
        String src = f.exists() ? "file:///" + f.getPath() : (link == null ? "" : link);
        // src is HTML-escaped because it sits inside a double-quoted attribute, where a raw & or
        // quote would break the markup.
        String summary = "<audio style='width: 100%;' playsinline controls controlsList='nodownload' preload='auto' >"
                + "<source src=\"" + TextUtils.htmlEncode(src) + "\" type='audio/mp3'></audio>";
        webView.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");
    }

    /**
     * Sends the slot as done. The ActivityCheck row gets status 1 when the server took it, 2 when
     * it could not be sent (RefreshRestarterBroadcastReceiver sends those later).
     */
    void sendActivity() {
        // The slot number is the prayer time sent to the server and stored in the row.
        final String time = String.valueOf(slot);
        // One timestamp feeds both the request and the stored row, so the two agree.
        final Date now = new Date();
        final String submitTime = Tools.formatDateTime2(now);
        final String memberId = CoreApplication.getInstance().getSession().getKeyMemberId();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.addActivity(memberId, Tools.generateToken(), prayerId, time, submitTime).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // An HTTP error is stored as unsent (2); a non-ok result stores nothing and only
                // shows the server's message.
                if (!response.isSuccessful()) {
                    saveCheck(memberId, time, submitTime, now, 2);
                } else if (response.body().getResult().equalsIgnoreCase("ok")) {
                    saveCheck(memberId, time, submitTime, now, 1);
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                t.printStackTrace();
                saveCheck(memberId, time, submitTime, now, 2);
            }
        });
    }

    // One row per prayer and slot, so a later send of the same slot replaces it.
    void saveCheck(String memberId, String time, String submitTime, Date now, int status) {
        ActivityCheck check = new ActivityCheck();
        // The key joins prayerId and time with a dash; for example, prayer 17 and slot 2 give
        // "17-2".
        check.setActivity_id(prayerId + "-" + time);
        check.setPrayer_id(prayerId);
        check.setPrayer_time(time);
        check.setMember_id(memberId);
        check.setSubmit_time(submitTime);
        check.setCreated_on(submitTime);
        check.setCreated_on_date(now);
        check.setStatus(status);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(check);
        realm.commitTransaction();

        // Status 1 disables the button; status 2 keeps it enabled for another send.
        btnDone.setEnabled(status != 1);
        // Only a TodayActivity host is asked to redraw its tabs; any other host only gets the
        // stored row.
        if (getActivity() instanceof TodayActivity) {
            ((TodayActivity) getActivity()).refreshTabs();
        }
    }

    /**
     * Fetches assets/pdf/{name}, name being the last segment of url_download, into the app's
     * external files folder, then tells CoreApplication, which shows "File Completed".
     */
    void downloadPdf() {
        String url = prayer.getUrl_download();
        // With no URL there is nothing to fetch, and no message is shown.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Only the last path segment is used; for example, a url ending in "/x/day.pdf" requests
        // and saves "day.pdf".
        final String name = url.substring(url.lastIndexOf('/') + 1);
        // The application context is captured so the callbacks can still toast and broadcast after
        // the fragment is detached.
        final Context context = getContext().getApplicationContext();
        DownloadService service = ApiClient.getClient().create(DownloadService.class);
        service.downloadFile(name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A failed write gets the same toast as a failed request.
                if (response.isSuccessful() && response.body() != null && save(context, name, response.body())) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CoreApplication.MESSAGE));
                } else {
                    Toast.makeText(context, "Unduh PDF gagal", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(context, "Unduh PDF gagal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static boolean save(Context context, String name, ResponseBody body) {
        // Overwrites any file of the same name; try-with-resources closes the stream on both
        // paths.
        try (FileOutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(null), name))) {
            // body.bytes() reads the whole PDF into memory before writing it.
            out.write(body.bytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
