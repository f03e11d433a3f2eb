/*
 * Robolectric tests for the home screen. Before each test, `openHome` opens the default Realm and
 * the activity, then waits for seven stored prayers. `click` performs a view click, drains the
 * main looper and returns the next started intent, so each call consumes one recorded start;
 * `search` drives the date picker on top of it. The `realm` field is the test thread's instance:
 * tests use it both to change stored data under the activity and to observe what the activity
 * wrote. The audio test counts started downloads through PRDownloader's static id counter.
 */
package com.synerex.dailyprayer;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FavoriteActivity;
import com.synerex.dailyprayer.activity.FriendActivity;
import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.activity.InboxActivity;
import com.synerex.dailyprayer.activity.MyAccountActivity;
import com.synerex.dailyprayer.activity.TodayActivity;
import com.synerex.dailyprayer.adapter.AudioAdapter;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.AudioPrayer;
import com.synerex.dailyprayer.realm.Prayer;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.downloader.PRDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {
    HomeActivity home;
    Realm realm;

    @Before
    public void openHome() {
        realm = Realm.getDefaultInstance();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // First start: the prayers are fetched into Realm.
        await(() -> realm.where(Prayer.class).findAll().size() == 7);
    }

    Intent click(int id) {
        home.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as showing a dialog or starting
        // an activity, before the intent is read. getNextStartedActivity returns null when nothing
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    static String dialogMessage() {
        // Reads `android.R.id.message` from the latest dialog, so this works only for dialogs that
        // show a plain message in that view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void refreshButtonsAndRowsReachTheirTargets() {
        realm.beginTransaction();
        // Clearing the stored prayers makes the refresh click the only way the count can reach
        // seven again.
        realm.where(Prayer.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        click(R.id.btnRefresh);
        await(() -> realm.where(Prayer.class).findAll().size() == 7);

        // `ids` and `targets` are parallel arrays: the i-th click must start the i-th class.
        int[] ids = {R.id.btnInbox, R.id.btnFriend, R.id.btnFavorite, R.id.llAccount, R.id.llToday};
        Class<?>[] targets = {InboxActivity.class, FriendActivity.class, FavoriteActivity.class,
                MyAccountActivity.class, TodayActivity.class};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            started = click(ids[i]);
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }
        // Only the last intent, from the today row, is checked for extras: prayer id 4, type
        // "today", and the current date in the yyyy-MM-dd form that LocalDate.toString gives.
        assertEquals("4", started.getStringExtra("prayer_id"));
        assertEquals("today", started.getStringExtra("type"));
        assertEquals(LocalDate.now().toString(), started.getStringExtra("tanggal"));

        click(R.id.llInfo);
        assertEquals(home.getString(R.string.home_info_text), dialogMessage());
        click(R.id.llFAQ);
        assertEquals(home.getString(R.string.home_faq_text), dialogMessage());
        // Pressing back shows a confirmation dialog instead of finishing the activity.
        home.onBackPressed();
        assertEquals("Anda yakin ingin keluar dari aplikasi?", dialogMessage());
    }

    Intent search(LocalDate date, boolean opens) {
        click(R.id.llSearch);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based while LocalDate months run 1..12, so March (3) is
        // passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // When a screen is expected, the helper waits for it with peek, which does not consume it.
        // Otherwise the next started activity is read at once and may be null.
        if (opens) await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void searchOpensTheChosenDayFetchingItWhenNotStored() {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Intent started = search(tomorrow, true);
        assertEquals(TodayActivity.class.getName(), started.getComponent().getClassName());
        // Tomorrow's stored prayer has id 5, and the type is "search" instead of "today".
        assertEquals("5", started.getStringExtra("prayer_id"));
        assertEquals("search", started.getStringExtra("type"));
        assertEquals(tomorrow.toString(), started.getStringExtra("tanggal"));

        String later = LocalDate.now().plusDays(2).toString();
        realm.beginTransaction();
        // Deleting the prayer two days ahead forces the search to fetch it. The later
        // assertNotNull checks that the fetched row was written back to Realm.
        realm.where(Prayer.class).equalTo("prayer_date", later).findFirst().deleteFromRealm();
        realm.commitTransaction();
        assertEquals("6", search(LocalDate.now().plusDays(2), true).getStringExtra("prayer_id"));
        assertNotNull(realm.where(Prayer.class).equalTo("prayer_date", later).findFirst());

        // Ten days ahead there is no prayer, so only a toast appears and no activity starts.
        search(LocalDate.now().plusDays(10), false);
        await(() -> "Tidak ada jadwal ibadah pada hari yang dipilih".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void downloadRowListsTheAudioAndDownloadsIt() {
        click(R.id.lldownload);
        // Waits until at least one audio row is marked downloaded. By then all 21 rows are stored
        // and the session download key is 1.
        await(() -> realm.where(AudioPrayer.class).equalTo("isDownload", 1).findFirst() != null);
        assertEquals(21, realm.where(AudioPrayer.class).findAll().size());
        assertEquals(1, session().getKeyDownload());
        AudioPrayer audio = realm.where(AudioPrayer.class).equalTo("isDownload", 1).findFirst();
        // The file is looked up under IbadahAudio in external storage by the row's audio name; a
        // non-empty file shows the bytes were written.
        File file = new File(Environment.getExternalStorageDirectory() + "/IbadahAudio/" + audio.getAudio_name());
        assertTrue(file.length() > 0);
    }

    /** A row bound again, or a holder moved to another row, while its download runs. */
    @Test
    public void audioRowDownloadsOnceAndReportsOnlyToItsOwnRow() throws Exception {
        List<AudioPrayer> audio = ApiClient.getClient().create(ApiService.class)
                .getAudio(Tools.generateToken()).execute().body().getAudio();
        // Starting at index 1 leaves only the first row with the flag as fetched, so at most that
        // one row can start a download.
        for (int i = 1; i < audio.size(); i++) audio.get(i).setIsDownload(1); // only the first is left to fetch
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(audio);
        realm.commitTransaction();
        session().setKeyDownload(1);
        // Built as the download dialog builds it, one row high, and laid out by hand so that no
        // download reports back before the steps below.
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new AudioAdapter(home, realm.where(AudioPrayer.class).findAll()));
        list.setItemAnimator(null); // off a window no animation would ever end
        // `lastId` is PRDownloader's static counter of started downloads. Comparing its value
        // before and after counts the downloads the adapter began.
        AtomicInteger started = ReflectionHelpers.getStaticField(PRDownloader.class, "lastId");
        int before = started.get();
        // The first layout binds row 0. notifyItemChanged then marks the same row for rebinding,
        // and the second layout runs that rebind. A rise of exactly one shows the rebind did not
        // start a second download.
        layOut(list);
        list.getAdapter().notifyItemChanged(0);
        layOut(list);
        assertEquals(before + 1, started.get());

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        int height = first.itemView.getHeight();
        // Scrolls one row height at a time, at most five times, until the holder that showed row 0
        // is reused for a later position.
        for (int i = 0; i < 5 && first.getAdapterPosition() <= 0; i++) list.scrollBy(0, height); // until reused
        assertTrue(first.getAdapterPosition() > 0);
        // Waits until no row is left undownloaded, then checks that the reused holder shows the
        // status of its new row, which was already downloaded, and was not overwritten by the
        // finished download of row 0.
        await(() -> realm.where(AudioPrayer.class).equalTo("isDownload", 0).findAll().isEmpty());
        assertEquals("Selesai", ((TextView) first.itemView.findViewById(R.id.txtStatus)).getText().toString());
    }

    static void layOut(View view) {
        // An exact 480 by 1 pixel spec gives the list room for one row, and the measure and layout
        // calls bind that row synchronously without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1);
    }
}
