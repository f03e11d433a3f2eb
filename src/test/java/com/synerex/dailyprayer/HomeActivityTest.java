package com.synerex.dailyprayer;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FavoriteActivity;
import com.synerex.dailyprayer.activity.FriendActivity;
import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.activity.InboxActivity;
import com.synerex.dailyprayer.activity.MyAccountActivity;
import com.synerex.dailyprayer.activity.TodayActivity;
import com.synerex.dailyprayer.realm.AudioPrayer;
import com.synerex.dailyprayer.realm.Prayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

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
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void refreshButtonsAndRowsReachTheirTargets() {
        realm.beginTransaction();
        realm.where(Prayer.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        click(R.id.btnRefresh);
        await(() -> realm.where(Prayer.class).findAll().size() == 7);

        int[] ids = {R.id.btnInbox, R.id.btnFriend, R.id.btnFavorite, R.id.llAccount, R.id.llToday};
        Class<?>[] targets = {InboxActivity.class, FriendActivity.class, FavoriteActivity.class,
                MyAccountActivity.class, TodayActivity.class};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            started = click(ids[i]);
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }
        assertEquals("4", started.getStringExtra("prayer_id"));
        assertEquals("today", started.getStringExtra("type"));
        assertEquals(LocalDate.now().toString(), started.getStringExtra("tanggal"));

        click(R.id.llInfo);
        assertEquals(home.getString(R.string.home_info_text), dialogMessage());
        click(R.id.llFAQ);
        assertEquals(home.getString(R.string.home_faq_text), dialogMessage());
        home.onBackPressed();
        assertEquals("Anda yakin ingin keluar dari aplikasi?", dialogMessage());
    }

    Intent search(LocalDate date, boolean opens) {
        click(R.id.llSearch);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        if (opens) await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void searchOpensTheChosenDayFetchingItWhenNotStored() {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Intent started = search(tomorrow, true);
        assertEquals(TodayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("prayer_id"));
        assertEquals("search", started.getStringExtra("type"));
        assertEquals(tomorrow.toString(), started.getStringExtra("tanggal"));

        String later = LocalDate.now().plusDays(2).toString();
        realm.beginTransaction();
        realm.where(Prayer.class).equalTo("prayer_date", later).findFirst().deleteFromRealm();
        realm.commitTransaction();
        assertEquals("6", search(LocalDate.now().plusDays(2), true).getStringExtra("prayer_id"));
        assertNotNull(realm.where(Prayer.class).equalTo("prayer_date", later).findFirst());

        search(LocalDate.now().plusDays(10), false);
        await(() -> "Tidak ada jadwal ibadah pada hari yang dipilih".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void downloadRowListsTheAudioAndDownloadsIt() {
        click(R.id.lldownload);
        await(() -> realm.where(AudioPrayer.class).equalTo("isDownload", 1).findFirst() != null);
        assertEquals(21, realm.where(AudioPrayer.class).findAll().size());
        assertEquals(1, session().getKeyDownload());
        AudioPrayer audio = realm.where(AudioPrayer.class).equalTo("isDownload", 1).findFirst();
        File file = new File(Environment.getExternalStorageDirectory() + "/IbadahAudio/" + audio.getAudio_name());
        assertTrue(file.length() > 0);
    }
}
