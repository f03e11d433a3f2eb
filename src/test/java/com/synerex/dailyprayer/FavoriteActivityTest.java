/*
 * Drives the favourites flow through its real screens. Favourites are saved through the add
 * screen's confirm dialog, and the list screen is built either from the intent that dialog starts
 * or on its own. Rows are read only after the swipe-to-refresh load settles. The tests cover
 * newest-first order, deleting by a left swipe with the deletion checked on the back end, recovery
 * when the back end fails, a detail screen whose font size and night mode are set from a sheet,
 * and year labels on recycled rows. Favourites saved earlier in a test remain for its later calls.
 */
package com.synerex.dailyprayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FavoriteActivity;
import com.synerex.dailyprayer.activity.FavoriteAddActivity;
import com.synerex.dailyprayer.activity.FavoriteDetailActivity;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Favorite;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest extends TestSupport {

    /** Saves a favourite through FavoriteAddActivity and returns what its dialog's Ok starts. */
    private Intent addFavorite(String prayerId, int day, String time, String notes) {
        // The date extra is today shifted by day, written by LocalDate.toString in ISO form; day
        // -2 gives the date two days back. Notes start empty and are typed into the field next.
        FavoriteAddActivity add = Robolectric.buildActivity(FavoriteAddActivity.class, new Intent()
                .putExtra("PRAYER_ID", prayerId).putExtra("PRAYER_TIME", time)
                .putExtra("PRAYER_DATE", LocalDate.now().plusDays(day).toString())
                .putExtra("PRAYER_NOTES", "")).setup().get();
        ((TextView) add.findViewById(R.id.et_notes)).setText(notes);
        // The dialog showing before the click is kept so that the wait ends only when a new dialog
        // appears, not on one left from an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btn_simpan).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ok finishes the add screen, and the started intent is taken only after that, so callers
        // get the screen opened after saving.
        await(add::isFinishing);
        return shadowOf(add).getNextStartedActivity();
    }

    /**
     * Returns the list only when it holds exactly rows items, the refresh is over and layout is
     * done. A count read during loading could change when the server answer rebinds the rows, and
     * before layout findViewHolderForAdapterPosition has no bound holders to return.
     */
    private static RecyclerView list(FavoriteActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_layout);
        await(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == rows
                && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        return list;
    }

    private static String notes(RecyclerView list, int position) {
        // The position must already be laid out, so call this after list(); otherwise the holder
        // lookup gives null.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_notes)).getText().toString();
    }

    @Test
    public void addedFavouritesAreListedNewestFirst() {
        // The two favourites are two days apart, and the one dated today is saved last, so it must
        // sit at position 0.
        addFavorite("2", -2, "1", "Pagi yang baru");
        Intent opened = addFavorite("4", 0, "2", "Tinggal di dalam Dia");
        // Saving leads to the favourites list, and that same intent is used to build the list
        // screen.
        assertEquals(FavoriteActivity.class.getName(), opened.getComponent().getClassName());

        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class, opened).setup().get();
        RecyclerView list = list(activity, 2);
        assertEquals("Tinggal di dalam Dia", notes(list, 0));
        assertEquals("Pagi yang baru", notes(list, 1));
        // With rows present, the empty-state view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_kosong).getVisibility());
    }

    @Test
    public void leftSwipeDeletesThatFavourite() throws Exception {
        addFavorite("2", -2, "1", "Tetap");
        addFavorite("4", 0, "2", "Dihapus");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = list(activity, 2);

        // The list's first item decoration is its ItemTouchHelper, and its callback is read by
        // reflection so a swipe can be fired without simulating a drag.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // Position 0 is the newest entry, the one saved last.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        list(activity, 1);
        assertEquals("Tetap", notes(list, 0));
        // The back end is queried directly through ApiService, which shows the delete reached the
        // server and not only the local list.
        List<Favorite> onServer = ApiClient.getClient().create(ApiService.class)
                .getFavorite("t", "1").execute().body().getFavorite();
        assertEquals(1, onServer.size());
        assertEquals("Tetap", onServer.get(0).getNotes());
    }

    @Test
    public void failedFetchOrDeleteFreesTheScreen() throws Exception {
        addFavorite("4", 0, "2", "Siang ini");
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = list(favorites, 1);
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // Each pass sets the back end to fail. Both the fetch started by a tap and the delete
        // started by a swipe must end their loading dialog and leave the single row in place.
        for (int status : new int[]{500, 0}) { // an error status, then no network
            replaceBackEnd(status, "");
            list.findViewHolderForAdapterPosition(0).itemView.performClick(); // fetches the prayer
            // The latest dialog is the one the tap opened; waiting for it to close shows the
            // failed call still ended its loading state.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // After both failures the row and its notes remain, so a failed delete does not remove
            // it locally.
            assertEquals("Siang ini", notes(list(favorites, 1), 0));
        }
    }

    @Test
    public void rowTapOpensDetailWithFontAndNightModeFromSheet() {
        addFavorite("4", 0, "2", "Siang ini");
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        list(favorites, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The prayer is not stored yet: it is fetched for that day before the detail opens.
        await(() -> shadowOf(favorites).peekNextStartedActivity() != null);
        FavoriteDetailActivity detail = Robolectric.buildActivity(FavoriteDetailActivity.class,
                shadowOf(favorites).getNextStartedActivity()).setup().get();
        WebView content = detail.findViewById(R.id.wvContent);
        ShadowWebView web = shadowOf(content);
        // The fetched text reaches the WebView through loadDataWithBaseURL, and the session's font
        // setting starts at 100.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Yohanes 15:1-8"));
        assertEquals(100, session().getKeyFont());

        // As in addFavorite, the earlier dialog is kept so that the wait ends on the sheet the
        // font button opens.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.btnFont).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The last load is kept to show that a size change reloads the page and does not only
        // change the zoom setting.
        ShadowWebView.LoadDataWithBaseURL shown = web.getLastLoadDataWithBaseURL();
        // Two zoom-ins and one zoom-out are a net step of one, taking 100 to 110 in both the
        // session and the WebView text zoom.
        sheet.findViewById(R.id.btnZoomIn).performClick();
        sheet.findViewById(R.id.btnZoomIn).performClick();
        sheet.findViewById(R.id.btnZoomOut).performClick();
        assertEquals(110, session().getKeyFont());
        assertEquals(110, content.getSettings().getTextZoom());
        // assertNotSame compares references, so any new load object counts as a reload, even one
        // with equal data.
        assertNotSame(shown, web.getLastLoadDataWithBaseURL());

        shown = web.getLastLoadDataWithBaseURL();
        ((Switch) sheet.findViewById(R.id.switchNightMode)).setChecked(true);
        // Night mode is saved to the session and reloads the page, which must still hold the same
        // prayer text.
        assertTrue(session().getNightMode());
        assertNotSame(shown, web.getLastLoadDataWithBaseURL());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Yohanes 15:1-8"));
    }

    /** Issue 10: a recycled row that is not the first of its year must not keep a year label. */
    @Test
    public void yearLabelOnlyOnFirstRowOfYearAfterRecycling() {
        // Four favourites are written straight to Realm, two in each of two years and newest
        // first, so the year label belongs only on positions 0 and 2.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        String[][] favs = {{"901", "2024-03-05"}, {"902", "2024-02-01"}, {"903", "2023-12-24"}, {"904", "2023-11-02"}};
        for (String[] f : favs) {
            Favorite fav = new Favorite();
            fav.setFavorite_id(f[0]);
            fav.setMember_id("1");
            fav.setPrayer_time("1");
            // The year is the first four characters of the date string: 2024 from 2024-03-05.
            fav.setYear(f[1].substring(0, 4));
            fav.setPrayerDate(Tools.getDateFromStringStd(f[1]));
            realm.copyToRealmOrUpdate(fav);
        }
        realm.commitTransaction();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = list(activity, 4);
        // Expected label visibility for positions 0 to 2: shown for the first 2024 row, hidden for
        // the second, and shown for the first 2023 row.
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            assertEquals(shown[i], list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_year).getVisibility());
        }
        // Three rows fit the screen, so the first pass stops before the last row; the labels above
        // must survive the server refresh that rebinds them. Then the first row's holder is
        // recycled for the second row of 2024.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Binding to position 0 makes the label visible. Rebinding the same holder to position 1
        // must hide it again, which a bind that only ever sets the label visible would not do.
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_year).getVisibility());
    }
}
