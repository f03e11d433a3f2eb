/*
 * Robolectric tests of the account screen's activity feed and counters. The tall screen set on the
 * class lets all seven feed rows be laid out at once, so children can be read by index. The first
 * test opens the friend-requests screen beforehand so that its cached request feeds the request
 * count. The second test, on a shorter screen, posts 63 activities through the API, then scrolls
 * to the end repeatedly until the item count stops growing.
 */
package com.synerex.dailyprayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FriendRequestActivity;
import com.synerex.dailyprayer.activity.MyAccountActivity;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The account screen: its feed of own and friends' activities, and its counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class MyAccountActivityTest extends TestSupport {

    @Test
    public void feedIsOwnAndFriendsActivitiesNewestFirstWithCounts() {
        // The request count is read from the requests cached by the friend-requests screen.
        RecyclerView requests = Robolectric.buildActivity(FriendRequestActivity.class).setup().get()
                .findViewById(R.id.listFriend);
        // The one pending request must be cached before the account screen opens and reads the
        // count.
        await(() -> requests.getAdapter().getItemCount() == 1);

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        RecyclerView feed = account.findViewById(R.id.rvActivity);
        TextView friends = account.findViewById(R.id.txtMyFriend), progress = account.findViewById(R.id.txtProgress);
        // Waits for seven children, a friend count of 2 and 19% progress together, so both the
        // feed and the counters are loaded before any row is read.
        await(() -> feed.getChildCount() == 7 && friends.getText().toString().equals("2")
                && progress.getText().toString().equals("19%"));
        // Dewi is no friend: her activity is left out. The evening prayer marked a day late was missed.
        String[][] rows = {{"Budi Santoso telah menyelesaikan Ibadah Malam", "21:05"},
                {"Anda telah menyelesaikan Ibadah Siang", "12:40"},
                {"Anda melewatkan Ibadah Malam", "06:30"},
                {"Citra Lestari telah menyelesaikan Ibadah Siang", "12:15"},
                {"Budi Santoso telah menyelesaikan Ibadah Pagi", "05:45"},
                {"Anda telah menyelesaikan Ibadah Malam", "20:30"},
                {"Anda telah menyelesaikan Ibadah Pagi", "06:10"}};
        for (int i = 0; i < rows.length; i++) {
            // getChildAt indexes laid-out children. These match feed positions only because the
            // tall screen shows every row starting from the top.
            View row = feed.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txtActivity)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        }
        assertEquals("1", ((TextView) account.findViewById(R.id.txtFriendRequest)).getText().toString());
        // With rows present, the empty panel is GONE.
        assertEquals(View.GONE, account.findViewById(R.id.rlEmpty).getVisibility());
    }

    @Test
    @Config(qualifiers = "w480dp-h640dp")
    public void scrollingToTheEndShowsEveryFeedRowOnce() throws Exception {
        // Every prayer slot of the member and both friends: 63 rows, four pages of 20.
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // 3 members × 7 prayers × 3 slots gives 63 posted activities.
        for (String member : new String[]{"1", "2", "3"}) {
            for (int prayer = 1; prayer <= 7; prayer++) {
                for (int slot = 1; slot <= 3; slot++) {
                    api.addActivity(member, Tools.generateToken(), "" + prayer, "" + slot, "").execute();
                }
            }
        }
        RecyclerView feed = Robolectric.buildActivity(MyAccountActivity.class).setup().get()
                .findViewById(R.id.rvActivity);
        // The first page holds 20 rows.
        await(() -> feed.getAdapter().getItemCount() == 20);
        int shown = 0;
        // Each pass records the count, scrolls far past the end so the next page loads, then waits
        // until there are no pending updates and the last item has view type 0. The loop ends when
        // a pass adds no rows, e.g. 20, 40, 60, 63, then 63 again.
        while (shown != feed.getAdapter().getItemCount()) {
            shown = feed.getAdapter().getItemCount();
            feed.scrollBy(0, 100000);
            await(() -> !feed.hasPendingAdapterUpdates()
                    && feed.getAdapter().getItemViewType(feed.getAdapter().getItemCount() - 1) == 0);
        }
        // The list is the cached rows, keyed by feed_id: 63 of them is each row once.
        assertEquals(63, shown);
    }
}
