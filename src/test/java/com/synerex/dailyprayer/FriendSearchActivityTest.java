/*
 * Robolectric tests for the friend search screen. Each test types a query, fires the keyboard's
 * Done action, and then checks what the screen shows: the result count, the list rows, the
 * empty-state panel and the toast. The `search` helper combines entering text and waiting for a
 * chosen text view to show an expected string, and `name` reads the name label from a bound row.
 * Other tests replace the back end with failing replies and check that the dialog closes, and
 * check that tapping a result opens the detail screen for that member with the right extras.
 */
package com.synerex.dailyprayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FriendDetailActivity;
import com.synerex.dailyprayer.activity.FriendSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendSearchActivityTest extends TestSupport {

    /**
     * Casts the found view to TextView, so `id` must name a TextView or a ClassCastException
     * follows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the query and presses Done, then waits for the reply to be shown. */
    private static void search(FriendSearchActivity activity, String query, int id, String shown) {
        EditText input = activity.findViewById(R.id.input_search_query);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Searching the whole decor view lets `id` name any view, such as the count header or the
        // empty-panel message. The exact match means the text shown before the search must differ
        // from `shown`; otherwise the wait returns before the new reply arrives.
        await(() -> text(activity.getWindow().getDecorView(), id).equals(shown));
    }

    private static String name(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait for the child count before calling this.
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.txtFriendName);
    }

    @Test
    public void searchByNameShowsResultsOrNotFound() {
        FriendSearchActivity activity = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        View empty = activity.findViewById(R.id.rlEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Before any search the empty panel is visible and shows its start prompt.
        assertEquals("Mulai Pencarian", text(empty, R.id.txtMessage));

        search(activity, " an ", R.id.txtFriendCount, "2 Hasil Pencarian");
        RecyclerView list = activity.findViewById(R.id.listFriend);
        // The count header can change before the RecyclerView has laid out its rows, so the test
        // waits for two children before reading holders.
        await(() -> list.getChildCount() == 2);
        assertEquals("Budi Santoso", name(list, 0));
        assertEquals("Dewi Anggraini", name(list, 1));
        // Issue 10: the prompt no longer covers the results.
        assertEquals(View.GONE, empty.getVisibility());

        // A query with no match must do three things: show the not-found text in the empty panel,
        // leave the adapter with zero items, and raise a toast with the same text.
        search(activity, "zzz", R.id.txtMessage, "User yang Anda cari tidak ditemukan");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("User yang Anda cari tidak ditemukan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSearchFreesTheScreen() throws Exception {
        FriendSearchActivity activity = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_search_query);
        input.setText("an");
        // Each pass swaps the back end reply, first to status 500 and then to status 0, and fires
        // Done again. The pass completes only once the latest dialog stops showing, so a dialog
        // left open makes the wait hang.
        for (int status : new int[]{500, 0}) { // an error status, then no network
            replaceBackEnd(status, "");
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void resultTapOpensThatMembersProfile() {
        FriendSearchActivity activity = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        search(activity, "dewi", R.id.txtFriendCount, "1 Hasil Pencarian");
        RecyclerView list = activity.findViewById(R.id.listFriend);
        await(() -> list.getChildCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // getNextStartedActivityForResult consumes the recorded start. Its request code must be 96
        // and its extras must carry the member id and the friend flag.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(96, opened.requestCode);
        assertEquals("4", opened.intent.getStringExtra("member_id"));
        assertEquals("0", opened.intent.getStringExtra("is_friend"));
        // The detail screen is built from the captured intent alone, which shows the extras are
        // enough for it to load that member's profile.
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, opened.intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("Dewi Anggraini", text(root, R.id.txtName));
        assertEquals("Kota : Malang", text(root, R.id.txtProvince));
        assertEquals("Gereja : GKJW Malang", text(root, R.id.txtGereja));
        // Dewi's request to Andi is pending, so no second request can be sent.
        assertEquals("Permintaan Teman Sudah Dikirim", text(root, R.id.btnMessage));
        // The button is both relabelled and disabled, so a second request cannot be sent from it.
        assertFalse(root.findViewById(R.id.btnMessage).isEnabled());
    }
}
