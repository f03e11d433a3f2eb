/*
 * Drives TodayActivity under Robolectric against the back-end server started by the base class.
 * Each test first opens Home, waits until the prayers reach Realm, clicks the Today row and builds
 * TodayActivity from the intent Home started. The helpers map slot numbers 1 to 3 onto pager pages
 * and tabs 0 to 2. From there they read the slot's fragment views, its tab icon, the local
 * ActivityCheck row for prayer 4, and the server's feed. The tests cover the texts of the three
 * slots, marking a slot done with the back end up or down, saving a favourite through
 * FavoriteAddActivity, and downloading the PDF.
 */
package com.synerex.dailyprayer;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FavoriteAddActivity;
import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.activity.TodayActivity;
import com.synerex.dailyprayer.realm.ActivityCheck;
import com.synerex.dailyprayer.realm.Favorite;
import com.synerex.dailyprayer.realm.FeedActivity;
import com.synerex.dailyprayer.realm.Prayer;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.synerex.dailyprayer.rest.FriendService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayActivityTest extends TestSupport {
    TodayActivity today;
    Realm realm;

    /** Home fetches the prayers; its Today row opens today's prayer (id 4 in the seed). */
    @Before
    public void openToday() {
        realm = Realm.getDefaultInstance();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> realm.where(Prayer.class).findFirst() != null);
        home.findViewById(R.id.llToday).performClick();
        today = Robolectric.buildActivity(TodayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    View slotView(int slot, int id) {
        ((ViewPager) today.findViewById(R.id.viewPager)).setCurrentItem(slot - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's fragments are found by the "android:switcher:<pager id>:<position>" tag that
        // the support FragmentPagerAdapter gives them.
        return today.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (slot - 1)).getView().findViewById(id);
    }

    View tab(int slot, int id) {
        return ((TabLayout) today.findViewById(R.id.tabLayout)).getTabAt(slot - 1).getCustomView().findViewById(id);
    }

    int tabIcon(int slot) {
        // Gives the drawable resource id the icon was inflated from, so the tests can compare
        // icons against R.drawable ids.
        return shadowOf(((ImageView) tab(slot, R.id.imgCheck)).getDrawable()).getCreatedFromResId();
    }

    ActivityCheck check(int slot) {
        // The slot is stored as a string, so it is turned into one by concatenation. Null means
        // that slot has no local record yet.
        return realm.where(ActivityCheck.class).equalTo("prayer_id", "4").equalTo("prayer_time", "" + slot).findFirst();
    }

    static boolean serverHoldsActivity(int slot) throws IOException {
        // Looks through the feed rows the server returns for member 1, so a true result means the
        // server recorded the activity and not just the app.
        for (FeedActivity f : ApiClient.getClient().create(FriendService.class).getFeed("1", "t", 0).execute().body().getFeed()) {
            if (f.getMember_id().equals("1") && f.getPrayer_id().equals("4") && f.getPrayer_time().equals("" + slot)) return true;
        }
        return false;
    }

    @Test
    public void showsTheThreeSlots() {
        String[] names = {"Pagi", "Siang", "Malam"};
        for (int slot = 1; slot <= 3; slot++) {
            assertEquals(names[slot - 1], ((TextView) tab(slot, R.id.txtTitle)).getText().toString());
            // Every tab starts with the plain check icon, which means no slot has been marked yet.
            assertEquals(R.drawable.ic_activity_check, tabIcon(slot));
            String text = ((TextView) slotView(slot, R.id.txtContent)).getText().toString();
            assertTrue(text, text.startsWith("Ibadah " + names[slot - 1]));
        }
    }

    @Test
    public void doneWithBackendUpIsStoredAsSent() throws Exception {
        // The button is held across the click so its enabled state can be checked afterwards.
        View done = slotView(1, R.id.btnDone);
        done.performClick();
        await(() -> check(1) != null);
        // Status 1 marks a check that reached the server. It goes with the done icon and a
        // disabled button.
        assertEquals(1, check(1).getStatus());
        assertEquals(R.drawable.ic_activity_done, tabIcon(1));
        assertFalse(done.isEnabled());
        assertTrue(serverHoldsActivity(1));
    }

    @Test
    public void doneWithBackendDownIsSentWhenConnectivityReturns() throws Exception {
        // The port is kept so the restarted server listens where the app's base_url points.
        int port = server.port();
        server.stop();
        View done = slotView(2, R.id.btnDone);
        done.performClick();
        await(() -> check(2) != null);
        // With no server the check is stored with status 2, shows the unsent icon and leaves the
        // button enabled so it can be tried again.
        assertEquals(2, check(2).getStatus());
        assertEquals(R.drawable.ic_activity_unsent, tabIcon(2));
        assertTrue(done.isEnabled());

        server = BackendServer.start(port);
        // The connectivity broadcast is what makes the app resend unsent checks. The wait below
        // ends only when this row has flipped to status 1.
        today.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> check(2).getStatus() == 1);
        assertTrue(serverHoldsActivity(2));
    }

    @Test
    public void favoriteFromTodayIsSavedThroughFavoriteAdd() throws Exception {
        slotView(3, R.id.btnFavorite).performClick();
        Intent intent = shadowOf(today).getNextStartedActivity();
        assertEquals(FavoriteAddActivity.class.getName(), intent.getComponent().getClassName());
        // PRAYER_DATE is today's date in ISO yyyy-MM-dd form, as LocalDate prints it.
        assertEquals(LocalDate.now().toString(), intent.getStringExtra("PRAYER_DATE"));

        FavoriteAddActivity add = Robolectric.buildActivity(FavoriteAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_notes)).setText("Untuk keluarga");
        add.findViewById(R.id.btn_simpan).performClick();
        // A dialog that is showing is taken as the sign that saving has finished, before the
        // server is asked.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        List<Favorite> favorites = ApiClient.getClient().create(ApiService.class).getFavorite("t", "1").execute().body().getFavorite();
        assertEquals(1, favorites.size());
        assertEquals("4", favorites.get(0).getPrayer_id());
        // The favourite keeps the slot it was made from, 3, as its prayer_time.
        assertEquals("3", favorites.get(0).getPrayer_time());
        assertEquals("Untuk keluarga", favorites.get(0).getNotes());
    }

    @Test
    public void pdfIsDownloadedWithItsToast() throws Exception {
        slotView(1, R.id.btnPdf).performClick();
        // The toast is the sign that the download has been written to disk.
        await(() -> "MDC Prayer - File Completed".equals(ShadowToast.getTextOfLatestToast()));
        File pdf = new File(today.getExternalFilesDir(null), "ibadah-" + LocalDate.now() + ".pdf");
        // ISO-8859-1 maps each byte to one char, so the file's first four bytes can be compared
        // with the %PDF signature.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
